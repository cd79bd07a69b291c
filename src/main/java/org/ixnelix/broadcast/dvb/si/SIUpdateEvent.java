/*
 * Mutable notice of a changed SI table, passed to SIUpdateListener. It is built with only its
 * source and then filled in field by field through setters, so which IDs a listener finds set
 * depends on how the event was filled.
 */
package org.ixnelix.broadcast.dvb.si;

import java.util.EventObject;

/**
 * A monitored table changed: its table ID and the IDs the box gave (-1 for those not given).
 * The source is the SIDatabase.
 */
public class SIUpdateEvent extends EventObject {

	/**
	 * Each field holds -1 until its setter runs; a setter can also store -1 again, which reads the
	 * same as never set.
	 */
	private int tableID = -1;
	private int networkID = -1;
	private int originalNetworkID = -1;
	private int bouquetID = -1;
	private int transportStreamID = -1;
	private int serviceID = -1;

	/**
	 * The source must not be null, because EventObject refuses a null source with
	 * IllegalArgumentException.
	 */
	public SIUpdateEvent(Object source) {
		super(source);
	}

	public int getTableID() {
		return tableID;
	}

	public void setTableID(int tableID) {
		this.tableID = tableID;
	}

	public int getNetworkID() {
		return networkID;
	}

	public void setNetworkID(int networkID) {
		this.networkID = networkID;
	}

	public int getOriginalNetworkID() {
		return originalNetworkID;
	}

	public void setOriginalNetworkID(int originalNetworkID) {
		this.originalNetworkID = originalNetworkID;
	}

	public int getBouquetID() {
		return bouquetID;
	}

	public void setBouquetID(int bouquetID) {
		this.bouquetID = bouquetID;
	}

	public int getTransportStreamID() {
		return transportStreamID;
	}

	public void setTransportStreamID(int transportStreamID) {
		this.transportStreamID = transportStreamID;
	}

	public int getServiceID() {
		return serviceID;
	}

	public void setServiceID(int serviceID) {
		this.serviceID = serviceID;
	}
}
