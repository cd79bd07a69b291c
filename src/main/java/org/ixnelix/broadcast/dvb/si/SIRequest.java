package org.ixnelix.broadcast.dvb.si;

/**
 * A pending SI retrieval, as returned by the retrieve methods.
 */
public interface SIRequest {
	/**
	 * Cancels the request; the listener gets an SIFailureRetrieveEvent with reason 1.
	 */
	public void cancelRequest();
}
