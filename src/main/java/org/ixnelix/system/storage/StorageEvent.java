package org.ixnelix.system.storage;

public class StorageEvent {

	public static final int TYPE_PARTITION_FOUND = 22;
	public static final int TYPE_PARTITION_MOUNTED = 23;
	public static final int TYPE_PARTITION_MOUNT_FAILED = 24;
	public static final int TYPE_PARTITION_UNINSTALL = 25;
	public static final int TYPE_INSUFFICIENT_SPACE = 32;
	/**
	 * Storage device event type
	 */
	private int mType = 0;

	/**
	 * A storage device related to this event
	 */
	private Storage mStorage = null;
	
	/**
	 * Constructor.
	 * 
	 * @param type An event type
	 * @param storage A storage device related to this event
	 */
	protected StorageEvent(int type, Storage storage) {
		mType = type;
		mStorage = storage;
	}
	
	public int getType() {
		return mType;
	}
	
	public Storage getStorage() {
		return mStorage;
	}
	
	
	/**
	 * Returns null when the event carries no storage, and otherwise reports only the first
	 * partition.
	 */
	public StoragePartition getStoragePartition() {
		// only the first partition of the storage is reported
		Storage storage = getStorage();

		if( storage == null )
			return null;
		StoragePartition[] partition = storage.getAllPartitions();
		return  partition[0];
		
}
	
}
