/*
 * Contract for one network interface of the box: connect and disconnect it, read its link state,
 * parameters, DHCP data, data rate and MAC, set target connection parameters, ping a host, and
 * register listeners that receive its ConnectionEvents.
 */
package org.ixnelix.broadband;

import java.net.InetAddress;

/**
 * A network interface of the box, as NetInterfaceManager hands it out.
 */
public interface NetInterface {
	void connect();

	void disconnect();

	ConnectionParameters getCurrentParams();

	int getDataRate();

	DhcpInfo getDhcpInfo();

	String getDisplayName();

	String getPingResponse(InetAddress ipTarget) throws IllegalArgumentException;

	int getType();

	boolean isConnected();

	boolean setDhcpEnabled(boolean flag);

	void setTarget(ConnectionParameters target) throws IllegalArgumentException;

	void setTargetToDefault();

	void addNetInterfaceListener(NetInterfaceListener listener);

	void removeNetInterfaceListener(NetInterfaceListener listener);

	String getMacAddr();
}
