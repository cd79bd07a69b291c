/*
 * Finds which reachable transport streams a DVB locator names. It asks every NetworkInterface for
 * its accessible streams and keeps those whose ids match the locator, with -1 as a wildcard.
 * Because NetworkInterfaceImpl shares one object per stream, a stream listed by two tuners appears
 * once. A locator that is not a DvbLocator gives an empty array.
 */
package org.davic.net.tuning;

import java.util.LinkedHashSet;
import java.util.Set;

import org.davic.mpeg.TransportStream;
import org.davic.mpeg.dvb.DvbTransportStream;
import org.davic.net.Locator;
import org.davic.net.dvb.DvbLocator;
import org.davic.net.dvb.DvbNetworkBoundLocator;

/**
 The StreamTable maps a Locator to the TransportStreams the NetworkInterfaces can reach.
 */
public class StreamTable {

	/**
	 * Returns the accessible TransportStreams with the Locator's original network and transport
	 * stream ids (and network id, for a network bound Locator), as the objects the NetworkInterfaces
	 * list. An id of -1 matches any.
	 */
	public static TransportStream[] getTransportStreams(Locator locator) {
		// The LinkedHashSet drops a stream object already added through another interface and
		// keeps first-seen order.
		Set<TransportStream> result = new LinkedHashSet<TransportStream>();
		if (locator instanceof DvbLocator) {
			DvbLocator dvb = (DvbLocator) locator;
			// An unbound locator has no network id, so -1 lets streams of any network match.
			int nid = (locator instanceof DvbNetworkBoundLocator) ? ((DvbNetworkBoundLocator) locator).getNetworkId() : -1;
			for (NetworkInterface nwif : NetworkInterfaceManager.getInstance().getNetworkInterfaces()) {
				TransportStream[] streams = nwif.listAccessibleTransportStreams();
				for (int i = 0; streams != null && i < streams.length; i++) {
					// Assumes every accessible stream is a DvbTransportStream, as
					// NetworkInterfaceImpl returns; any other kind would throw ClassCastException.
					DvbTransportStream ts = (DvbTransportStream) streams[i];
					// Example: an unbound locator with original network 0x1f and stream 0x30
					// matches the stream (1, 31, 48) on any tuner that lists it.
					if (matches(nid, ts.getNetworkId()) && matches(dvb.getOriginalNetworkId(), ts.getOriginalNetworkId())
							&& matches(dvb.getTransportStreamId(), ts.getTransportStreamId())) {
						result.add(ts);
					}
				}
			}
		}
		return result.toArray(new TransportStream[0]);
	}

	private static boolean matches(int wanted, int id) {
		// -1 is the wildcard; any other value must be equal.
		return wanted == -1 || wanted == id;
	}
}
