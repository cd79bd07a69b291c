/*
 * EventObject carrying the resource whose status changed as its source.
 */
package org.davic.resources;

import java.util.EventObject;

/**
 * Base of the events telling a change in the status of a resource.
 */
public class ResourceStatusEvent extends EventObject {

	public ResourceStatusEvent(Object source) {
		super(source);
	}
}
