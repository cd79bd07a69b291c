/*
 * Read-only view of one service built from SDT and PMT data: its names, type, channel number,
 * locator and IDs, PCR PID, free-CA mode and EIT flags, plus links to its network, transport
 * stream and bouquets. The retrieve methods start asynchronous requests for its elementary streams
 * or for its present, following or scheduled events. Each returns an SIRequest that can cancel the
 * request, and the outcome reaches the listener as an SIRetrieveEvent carrying the given appData.
 * Only the schedule retrieval validates a time period, so it alone declares InvalidPeriodException
 * as well as IllegalArgumentException.
 */
package org.ixnelix.broadcast.dvb.si;

import java.util.Date;

import org.davic.net.dvb.DvbNetworkBoundLocator;

/**
 * A service, as the SDT and PMT describe it.
 */
public interface SIService extends SICommonInformation {
	public String getServiceName();

	public String getShortServiceName();

	public String getServiceProviderName();

	public String getShortServiceProviderName();

	public int getServiceType();

	public int getChannelNumber();

	public DvbNetworkBoundLocator getDvbLocator();

	public int getNetworkID();

	public int getOriginalNetworkID();

	public int getTransportStreamID();

	public int getServiceID();

	public boolean getFreeCAMode();

	public int getPcrPID();

	public boolean getEITPresentFollowingFlag();

	public boolean getEITScheduleFlag();

	public SIRequest retrieveElementaryStreams(Object appData, SIRetrieveListener listener,
			short[] someDescriptorTags) throws IllegalArgumentException;

	public SIRequest retrievePresentEvent(Object appData, SIRetrieveListener listener,
			short[] someDescriptorTags) throws IllegalArgumentException;

	public SIRequest retrieveFollowingEvent(Object appData, SIRetrieveListener listener,
			short[] someDescriptorTags) throws IllegalArgumentException;

	/**
	 * Retrieves the events overlapping [startTime, endTime].
	 * 
	 * @throws InvalidPeriodException a time is null or endTime is before startTime
	 */
	public SIRequest retrieveScheduleEvent(Object appData, SIRetrieveListener listener,
			short[] someDescriptorTags, Date startTime, Date endTime)
			throws IllegalArgumentException, InvalidPeriodException;

	public SINetwork getNetwork();

	public SITransportStream getTransportStream();

	/** The bouquets holding this service; null when there are none. */
	public SIBouquet[] getBouquets();
}
