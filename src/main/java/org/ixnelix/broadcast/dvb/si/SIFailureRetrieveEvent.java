/*
 * Failure outcome of an SI retrieval; it adds only the reason code to the appData and request that
 * its base event keeps.
 */
package org.ixnelix.broadcast.dvb.si;

/**
 * A retrieval that failed: reason 0 when no data was found, 1 when it was cancelled.
 */
public class SIFailureRetrieveEvent extends SIRetrieveEvent {

	private int reason;

	public SIFailureRetrieveEvent(Object appData, SIRequest request, int reason) {
		super(appData, request);
		this.reason = reason;
	}

	public int getReason() {
		return reason;
	}
}
