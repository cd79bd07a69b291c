package org.ixnelix.media;

/**
 * Audio language control whose methods all come from MediaControlImpl with the AUDIO type.
 */
class AudioLanguageControlImpl extends MediaControlImpl implements AudioLanguageControl {
	AudioLanguageControlImpl(int nativePlayer) {
		super(nativePlayer, AUDIO);
	}
}
