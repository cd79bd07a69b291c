/*
 * Per-player video contract: open and close the video, place its window and clip, set the stop
 * mode, aspect ratio and match method, check trick-mode support, and choose among video streams.
 */
package org.ixnelix.media;

/**
 * The video of one player: its window on the screen (bounds) and the part of the picture shown
 * (clip), both as {x, y, width, height}; stop mode, aspect ratio, match method; its video streams.
 */
public interface VideoControl {
	int openVideo();

	int closeVideo();

	boolean isVideoOpen();

	int setBounds(int x, int y, int w, int h);

	int[] getBounds();

	void resetBounds();

	int setClip(int x, int y, int w, int h);

	int[] getClip();

	int getStopMode();

	boolean setStopMode(int mode);

	int getAspectRatio();

	void setAspectRatio(int aspectRatio);

	int getMatchMethod();

	void setMatchMethod(int matchMethod);

	Stream[] listAvailableStreams();

	Stream getCurrentStream();

	int selectStream(int id);

	boolean isSupportTrickMode();
}
