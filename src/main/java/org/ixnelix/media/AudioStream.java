/*
 * Audio stream, adding its language code and rate to Stream.
 */
package org.ixnelix.media;

public interface AudioStream extends Stream {
	String getLanguageCode();

	float getRate();
}
