package org.ixnelix.system;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import java.util.Arrays;

import ngbj.Box;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SysToolTest {

	@Before
	public void setUp() {
		Box.reset();
	}

	@Test
	public void rebootAndSleepReachThePowerService() {
		SysTool.getInstance().reboot();
		assertEquals(Arrays.asList("it is reboot"), Box.reboots);
		SysTool.getInstance().sleep();
		assertEquals(Arrays.asList(SystemClock.uptimeMillis()), Box.sleeps);
	}
}
