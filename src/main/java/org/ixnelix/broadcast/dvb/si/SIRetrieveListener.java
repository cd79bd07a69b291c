/*
 * Callback through which an SI retrieval delivers its success or failure event.
 */
package org.ixnelix.broadcast.dvb.si;

/**
 * Receives the outcome of an SI retrieval.
 */
public interface SIRetrieveListener {
	public void postEvent(SIRetrieveEvent event);
}
