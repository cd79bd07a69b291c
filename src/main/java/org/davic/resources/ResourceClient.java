package org.davic.resources;

/**
 * Implemented by the holder of a resource, so the resource manager can ask it to give the
 * resource up, take it away and tell it afterwards.
 */
public interface ResourceClient {

	/** Asks the client to release the resource; true if it agrees. */
	public boolean requestRelease(ResourceProxy proxy, Object requestData);

	/** Tells the client that the resource is being taken away. */
	public void release(ResourceProxy proxy);

	/** Tells the client that the resource has been taken away. */
	public void notifyRelease(ResourceProxy proxy);
}
