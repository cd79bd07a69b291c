/*
 * Read-only view of one SI network: its ID and names, lookup of a service by locator, and an
 * asynchronous transport stream retrieval reported to the given SIRetrieveListener, matching
 * SIBouquet without the bouquet-specific members.
 */
package org.ixnelix.broadcast.dvb.si;

import org.davic.net.dvb.DvbLocator;
import org.davic.net.dvb.DvbNetworkBoundLocator;

/**
 * A network, as the NIT describes it.
 */
public interface SINetwork extends SICommonInformation {
	public int getNetworkID();

	public String getNetworkName();

	public String getShortNetworkName();

	/** The locators of the network's services; null when there are none. */
	public DvbNetworkBoundLocator[] getServicesLocators();

	public SIService getService(DvbLocator locator);

	public SIRequest retrieveTransportStreams(Object appData, SIRetrieveListener listener,
			short[] someDescriptorTags) throws IllegalArgumentException;
}
