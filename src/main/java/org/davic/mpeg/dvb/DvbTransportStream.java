/*
 * Holds the three ids that name a DVB transport stream. equals is inherited from Object, so two
 * objects with the same ids are still unequal. NetworkInterfaceImpl therefore keeps one shared
 * object per id triple.
 */
package org.davic.mpeg.dvb;

import org.davic.mpeg.TransportStream;

/**
 * A DVB transport stream, named by its network, original network and transport stream ids.
 */
public class DvbTransportStream extends TransportStream {

	protected int networkId;
	protected int originalNetworkId;
	protected int transportStreamId;

	public DvbTransportStream(int networkId, int originalNetworkId, int transportStreamId) {
		this.networkId = networkId;
		this.originalNetworkId = originalNetworkId;
		this.transportStreamId = transportStreamId;
	}

	public int getNetworkId() {
		return networkId;
	}

	public int getOriginalNetworkId() {
		return originalNetworkId;
	}

	public int getTransportStreamId() {
		return transportStreamId;
	}
}
