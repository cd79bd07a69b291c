package org.ixnelix.system.storage;

/**
 * A partition of a storage device; sizes are in KiB.
 */
public interface StoragePartition {

	long getID();

	String getName();

	String getPath();

	String getStatus();

	long getFreeSize();

	long getTotalSize();
}
