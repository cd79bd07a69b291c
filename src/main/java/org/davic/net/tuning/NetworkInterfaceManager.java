/*
 * Base of the receiver's network interface singleton. getInstance hands out the instance of
 * NetworkInterfaceManagerImpl, which fills networkInterfaces in its constructor. Lookups walk that
 * array: getNetworkInterface first looks for an interface tuned to the stream, then for a free one
 * that can reach it. Status listeners are kept in a Vector; fireEvent is package-private, so only
 * classes of org.davic.net.tuning can post reservation changes.
 */
package org.davic.net.tuning;

import impl.davic.net.tuning.NetworkInterfaceManagerImpl;

import java.util.Arrays;
import java.util.Vector;

import org.davic.mpeg.TransportStream;
import org.davic.resources.ResourceServer;
import org.davic.resources.ResourceStatusEvent;
import org.davic.resources.ResourceStatusListener;

/**
 The NetworkInterfaceManager is a singleton listing the NetworkInterfaces of the receiver, one per tuner. It tells its listeners when a NetworkInterface is reserved or released.
 */
public class NetworkInterfaceManager implements ResourceServer {

	/**
	 * Empty until a subclass constructor fills it, so the base alone lists no interfaces.
	 */
	protected NetworkInterface[] networkInterfaces = new NetworkInterface[0];
	private Vector<ResourceStatusListener> vecResourceStatusListeners = new Vector<ResourceStatusListener>();

	protected NetworkInterfaceManager() {
	}

	/**
	 * Returns the instance of the NetworkInterfaceManager.
	 */
	public static NetworkInterfaceManager getInstance() {
		// Every caller gets the same Impl instance.
		return NetworkInterfaceManagerImpl.getInstance();
	}

	/**
	 * Returns all NetworkInterfaces of the receiver.
	 */
	public NetworkInterface[] getNetworkInterfaces() {
		// A copy of the array, so callers cannot replace its entries; the interfaces inside are
		// the shared ones.
		return networkInterfaces.clone();
	}

	/**
	 * Returns the NetworkInterface tuned to the TransportStream; if none is, the first free
	 * NetworkInterface that lists it among its accessible streams; else null.
	 */
	public NetworkInterface getNetworkInterface(TransportStream ts) {
		for (NetworkInterface nwif : networkInterfaces) {
			// equals falls back to identity for DvbTransportStream, so this matches only the very
			// object the interface holds as current.
			if (ts != null && ts.equals(nwif.getCurrentTransportStream())) {
				return nwif;
			}
		}
		for (NetworkInterface nwif : networkInterfaces) {
			// This may read SI data for every interface that is not tuning, so the second pass
			// costs more than the first.
			TransportStream[] streams = nwif.listAccessibleTransportStreams();
			// Reserved interfaces and null lists are skipped; a null ts never matches, so null
			// gives null.
			if (ts != null && !nwif.isReserved() && streams != null && Arrays.asList(streams).contains(ts)) {
				return nwif;
			}
		}
		return null;
	}

	public void addResourceStatusEventListener(ResourceStatusListener listener) {
		// Null and already registered listeners are ignored, so each listener is told once per
		// event.
		if (listener != null && !vecResourceStatusListeners.contains(listener)) {
			vecResourceStatusListeners.add(listener);
		}
	}

	public void removeResourceStatusEventListener(ResourceStatusListener listener) {
		vecResourceStatusListeners.remove(listener);
	}

	/**
	 * Posts a reservation change to the listeners, in registration order on the caller's thread.
	 */
	void fireEvent(ResourceStatusEvent event) {
		for (int i = 0; i < vecResourceStatusListeners.size(); i++) {
			vecResourceStatusListeners.get(i).statusChanged(event);
		}
	}
}
