package org.ixnelix.media;

/**
 * Video control bound to one native player handle. Every video call passes that handle and its
 * arguments straight to the matching MediaManager method and returns the result unchanged, with no
 * checks and no state kept in Java. The stream calls come from MediaControlImpl with the VIDEO
 * type. The int results of setBounds and setClip, and the arrays returned by getBounds and
 * getClip, therefore mean whatever MediaManager makes them mean.
 */
class VideoControlImpl extends MediaControlImpl implements VideoControl {
	VideoControlImpl(int nativePlayer) {
		super(nativePlayer, VIDEO);
	}

	public int openVideo() {
		return MediaManager.openVideo(this.nativePlayer);
	}

	public int closeVideo() {
		return MediaManager.closeVideo(this.nativePlayer);
	}

	public boolean isVideoOpen() {
		return MediaManager.isVideoOpen(this.nativePlayer);
	}

	public int setBounds(int x, int y, int w, int h) {
		return MediaManager.setBounds(this.nativePlayer, x, y, w, h);
	}

	public int[] getBounds() {
		return MediaManager.getBounds(this.nativePlayer);
	}

	public void resetBounds() {
		MediaManager.resetBounds(this.nativePlayer);
	}

	public int setClip(int x, int y, int w, int h) {
		return MediaManager.setClip(this.nativePlayer, x, y, w, h);
	}

	public int[] getClip() {
		return MediaManager.getClip(this.nativePlayer);
	}

	public int getStopMode() {
		return MediaManager.getStopMode(this.nativePlayer);
	}

	public boolean setStopMode(int mode) {
		return MediaManager.setStopMode(this.nativePlayer, mode);
	}

	public int getAspectRatio() {
		return MediaManager.getAspectRatio(this.nativePlayer);
	}

	public void setAspectRatio(int aspectRatio) {
		MediaManager.setAspectRatio(this.nativePlayer, aspectRatio);
	}

	public int getMatchMethod() {
		return MediaManager.getMatchMethod(this.nativePlayer);
	}

	public void setMatchMethod(int matchMethod) {
		MediaManager.setMatchMethod(this.nativePlayer, matchMethod);
	}

	public boolean isSupportTrickMode() {
		return MediaManager.isSupportTrickMode(this.nativePlayer);
	}
}
