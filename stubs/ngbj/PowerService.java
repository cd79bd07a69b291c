/*
 * Stand-in for Android's "power" service (IPowerManager): it keeps in Box what it was asked,
 * the reboot reasons and the times of goToSleep. Other calls do nothing.
 */
package ngbj;

import android.os.IPowerManager;

import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

public class PowerService {

	/** Registers the service, before the project looks it up. */
	static void install() {
		ShadowServiceManager.addBinderService("power", IPowerManager.class,
				ReflectionHelpers.createDelegatingProxy(IPowerManager.class, new PowerService()));
	}

	/**
	 * Only records the reason, unlike Android, which reboots the device.
	 */
	public void reboot(boolean confirm, String reason, boolean wait) {
		synchronized (Box.class) {
			Box.reboots.add(reason);
		}
	}

	public void goToSleep(long time, int reason, int flags) {
		synchronized (Box.class) {
			Box.sleeps.add(time);
		}
	}
}
