/*
 * Read-only view of one SI bouquet: its ID, names and network, lookup of a service by locator, and
 * an asynchronous transport stream retrieval whose outcome reaches the given SIRetrieveListener,
 * with appData carried back.
 */
package org.ixnelix.broadcast.dvb.si;

import org.davic.net.dvb.DvbLocator;
import org.davic.net.dvb.DvbNetworkBoundLocator;

/**
 * A bouquet, as the BAT describes it.
 */
public interface SIBouquet extends SICommonInformation {
	public int getBouquetID();

	public String getBouquetName();

	public String getShortBouquetName();

	public SINetwork getNetwork();

	public int getNetworkID();

	/** The locators of the bouquet's services; null when there are none. */
	public DvbNetworkBoundLocator[] getServicesLocators();

	public SIService getService(DvbLocator locator);

	public SIRequest retrieveTransportStreams(Object appData, SIRetrieveListener listener,
			short[] someDescriptorTags) throws IllegalArgumentException;
}
