package org.ixnelix.media;

/**
 * Subtitle language control whose methods all come from MediaControlImpl with the SUBTITLE type.
 */
class SubtitleLanguageControlImpl extends MediaControlImpl implements SubtitleLanguageControl {
	SubtitleLanguageControlImpl(int nativePlayer) {
		super(nativePlayer, SUBTITLE);
	}
}
