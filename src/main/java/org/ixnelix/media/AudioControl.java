/*
 * Per-player audio contract: read and set the volume, and list and select audio streams by ID.
 */
package org.ixnelix.media;

/**
 * The sound of one player: its volume and its audio streams.
 */
public interface AudioControl {
	int getVolume();

	boolean setVolume(int level);

	Stream[] listAvailableStreams();

	Stream getCurrentStream();

	int selectStream(int id);
}
