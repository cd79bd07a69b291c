/*
 * Stand-in for Android's "mount" service (IStorageManager): it lists the box's volumes
 * (Box.volumes: id, path, file system UUID, state, removable) and unmounts them by id. Their sizes
 * come from Robolectric's ShadowStatFs.
 */
package ngbj;

import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.IStorageManager;
import android.os.storage.StorageVolume;

import java.io.File;

import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

public class MountService {

	/** Registers the service, before the project looks it up. */
	static void install() {
		ShadowServiceManager.addBinderService("mount", IStorageManager.class,
				ReflectionHelpers.createDelegatingProxy(IStorageManager.class, new MountService()));
	}

	public StorageVolume[] getVolumeList(int userId, String callingPackage, int flags) {
		synchronized (Box.class) {
			return Box.volumes.stream().map(v -> new StorageVolume(v.id, new File(v.path), new File(v.path), v.path,
					false, v.removable, false, false, false, 0, UserHandle.of(userId), null, v.fsUuid, v.state))
					.toArray(StorageVolume[]::new);
		}
	}

	/**
	 * Only sets the state of volumes with that id to unmounted, unlike Android, which unmounts the
	 * volume itself.
	 */
	public void unmount(String volId) {
		synchronized (Box.class) {
			Box.volumes.stream().filter(v -> v.id.equals(volId)).forEach(v -> v.state = Environment.MEDIA_UNMOUNTED);
		}
	}
}
