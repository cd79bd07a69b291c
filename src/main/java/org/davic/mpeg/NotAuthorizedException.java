package org.davic.mpeg;

public class NotAuthorizedException extends Exception implements
		NotAuthorizedInterface {

	/**
	 * -1 is neither request kind, so getService, getElementaryStreams and getReason all return
	 * null.
	 */
	protected int type = -1;
	protected Service service = null;
	protected ElementaryStream[] elementaryStreams = null;
	protected int[][] reason = null;
	
	public NotAuthorizedException() {
		
	}
	
	public NotAuthorizedException(String s) {
		super(s);
	}
	
	/**
	 * Returns the type of request, 0 for a Service based request 
	 * or 1 for a request based on ElementaryStreams
	 */
	public int getType() {
		return type;
	}

	/**
	 * Returns the Service for which the request was rejected or null if the request is rejected based on ElementaryStreams. 
	 */
	public Service getService() {
		if (type == 0)
			return service;
		else
			return null;
	}

	/**
	 * Returns an array of ElementaryStreams for which the request was rejected or null if the request is rejected based on a Service.
	 */
	public ElementaryStream[] getElementaryStreams() {
		if (type == 1)
			return elementaryStreams;
		else
			return null;
	}

	/**
     * Returns the reason(s) for the request rejection at the given index.
     * For type 0 only index 0 is valid; for type 1 the index refers to the array of ElementaryStreams.
     * Returns null for any other type.
     */
	public int[] getReason(int index) throws IndexOutOfBoundsException {
		if (type == 0) {
			if (index != 0)
				throw new IndexOutOfBoundsException();
			// A Service rejection keeps its reasons in row 0 only.
			return reason[0];
		} else
		if (type == 1) {
			// The bound comes from elementaryStreams, not from reason, so reason needs a row for
			// every stream.
			if (index >= 0 && index < elementaryStreams.length)
				return reason[index];
			throw new IndexOutOfBoundsException();
		} else
			return null;
	}
}
