/*
 * Common view of a playable stream: its ID, group and type.
 */
package org.ixnelix.media;

/**
 * An elementary stream a player can play.
 */
public interface Stream {
	int getStreamId();

	int getStreamGroup();

	int getStreamType();
}
