/*
 * Wraps one storage volume as a device with exactly one partition. The partition array is built
 * once in the constructor from the same volume and storage service, and every getAllPartitions
 * call returns that same array.
 */
package org.ixnelix.system.storage;

import android.os.storage.IStorageManager;
import android.os.storage.StorageVolume;

/**
 * One volume of the storage service; the volume is its single partition.
 */
public class StorageImp implements Storage {

	private final StorageVolume mVolume;
	private final StoragePartition[] mPartitions;

	public StorageImp(IStorageManager mountService, StorageVolume vol) {
		mVolume = vol;
		mPartitions = new StoragePartition[] { new StoragePartitionImp(mountService, vol) };
	}

	public StorageVolume getStorageVolume() {
		return mVolume;
	}

	@Override
	public StoragePartition[] getAllPartitions() {
		return mPartitions;
	}
}
