/*
 * Read-only view of one elementary stream: its PID, stream type and component tag, the IDs that
 * place its service, and the service itself.
 */
package org.ixnelix.broadcast.dvb.si;

/**
 * An elementary stream of a service, as the PMT describes it.
 */
public interface SIElementaryStream extends SICommonInformation {
	public byte getComponentTag();

	public short getElementaryPID();

	public int getNetworkID();

	public int getOriginalNetworkID();

	public int getTransportStreamID();

	public int getServiceID();

	public byte getStreamType();

	public SIService getService();
}
