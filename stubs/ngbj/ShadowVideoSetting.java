/*
 * Stand-in for the box's video output natives of VideoSetting (ngbj_jni). The state is the box's:
 * the output interfaces with their enabled flags (Box.videoOutputs), brightness, contrast,
 * saturation, transparency and match method, and per output (VOUT_SD, VOUT_HD) the supported
 * standards (Box.outputStandards) and the current one (Box.outputStandard).
 */
package ngbj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ixnelix.util.setting.VideoSetting;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(VideoSetting.class)
public class ShadowVideoSetting {

	/** The enabled outputs, or null when none is enabled. */
	@Implementation
	protected static String[] getOutputInterfaceList() {
		List<String> on = new ArrayList<>();
		for (Map.Entry<String, Boolean> e : Box.videoOutputs.entrySet())
			if (e.getValue())
				on.add(e.getKey());
		return on.isEmpty() ? null : on.toArray(new String[0]);
	}

	@Implementation
	protected static boolean getOutputInterfaceStatus(String vout) {
		return Box.videoOutputs.getOrDefault(vout, false);
	}

	/** An output the box does not have is left alone. */
	@Implementation
	protected static void enableOutputInterface(String vout) {
		Box.videoOutputs.replace(vout, true);
	}

	@Implementation
	protected static void disableOutputInterface(String vout) {
		Box.videoOutputs.replace(vout, false);
	}

	@Implementation
	protected static void setOutputMatchMethod(int method) {
		Box.matchMethod = method;
	}

	@Implementation
	protected static int getOutputMatchMethod() {
		return Box.matchMethod;
	}

	@Implementation
	protected static void setOutputBrightness(int brightness) {
		Box.brightness = brightness;
	}

	@Implementation
	protected static int getOutputBrightness() {
		return Box.brightness;
	}

	@Implementation
	protected static void setOutputContrast(int contrast) {
		Box.contrast = contrast;
	}

	@Implementation
	protected static int getOutputContrast() {
		return Box.contrast;
	}

	@Implementation
	protected static void setOutputSaturation(int saturation) {
		Box.saturation = saturation;
	}

	@Implementation
	protected static int getOutputSaturation() {
		return Box.saturation;
	}

	/** Sets the output's standard and returns 0; one the output does not support is refused. */
	@Implementation
	protected static int setOutputStandard(int type, int standard) throws UnsupportedOperationException {
		for (int s : getOutputStandards(type))
			if (s == standard) {
				Box.outputStandard.put(type, standard);
				return 0;
			}
		throw new UnsupportedOperationException("output " + type + " does not support standard " + standard);
	}

	@Implementation
	protected static int getOutputStandard(int output) {
		return Box.outputStandard.getOrDefault(output, VideoSetting.VOUT_STANDARD_UNKNOWN);
	}

	@Implementation
	protected static int[] getOutputStandards(int output) {
		return Box.outputStandards.getOrDefault(output, new int[0]).clone();
	}

	@Implementation
	protected static void setOutputTransparency(int transparency) {
		Box.transparency = transparency;
	}

	@Implementation
	protected static int getOutputTransparency() {
		return Box.transparency;
	}
}
