/*
 * Stand-in for the box's audio output (natives of AudioSetting): the mute flag kept in Box.
 */
package ngbj;

import org.ixnelix.util.setting.AudioSetting;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AudioSetting.class)
public class ShadowAudioSetting {

	@Implementation
	protected static boolean isMute() {
		return Box.audioMuted;
	}

	@Implementation
	protected static void mute() {
		Box.audioMuted = true;
	}

	@Implementation
	protected static void unMute() {
		Box.audioMuted = false;
	}
}
