/*
 * Checks VideoSetting's static output calls against box state that setUp seeds: HDMI on, CVBS off,
 * and two supported standards for each output with the first one current. The expected list order,
 * the null list and the return codes hold only for this seed.
 */
package org.ixnelix.util.setting;

import static org.junit.Assert.*;
import static org.ixnelix.util.setting.VideoSetting.*;

import ngbj.Box;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoSettingTest {

	@Before
	public void setUp() {
		// Box's fields are static, so clearing them first keeps one test's changes out of the
		// next.
		Box.reset();
		Box.videoOutputs.put("HDMI", true);
		Box.videoOutputs.put("CVBS", false);
		Box.outputStandards.put(VOUT_SD, new int[] { VOUT_STANDARD_PAL_D, VOUT_STANDARD_NTSC_M });
		Box.outputStandards.put(VOUT_HD, new int[] { VOUT_STANDARD_SMPTE274_1080I_50, VOUT_STANDARD_SMPTE296_720P_50 });
		Box.outputStandard.put(VOUT_SD, VOUT_STANDARD_PAL_D);
		Box.outputStandard.put(VOUT_HD, VOUT_STANDARD_SMPTE274_1080I_50);
	}

	@Test
	public void outputsAreListedEnabledAndDisabled() {
		// Only enabled outputs are listed; once CVBS is enabled it follows HDMI, in the order
		// setUp put them in.
		assertArrayEquals(new String[] { "HDMI" }, getOutputInterfaceList());
		assertFalse(getOutputInterfaceStatus("CVBS"));

		enableOutputInterface("CVBS");
		assertTrue(getOutputInterfaceStatus("CVBS"));
		assertArrayEquals(new String[] { "HDMI", "CVBS" }, getOutputInterfaceList());

		disableOutputInterface("HDMI");
		disableOutputInterface("CVBS");
		assertFalse(getOutputInterfaceStatus("HDMI"));
		// With no output enabled the list is null, not an empty array.
		assertNull(getOutputInterfaceList());
	}

	@Test
	public void pictureSettingsAreKept() {
		setOutputBrightness(60);
		setOutputContrast(45);
		setOutputSaturation(70);
		setOutputTransparency(20);
		setOutputMatchMethod(MATCH_METHOD_PAN_SCAN);

		assertEquals(60, getOutputBrightness());
		assertEquals(45, getOutputContrast());
		assertEquals(70, getOutputSaturation());
		assertEquals(20, getOutputTransparency());
		assertEquals(MATCH_METHOD_PAN_SCAN, getOutputMatchMethod());
	}

	@Test
	public void standardsAreSetPerOutput() {
		assertArrayEquals(new int[] { VOUT_STANDARD_PAL_D, VOUT_STANDARD_NTSC_M }, getOutputStandards(VOUT_SD));
		assertEquals(VOUT_STANDARD_PAL_D, getOutputStandard(VOUT_SD));

		// 0 means the standard was accepted for that output.
		assertEquals(0, setOutputStandard(VOUT_SD, VOUT_STANDARD_NTSC_M));
		assertEquals(0, setOutputStandard(VOUT_HD, VOUT_STANDARD_SMPTE296_720P_50));

		assertEquals(VOUT_STANDARD_NTSC_M, getOutputStandard(VOUT_SD));
		assertEquals(VOUT_STANDARD_SMPTE296_720P_50, getOutputStandard(VOUT_HD));
	}

	@Test
	public void unsupportedStandardIsRefused() {
		// The 1080i standard is only in the HD list, so SD refuses it, and the next assertion
		// shows that the refusal leaves PAL_D current.
		assertThrows(UnsupportedOperationException.class,
				() -> setOutputStandard(VOUT_SD, VOUT_STANDARD_SMPTE274_1080I_50));
		assertEquals(VOUT_STANDARD_PAL_D, getOutputStandard(VOUT_SD));
	}
}
