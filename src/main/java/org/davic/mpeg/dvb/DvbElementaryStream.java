package org.davic.mpeg.dvb;

import org.davic.mpeg.ElementaryStream;

public class DvbElementaryStream extends ElementaryStream {

	/**
	 * -1 marks an undefined component tag, and getComponentTag returns null for it.
	 */
	protected int componentTag = -1;

	protected DvbElementaryStream(DvbService service, int pid, int assoc_tag, int componentTag) {
		super(service, pid, assoc_tag);
		this.componentTag = componentTag;
	}
	
	/**
	 * Returns the component tag or null if not defined.
	 */
	public Integer getComponentTag() {
		if (componentTag == -1)
			return null;
		else
			return new Integer(componentTag);
	}

	/**
     * Compares two DVB MPEG ElementaryStreams for equality.
     * 
     * @return true if the service, pid, association tag and component tag of both the 
     * objects are equal.
     */
    public boolean equals(Object obj) {
    	if (!(obj instanceof DvbElementaryStream))
    		return false;
    	DvbElementaryStream es = (DvbElementaryStream)obj;
    	// This relies on this stream's service being non-null. The other stream's service is read
    	// through its getter.
    	if (!service.equals(es.getService()))
    		return false;
    	if (pid != es.pid)
			return false;
    	if (assoc_tag != es.assoc_tag)
			return false;
    	// All four fields must match. A plain ElementaryStream is never equal to a
    	// DvbElementaryStream.
    	if (componentTag != es.componentTag)
			return false;
    	return true;
    }

    /**
     * Hashes the same four fields that equals compares, so equal streams hash equally.
     */
    public int hashCode() {
    	return ((service.hashCode() * 31 + pid) * 31 + assoc_tag) * 31 + componentTag;
    }

}
