package org.ixnelix.system.storage;

import android.app.ActivityThread;
import android.os.RemoteException;
import android.os.StatFs;
import android.os.UserHandle;
import android.os.storage.IStorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;

public class StoragePartitionImp implements StoragePartition {

	private static final String TAG = "StoragePartitionImp";
	private final StorageVolume   mVolume;
	private final  IStorageManager  mMountService;

	protected StoragePartitionImp( IStorageManager mountService, StorageVolume vol) {

		mMountService = mountService;
		mVolume = vol;
	
	}

	@Override
	public long getID() {
		
		if( mVolume == null ) {
			return 0;
		}
		
		// The int FAT volume id (from the file system UUID, -1 without one) is widened to long; 0
		// means there is no volume.
		int id = mVolume.getFatVolumeId();
		Log.d(TAG, "getID = " + id);
		return id;
	}

	@Override
	public String getName() {
		if( mVolume == null ) {
			return null;
		}
		String name = mVolume.getPath();
		// The name is the last path segment: "/mnt/sdcard" gives "sdcard". A path ending in "/"
		// gives an empty name.
		name = name.substring( name.lastIndexOf("/") + 1);
		Log.d(TAG, "getName = " + name);
		return name;
	}

	@Override
	public String getPath() {
		if( mVolume == null ) {
			return null;
		}
		String path = mVolume.getPath();
		Log.d(TAG, "getPath = " + path);
		return path;
	}

	@Override
	public String getStatus() {
		if( mMountService == null || mVolume == null ) { 
			return null;
		}
		String ret = null;
		
        try {
			// null when there is no service, no volume, the service no longer lists the volume, or
			// the remote call fails; else the state the service lists it in now.
			StorageVolume[] volumes = mMountService.getVolumeList(UserHandle.myUserId(), ActivityThread.currentOpPackageName(), 0);
			for (int i = 0; volumes != null && i < volumes.length; i++) {
				if (volumes[i].getId().equals(mVolume.getId())) {
					ret = volumes[i].getState();
				}
			}
		} catch (RemoteException e) {
			Log.d(TAG, "getStatus remoteexception");
		}
        Log.d(TAG, "getStatus = " + ret);
        return ret;
	}

	@Override
	public long getFreeSize() {
		
		if( mVolume == null ) {
			return 0;
		}
		StatFs statFs = new StatFs(mVolume.getPath());
		// Bytes in long, then KiB. For example, 10240 blocks of 4096 bytes gives
		// 10240*4096/1024 = 40960 KiB.
		long freeSize = statFs.getFreeBlocksLong() * statFs.getBlockSizeLong() / 1024;
		Log.d(TAG, "getFreeSize = " + freeSize);
		return freeSize;
		
	}

	@Override
	public long getTotalSize() {
		
		if( mVolume == null ) {
			return 0;
		}
		StatFs statFs = new StatFs(mVolume.getPath());
		// Same KiB arithmetic as getFreeSize, using the total block count.
		long totalSize = statFs.getBlockCountLong() * statFs.getBlockSizeLong() / 1024;
		Log.d(TAG, "getTotalSize = " + totalSize);

		return totalSize;
		
	}

}
