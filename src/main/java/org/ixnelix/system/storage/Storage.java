/*
 * Storage device contract that exposes its partitions as an array.
 */
package org.ixnelix.system.storage;

/**
 * A storage device (volume) of the box.
 */
public interface Storage {

	StoragePartition[] getAllPartitions();
}
