/*
 * Registers three input devices with Robolectric's InputManager shadow and checks how
 * PeripheralManager lists, finds and uninstalls them. Only the USB keyboard and mouse are
 * reported; the keyboard-source device named "Hi IR keys" appears in no listing and cannot be
 * looked up by ID. Uninstalling goes through the box, which counts removals.
 */
package org.ixnelix.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.input.InputManager;
import android.view.InputDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PeripheralManagerTest {

	@Before
	public void setUp() {
		ngbj.Box.reset();
		InputManager im = RuntimeEnvironment.getApplication().getSystemService(InputManager.class);
		// IDs 11, 12 and 13 are the ones the tests look up.
		plug(im, 11, "USB Keyboard", InputDevice.SOURCE_KEYBOARD);
		plug(im, 12, "USB Mouse", InputDevice.SOURCE_MOUSE);
		plug(im, 13, "Hi IR keys", InputDevice.SOURCE_KEYBOARD);
	}

	private static void plug(InputManager im, int id, String name, int sources) {
		// Builds the device with only ID, name and source flags set and adds it to the shadow's
		// device list.
		shadowOf(im).addInputDevice(new InputDevice.Builder().setId(id).setName(name).setSources(sources).build());
	}

	@Test
	public void listsGetsAndUninstallsPeripherals() {
		PeripheralManager pm = new PeripheralManager();
		Peripheral[] keyboards = pm.getAllPeripheralsByType("keyboard");
		assertEquals(1, keyboards.length);
		assertEquals("USB Keyboard", keyboards[0].getName());
		assertEquals(12, pm.getAllPeripheralsByType("mouse")[0].getID());
		// "all" counts just the keyboard and mouse, not the third device.
		assertEquals(2, pm.getAllPeripheralsByType("all").length);
		assertEquals("mouse", pm.getPeripheralsByID(12).getType());

		// The box counter records the uninstall, and the keyboard then drops out of every listing.
		assertTrue(pm.uninstallPeripheralByID(11));
		assertEquals(1, ngbj.Box.inputDeviceRemovals);
		// With no keyboard left the result is null rather than an empty array.
		assertNull(pm.getAllPeripheralsByType("keyboard"));
		assertEquals(1, pm.getAllPeripheralsByType("all").length);
	}

	@Test
	public void unknownPeripheralIdGivesNull() {
		PeripheralManager pm = new PeripheralManager();
		assertNull(pm.getPeripheralsByID(99));
		// Device 13 is registered but not reported, so its lookup is null like that of an unknown
		// ID.
		assertNull(pm.getPeripheralsByID(13));
	}
}
