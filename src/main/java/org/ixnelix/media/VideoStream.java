/*
 * Video stream, adding the source picture size and frame rate to Stream.
 */
package org.ixnelix.media;

public interface VideoStream extends Stream {
	int getSourceWidth();

	int getSourceHeight();

	float getSourceRate();
}
