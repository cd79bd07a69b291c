package org.davic.mpeg;

/**
 * An MPEG-2 transport stream.
 */
public abstract class TransportStream {

	/** Returns the transport_stream_id of this stream. */
	public abstract int getTransportStreamId();
}
