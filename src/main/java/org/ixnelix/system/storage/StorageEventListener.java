/*
 * Callback that receives each StorageEvent reported to it.
 */
package org.ixnelix.system.storage;

public interface StorageEventListener {

	void processStorageEvent(StorageEvent event);
}
