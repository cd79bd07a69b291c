/*
 * Callback type with one no-argument method; PeripheralManager keeps registered instances in a
 * set.
 */
package org.ixnelix.system;

public interface PeripheralListener {
	void processPeripheralEvent();
}
