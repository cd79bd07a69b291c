/*
 * Lets listeners register for and unregister from a resource's status changes.
 */
package org.davic.resources;

/**
 * A resource that tells listeners when its status changes.
 */
public interface ResourceServer {

	public void addResourceStatusEventListener(ResourceStatusListener listener);

	public void removeResourceStatusEventListener(ResourceStatusListener listener);
}
