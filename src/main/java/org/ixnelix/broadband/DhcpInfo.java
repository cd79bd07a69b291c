/*
 * Holds the values of one DHCP lease as given to the constructor: two DNS servers, gateway,
 * address, net mask, the DHCP server, and the lease begin and end. There are no setters. Nothing
 * is checked, so any field may be null, and nothing relates the end date to the begin date.
 */
package org.ixnelix.broadband;

import java.net.InetAddress;
import java.util.Date;

/**
 * What an interface obtained via DHCP: DNS servers, gateway, address, net
 * mask, the DHCP server and the lease's validity times.
 */
public class DhcpInfo {
	private InetAddress dns1;
	private InetAddress dns2;
	private InetAddress gateway;
	private InetAddress ipAddr;
	private InetAddress netmask;
	private InetAddress serverAddr;
	private Date beginDate;
	private Date endDate;

	/**
	 * Argument order is dns1, dns2, gateway, address, net mask, server, begin, end; several have
	 * the same type, so a swap compiles without complaint.
	 */
	public DhcpInfo(InetAddress dns1, InetAddress dns2, InetAddress gateway,
			InetAddress ipAddr, InetAddress netmask, InetAddress serverAddr,
			Date beginDate, Date endDate) {
		this.dns1 = dns1;
		this.dns2 = dns2;
		this.gateway = gateway;
		this.ipAddr = ipAddr;
		this.netmask = netmask;
		this.serverAddr = serverAddr;
		this.beginDate = beginDate;
		this.endDate = endDate;
	}

	public InetAddress getDns1() {
		return dns1;
	}

	public InetAddress getDns2() {
		return dns2;
	}

	public InetAddress getGateway() {
		return gateway;
	}

	public InetAddress getIpAddr() {
		return ipAddr;
	}

	public InetAddress getNetmask() {
		return netmask;
	}

	public InetAddress getServerAddr() {
		return serverAddr;
	}

	/**
	 * Returns the stored Date itself, not a copy, as does getEndDate.
	 */
	public Date getBeginDate() {
		return beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}
}
