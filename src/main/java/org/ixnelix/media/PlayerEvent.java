/*
 * Report of a player state change; getType returns one of the four constants, and no Java method
 * sets it.
 */
package org.ixnelix.media;

/**
 * What happened to a player, as the box reports it through MediaManager.mediaEvent.
 */
public class PlayerEvent {
	public static final int STARTED = 1;
	public static final int STOPPED = 2;
	public static final int PAUSED = 3;
	public static final int RESUMED = 4;

	/** Set by the native library, which builds the event. */
	private int type;

	public int getType() {
		return type;
	}
}
