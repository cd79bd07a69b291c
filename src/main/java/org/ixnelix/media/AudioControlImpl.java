package org.ixnelix.media;

/**
 * Audio control bound to one native player handle; the volume calls go straight to MediaManager,
 * and the stream calls come from MediaControlImpl with the AUDIO type.
 */
class AudioControlImpl extends MediaControlImpl implements AudioControl {
	AudioControlImpl(int nativePlayer) {
		super(nativePlayer, AUDIO);
	}

	public int getVolume() {
		return MediaManager.getVolume(this.nativePlayer);
	}

	public boolean setVolume(int level) {
		return MediaManager.setVolume(this.nativePlayer, level);
	}
}
