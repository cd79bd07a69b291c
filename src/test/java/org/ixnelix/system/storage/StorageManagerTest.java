/*
 * Drives StorageManager from box volumes and Robolectric's StatFs shadow. setUp adds a removable
 * USB volume with a UUID and an emulated, non-removable one without. Each volume appears as a
 * storage whose first partition takes its ID from the UUID, its name from the last path part and
 * its sizes from the registered block counts. The manager is a singleton, so a listener added in a
 * test is removed in finally.
 */
package org.ixnelix.system.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import ngbj.Box;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class StorageManagerTest {

	private StorageManager sm;

	@Before
	public void setUp() {
		Box.reset();
		sm = StorageManager.getInstance();
		// The UUID "1234-ABCD" becomes partition ID 0x1234ABCD.
		Box.volumes.add(new Box.Volume("public:8,1", "/mnt/usb/sda1", "1234-ABCD", true));
		Box.volumes.add(new Box.Volume("emulated;0", "/mnt/sdcard", null, false));
	}

	@Test
	public void listsStoragesAndTheirPartitions() {
		// The numbers are the total, free and available block counts for that path.
		ShadowStatFs.registerStats("/mnt/usb/sda1", 20480, 10240, 10240);
		Storage[] all = sm.getAllStorages();
		assertEquals(2, all.length);
		StoragePartition p = all[0].getAllPartitions()[0];
		assertEquals(0x1234ABCD, p.getID());
		assertEquals("sda1", p.getName());
		assertEquals("/mnt/usb/sda1", p.getPath());
		assertEquals("mounted", p.getStatus());
		// Sizes are four times the block counts: 10240 free blocks give 40960 and 20480 total
		// blocks give 81920.
		assertEquals(40960, p.getFreeSize());
		assertEquals(81920, p.getTotalSize());
		assertEquals("sdcard", all[1].getAllPartitions()[0].getName());
	}

	@Test
	public void sizesOfAFullAndOfAMultiTerabyteVolume() {
		ShadowStatFs.registerStats("/mnt/usb/sda1", 600000000, 100, 100);
		StoragePartition p = sm.getAllStorages()[0].getAllPartitions()[0];
		// 600000000 blocks * 4 = 2400000000, beyond int range, so the total has to be a long; 100
		// free blocks give 400.
		assertEquals(400, p.getFreeSize());
		assertEquals(2400000000L, p.getTotalSize());
	}

	@Test
	public void unmountsARemovableStorageOnly() {
		Storage[] all = sm.getAllStorages();
		StoragePartition usb = all[0].getAllPartitions()[0];
		// Only the removable volume can be unmounted; the emulated one is refused.
		assertTrue(sm.uninstallStorage(all[0]));
		assertFalse(sm.uninstallStorage(all[1]));
		// The partition object fetched earlier shows the new status, and so does a fresh listing.
		assertEquals("unmounted", usb.getStatus());
		assertEquals("unmounted", sm.getAllStorages()[0].getAllPartitions()[0].getStatus());
		assertEquals("mounted", all[1].getAllPartitions()[0].getStatus());
	}

	@Test
	public void storageEventsReachListeners() throws Exception {
		// Capacity 4 leaves room for the two events expected.
		BlockingQueue<StorageEvent> events = new ArrayBlockingQueue<>(4);
		StorageEventListener listener = events::add;
		sm.addStorageEventListener(listener);
		try {
			// Mounting a volume through the box produces a mounted event that carries the new
			// partition's path.
			Box.mount(new Box.Volume("public:8,17", "/mnt/usb/sdb1", null, true));
			StorageEvent mounted = events.poll(5, TimeUnit.SECONDS);
			assertEquals(StorageEvent.TYPE_PARTITION_MOUNTED, mounted.getType());
			assertEquals("/mnt/usb/sdb1", mounted.getStoragePartition().getPath());

			// Removing it produces an uninstall event.
			Box.remove("/mnt/usb/sdb1");
			StorageEvent removed = events.poll(5, TimeUnit.SECONDS);
			assertEquals(StorageEvent.TYPE_PARTITION_UNINSTALL, removed.getType());
		} finally {
			sm.removeStorageEventListener(listener);
		}
	}
}
