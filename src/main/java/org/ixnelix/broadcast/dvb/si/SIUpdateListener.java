/*
 * Callback that receives an SIUpdateEvent for each change of a monitored table.
 */
package org.ixnelix.broadcast.dvb.si;

/**
 * Receives an event when a monitored SI table changes.
 */
public interface SIUpdateListener {
	public void postEvent(SIUpdateEvent event);
}
