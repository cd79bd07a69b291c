/*
 * Binds a DvbLocator to a network ID by copying all of its ids, component tags and file path into
 * a new locator. The network ID is kept in a field of its own.
 */
package org.davic.net.dvb;

import org.davic.net.InvalidLocatorException;

/**
 * A DvbLocator bound to the network it is delivered in. Its external form is that of the unbound
 * locator; the network ID is kept beside it.
 */
public class DvbNetworkBoundLocator extends DvbLocator {

	private int networkId;

	/**
	 * @param unboundLocator the locator to bind; null is an InvalidLocatorException
	 * @param networkId the network ID
	 */
	public DvbNetworkBoundLocator(DvbLocator unboundLocator, int networkId) throws InvalidLocatorException {
		// checked runs inside the super call, so a null locator raises InvalidLocatorException
		// before any getter on it would throw NullPointerException.
		super(checked(unboundLocator).getOriginalNetworkId(), unboundLocator.getTransportStreamId(),
				unboundLocator.getServiceId(), unboundLocator.getEventId(),
				unboundLocator.getComponentTags(), unboundLocator.getFilePath());
		this.networkId = networkId;
		// Keeps the unbound locator's own string, rawipqam URLs included.
		m_url = unboundLocator.toExternalForm();
	}

	/**
	 * Returns its argument unchanged, so the check can sit inside the super call's arguments.
	 */
	private static DvbLocator checked(DvbLocator locator) throws InvalidLocatorException {
		if (locator == null)
			throw new InvalidLocatorException("no locator to bind");
		return locator;
	}

	/**
	 * Returns the network_id.
	 */
	public int getNetworkId() {
		return networkId;
	}
}
