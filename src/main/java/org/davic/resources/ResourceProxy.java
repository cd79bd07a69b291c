package org.davic.resources;

/**
 * The object through which a client holds a resource.
 */
public interface ResourceProxy {

	/** Returns the client holding the resource, or null. */
	public ResourceClient getClient();
}
