/*
 * Read-only view of one attached input device: its type, ID, name and status.
 */
package org.ixnelix.system;

/**
 * An input device (keyboard or mouse) attached to the box.
 */
public interface Peripheral {

	String getType();

	long getID();

	String getName();

	int getStatus();
}
