/*
 * Read-only view of one event of a service: the network, stream, service and event IDs and the
 * locator that place it, its start, end and duration, its names and description, content nibbles,
 * free-CA mode and running status.
 */
package org.ixnelix.broadcast.dvb.si;

import java.util.Date;

import org.davic.net.dvb.DvbNetworkBoundLocator;

/**
 * An event of a service, as the EIT describes it.
 */
public interface SIEvent extends SICommonInformation {
	public int getNetworkID();

	public int getOriginalNetworkID();

	public int getTransportStreamID();

	public int getServiceID();

	public int getEventID();

	public DvbNetworkBoundLocator getDvbLocator();

	public SIService getService();

	public byte[] getNibbles();

	public Date getStartTime();

	/** The duration in seconds. */
	public long getDuration();

	public Date getEndTime();

	public String getEventName();

	public String getShortEventName();

	public String getEventDescription();

	public boolean getFreeCAMode();

	public byte getRunningStatus();
}
