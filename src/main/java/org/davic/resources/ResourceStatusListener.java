/*
 * A single callback, called with each status event.
 */
package org.davic.resources;

/**
 * Receives the ResourceStatusEvents of a ResourceServer.
 */
public interface ResourceStatusListener {

	public void statusChanged(ResourceStatusEvent event);
}
