/*
 * Immutable holder of one connection's IP settings, filled once by the constructor. Nothing is
 * checked, so any argument may be null. The DNS array is kept and returned as the same array
 * object, not copied.
 */
package org.ixnelix.broadband;

import java.net.InetAddress;

/**
 * The IP settings of a connection: address, net mask, gateway and DNS servers.
 */
public class ConnectionParameters {
	private InetAddress ipAddr;
	private InetAddress netMask;
	private InetAddress gateWay;
	private InetAddress[] dnsServers;

	/**
	 * All four values are stored as given; the getters return exactly these references.
	 */
	public ConnectionParameters(InetAddress ipAddr, InetAddress netMask,
			InetAddress gateWay, InetAddress[] dnsServers) {
		this.ipAddr = ipAddr;
		this.netMask = netMask;
		this.gateWay = gateWay;
		this.dnsServers = dnsServers;
	}

	public InetAddress getIpAddr() {
		return ipAddr;
	}

	public InetAddress getNetMask() {
		return netMask;
	}

	public InetAddress getGateWay() {
		return gateWay;
	}

	public InetAddress[] getDNSServers() {
		return dnsServers;
	}
}
