package org.davic.mpeg;

public abstract class ElementaryStream {

	protected Service service = null;
	protected int pid = -1;
	/**
	 * -1 marks an absent association tag; getAssociationTag turns it into null. The same sentinel
	 * applies to pid.
	 */
	protected int assoc_tag = -1;
	
	/**
	 * Used for internal implementation 
	 * @param service
	 * @param pid
	 * @param assoc_tag
	 */
	protected ElementaryStream(Service service, int pid, int assoc_tag) {
		this.service = service;
		this.pid = pid;
		this.assoc_tag = assoc_tag;
	}
	
	/** 
     * Returns the PID of the ElementaryStream.
     */
    public int getPID() {
    	return pid;
    }

    /** 
     * Returns the association tag of the ElementaryStream, or null if one is not defined.
     */
    public Integer getAssociationTag() {
    	if (assoc_tag == -1)
    		return null;
    	// Boxed so that "no tag" can be returned as null.
    	return new Integer(assoc_tag);
    }
	
    /** 
     * Returns the Service containing the current ElementaryStream.
     */
    public Service getService() {
    	return service;
    }
}
