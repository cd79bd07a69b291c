/*
 * Checks SysTool's power calls against the box: reboot and sleep record their argument there, and
 * standBy turns off the video outputs and mutes audio, which wakeUp puts back. SysTool is a
 * singleton, so setUp resets the box it talks to.
 */
package org.ixnelix.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import java.util.Arrays;

import ngbj.Box;
import org.ixnelix.util.setting.AudioSetting;
import org.ixnelix.util.setting.VideoSetting;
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
		// Reboot passes this fixed reason string.
		assertEquals(Arrays.asList("it is reboot"), Box.reboots);
		SysTool.getInstance().sleep();
		// Sleep passes the current uptime; the equality holds only while SystemClock.uptimeMillis
		// does not advance between the call and the assertion.
		assertEquals(Arrays.asList(SystemClock.uptimeMillis()), Box.sleeps);
	}

	@Test
	public void standByDisablesOutputsAndMutesAndWakeUpRestoresThem() {
		Box.videoOutputs.put("HDMI", true);
		Box.videoOutputs.put("CVBS", true);
		SysTool tool = SysTool.getInstance();
		assertFalse(tool.getStandByStatus());

		tool.standBy();
		assertTrue(tool.getStandByStatus());
		assertFalse(VideoSetting.getOutputInterfaceStatus("HDMI"));
		assertTrue(AudioSetting.isMute());

		tool.wakeUp();
		assertFalse(tool.getStandByStatus());
		// Both outputs come back in their original order.
		assertArrayEquals(new String[] { "HDMI", "CVBS" }, VideoSetting.getOutputInterfaceList());
		assertFalse(AudioSetting.isMute());
	}

	@Test
	public void wakeUpAfterTwoStandBysRestoresTheOutputs() {
		Box.videoOutputs.put("HDMI", true);
		SysTool tool = SysTool.getInstance();
		// The second standBy finds the outputs already off; wakeUp must still restore the state
		// from before the first one, so HDMI is enabled again.
		tool.standBy();
		tool.standBy();
		tool.wakeUp();
		assertTrue(VideoSetting.getOutputInterfaceStatus("HDMI"));
	}
}
