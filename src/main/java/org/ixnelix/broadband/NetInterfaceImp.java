package org.ixnelix.broadband;

import android.net.ConnectivityManager;
import android.net.IConnectivityManager;
import android.net.IEthernetManager;
import android.net.InterfaceConfiguration;
import android.net.LinkProperties;
import android.net.NetworkUtils;
import android.net.RouteInfo;
import android.os.INetworkManagementService;
import android.os.ServiceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ixnelix.appmanager.application.AppID;
import org.ixnelix.event.EventManager;
import org.ixnelix.event.NetworkEvent;
import org.ixnelix.event.NgbEvent;
import org.ixnelix.event.NgbEventListener;
import org.ixnelix.event.NgbEventListenerHandle;

/**
 * This class is the implementation for the <code>NetInterface</code> interface.
 */
public class NetInterfaceImp implements NetInterface, NgbEventListener {

	private static final String TAG = "NetInterfaceImp";
	private ArrayList<NetInterfaceListener> listenerList = null;
	private ConnectionParameters connParameters = null;
	private String connMode = null;
	private String ifName = null;
	private android.net.DhcpInfo devInfo = null;
	private boolean isConnect = false;
	private IEthernetManager mEthManager = null;
	private INetworkManagementService mNwService = null;
	private IConnectivityManager mConnectivityManager = null;

	private static final String ETH = "Ethernet";
	private static final String LO = "Local";
	private static final String LINK = "Link";

	private NgbEventListenerHandle handle = null;

	protected NetInterfaceImp(String devName) {
		ifName = devName;
		mEthManager = IEthernetManager.Stub.asInterface(ServiceManager
				.getService("ethernet"));
		mConnectivityManager = IConnectivityManager.Stub
				.asInterface(ServiceManager
						.getService("connectivity"));
		mNwService = INetworkManagementService.Stub.asInterface(ServiceManager
				.getService("network_management"));
		listenerList = new ArrayList<NetInterfaceListener>();
		handle = EventManager.getInstance().addUnGrabEventListener(
				NgbEvent.NETWORK_EVENT, this);
		devInfo = new android.net.DhcpInfo();
		try {
			// the link state and address the device has now; events keep
			// isConnect from here on
			InterfaceConfiguration config = mNwService.getInterfaceConfig(ifName);
			isConnect = config.isUp();
			devInfo.ipAddress = NetworkUtils.inetAddressToInt((Inet4Address) config
					.getLinkAddress().getAddress());
			devInfo.netmask = NetworkUtils.prefixLengthToNetmaskInt(config
					.getLinkAddress().getNetworkPrefixLength());
			// the gateway and DNS servers of the ethernet link, when it is this one
			LinkProperties link = mConnectivityManager.getLinkPropertiesForType(ConnectivityManager.TYPE_ETHERNET);
			if (link != null && ifName.equals(link.getInterfaceName())) {
				for (RouteInfo route : link.getRoutes()) {
					if (route.isDefaultRoute()) {
						devInfo.gateway = NetworkUtils.inetAddressToInt((Inet4Address) route.getGateway());
					}
				}
				List<InetAddress> dns = link.getDnsServers();
				if (dns.size() > 0) {
					devInfo.dns1 = NetworkUtils.inetAddressToInt((Inet4Address) dns.get(0));
				}
				if (dns.size() > 1) {
					devInfo.dns2 = NetworkUtils.inetAddressToInt((Inet4Address) dns.get(1));
				}
			}
		} catch (Exception e) {
		}

	}

	private android.net.DhcpInfo toDhcpInfo(ConnectionParameters conn) {
		if (conn == null) {
			return null;
		}
		android.net.DhcpInfo dhcp = new android.net.DhcpInfo();
		dhcp.ipAddress = NetworkUtils.inetAddressToInt((Inet4Address) conn.getIpAddr());
		dhcp.netmask = NetworkUtils.inetAddressToInt((Inet4Address) conn.getNetMask());
		dhcp.gateway = NetworkUtils.inetAddressToInt((Inet4Address) conn.getGateWay());
		InetAddress dns[] = conn.getDNSServers();
		if (dns != null) {
			if (dns.length > 1) {
				dhcp.dns2 = NetworkUtils.inetAddressToInt((Inet4Address) dns[1]);
			}
			if (dns.length > 0) {
				dhcp.dns1 = NetworkUtils.inetAddressToInt((Inet4Address) dns[0]);
			}
		}
		return dhcp;
	}

	@Override
	protected void finalize() throws Throwable {
		if (handle != null) {
			EventManager.getInstance().removeEventListener(handle);
		}
		super.finalize();
	}

	@Override
	public AppID getAppID() {
		return null;
	}

	@Override
	public void notifyEvent(NgbEvent evt) {
		if (evt instanceof NetworkEvent) {
			NetworkEvent event = (NetworkEvent) evt;
			// subtype 2: connection lost, subtype 1: connection established
			if (event.getSubtype() == 2) {
				if (isConnect == true) {
					fireEvent(new ConnectionDroppedEvent(this));
					isConnect = false;
				} else {
					fireEvent(new ConnectionTerminatedEvent(this));
				}
			} else if (event.getSubtype() == 1) {
				if (isConnect == false) {
					fireEvent(new ConnectionEstablishedEvent(this));
					isConnect = true;
				}
			}
		}
	}

	/**
	 * Connect the network interface to the specified target.
	 */
	public void connect() {
		try {
			System.out.println("connect mode=" + connMode);
			Thread.sleep(2000);
			if (isConnected() == false) {
				fireEvent(new ConnectionFailedEvent(this));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Disconnect the net work interface.
	 */
	public void disconnect() {
		isConnect = false;
	}

	@Override
	public ConnectionParameters getCurrentParams() {
		if (isConnected()) {
			try {
				InetAddress ipAddr = NetworkUtils
						.intToInetAddress(devInfo.ipAddress);
				InetAddress netmask = NetworkUtils
						.intToInetAddress(devInfo.netmask);
				InetAddress routeAddr = NetworkUtils
						.intToInetAddress(devInfo.gateway);
				InetAddress[] dnsServers = new InetAddress[] {
						NetworkUtils.intToInetAddress(devInfo.dns1),
						NetworkUtils.intToInetAddress(devInfo.dns2) };
				connParameters = new ConnectionParameters(ipAddr, netmask,
						routeAddr, dnsServers);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return connParameters;
	}

	/**
	 * Returns th data rate of this interface in Mbps.
	 * 
	 * @return the data rate in Mbps
	 */
	public int getDataRate() {
		int datarate = 0;
		Runtime runTime = Runtime.getRuntime();
		Process process = null;
		try {
			process = runTime.exec(new String[] { "sh", "-c", "busybox ethtool "
					+ ifName });
			System.out.println("getDataRate: exec ethtool " + ifName);
			InputStreamReader inputStream = new InputStreamReader(
					process.getInputStream());
			BufferedReader br = new BufferedReader(inputStream);
			String line = null;
			while ((line = br.readLine()) != null) {
				Log.i(TAG, "partition have: " + line);
				if (line.contains("Speed") && line.contains("Mb/s")) {
					String speed = line.substring(line.lastIndexOf(" "));
					System.out.println("tmp=" + speed);
					speed = speed.substring(0, speed.indexOf("Mb/s"));
					datarate = Integer.valueOf(speed.trim());
					break;
				}
			}
		} catch (IOException e) {
			Log.i(TAG, "getDataRate is Error");
			e.printStackTrace();
		} finally {
			if (process != null)
				process.destroy();
		}
		return datarate;
	}

	/**
	 * Returns the DHCP information that this interface has obtained via DHCP
	 * including all details: IP Addresses (IPv4 client & server, IPv6),
	 * validity times, routers, etc.
	 * <p>
	 * If no DHCP information is available, or if DHCP has not been used, a
	 * <b>null</b> shall be returned.
	 * 
	 * @return the DHCP configuration, or <b>null</b>.
	 */
	public DhcpInfo getDhcpInfo() {
		DhcpInfo info = null;
		try {
			InetAddress ipAddr = null, netmask = null, gateway = null, dns1 = null, dns2 = null, serverAddr = null;
			Date beginDate = null, endDate = null;
			int prefixLength = mNwService
					.getInterfaceConfig(ifName).getLinkAddress()
					.getNetworkPrefixLength();
			int netmaskInt = NetworkUtils.prefixLengthToNetmaskInt(prefixLength);
			InetAddress netmaskAddr = NetworkUtils.intToInetAddress(netmaskInt);
			String netmaskText = netmaskAddr.toString();
			String[] arrNM = netmaskText.split("\\/");
			netmask = InetAddress.getByName(arrNM[1]);
			String addressesText = mConnectivityManager.getLinkPropertiesForType(
					ConnectivityManager.TYPE_ETHERNET).getAddresses()
					.toString();
			String[] arrIP = addressesText.split("/|\\[|\\]| |,");
			if (arrIP.length != 0) {
				ipAddr = InetAddress.getByName(arrIP[2]);
			}
			String routesText = mConnectivityManager
					.getLinkPropertiesForType(ConnectivityManager.TYPE_ETHERNET)
					.getRoutes().toString();
			String[] arrGW = routesText.split("\\[|\\]| ");
			if (arrGW.length > 3) {
				gateway = InetAddress.getByName(arrGW[3]);
			}
			String dnsText = mConnectivityManager
					.getLinkPropertiesForType(ConnectivityManager.TYPE_ETHERNET)
					.getDnsServers().toString();
			String[] arrDNS = dnsText.split("/|\\[/|\\]| |,");
			if (arrDNS.length > 1) {
				dns1 = InetAddress.getByName(arrDNS[1]);
			}
			if (arrDNS.length > 4) {
				dns2 = InetAddress.getByName(arrDNS[4]);
			}
			serverAddr = InetAddress.getByName("0.0.0.0");
			info = new DhcpInfo(dns1, dns2, gateway, ipAddr, netmask,
					serverAddr, beginDate, endDate);
			System.out.println("dhcpinfo: ip="
					+ (ipAddr == null ? "null" : ipAddr.getHostAddress()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Returns the name of this interface as displayed to the user.
	 */
	public String getDisplayName() {
		return ifName;
	}

	/**
	 * Get ping response.
	 * 
	 * @param ipTarget
	 */
	public String getPingResponse(InetAddress ipTarget)
			throws IllegalArgumentException {
		Log.i(TAG, "ipTarget = " + ipTarget.getHostAddress());

		StringBuffer buffer = new StringBuffer();
		Runtime runTime = Runtime.getRuntime();
		Process process = null;

		try {
			process = runTime.exec(new String[] { "sh", "-c", "ping -c 4 "
					+ ipTarget.getHostAddress() });

			InputStreamReader inputStream = new InputStreamReader(
					process.getInputStream());
			BufferedReader br = new BufferedReader(inputStream);
			String line = null;
			while ((line = br.readLine()) != null) {
				Log.i(TAG, "partition have: " + line);
				buffer.append(line);
				if (line.contains("4 packets transmitted")) {
					break;
				}
				buffer.append("\n");
			}
		} catch (IOException e) {
			Log.i(TAG, "pingPesponse is Error");
			e.printStackTrace();
		} finally {
			if (process != null)
				process.destroy();
		}
		Log.i(TAG, "buffer = " + buffer.toString());
		buffer.append('\u0000');
		return buffer.toString();
	}

	@Override
	public int getType() {
		int type = 0;
		String command[] = { "sh", "-c", "busybox ifconfig" };
		String typeName = "";
		ArrayList<String> typeNameList = getLinkLines(command);
		for (int i = 0; i < typeNameList.size(); i++) {
			if (typeNameList.get(i).contains(getDisplayName())) {
				typeName = typeNameList.get(i);
				break;
			}
		}
		if (null == typeName) {
			type = 0;
		} else if (typeName.contains(ETH)) {
			type = 1;
		} else if (typeName.contains(LO)) {
			type = 0;
		}
		return type;
	}

	@Override
	public boolean isConnected() {
		return isConnect;
	}

	@Override
	public boolean setDhcpEnabled(boolean flag) {

		return flag;
	}

	/**
	 * Sets (new) connection parameters used (or to be used in cases when the
	 * net work interface is not connected) by this net work interface.
	 * 
	 * @param target
	 *            The desired connection parameters.
	 * @throws IllegalArgumentException
	 *             If the connection parameters are invalid.
	 */
	public void setTarget(ConnectionParameters target)
			throws IllegalArgumentException {
		if (target == null) {
			throw new IllegalArgumentException();
		}
		connParameters = target;
	}

	/**
	 * Sets the connection parameters used by this network interface to the
	 * all-zero address.
	 */
	public void setTargetToDefault() {
		InetAddress ipAddr = null;
		try {
			ipAddr = InetAddress.getByAddress(new byte[] { 0, 0, 0, 0 });
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		InetAddress netMask = ipAddr;
		InetAddress gateWay = ipAddr;
		InetAddress[] dnsServers = new InetAddress[] { ipAddr, ipAddr };
		connParameters = new ConnectionParameters(ipAddr, netMask, gateWay,
				dnsServers);
	}

	/**
	 * Adds a listener for the events generated by this net work interface.
	 * 
	 * @param listener
	 */
	public void addNetInterfaceListener(NetInterfaceListener listener) {
		if (listener == null)
			return;
		listenerList.add(listener);
	}

	/**
	 * Removes a listener for the events generated by this net work interface.
	 * 
	 * @param listener
	 */
	public void removeNetInterfaceListener(NetInterfaceListener listener) {
		if (listener == null)
			return;
		listenerList.remove(listener);
	}

	/**
	 * Fire a connection event.
	 * 
	 * @param e
	 */
	protected void fireEvent(ConnectionEvent e) {
		for (int i = 0; i < listenerList.size(); i++) {
			listenerList.get(i).connectionChanged(e);
		}
	}

	/**
	 * Returns the MAC Hardware address of the interface of in String.
	 * 
	 * @return String representation of MAC Hardware address
	 */
	public String getMacAddr() {
		String mac = null;
		try {
			mac = mNwService.getInterfaceConfig(ifName)
					.getHardwareAddress();
		} catch (Exception e) {
		}

		return mac;
	}

	private ArrayList<String> getLinkLines(String[] command) {
		ArrayList<String> buffer = new ArrayList<String>();
		Runtime runTime = Runtime.getRuntime();
		Process process = null;
		try {

			process = runTime.exec(command);
			InputStreamReader inputStream = new InputStreamReader(
					process.getInputStream());
			BufferedReader br = new BufferedReader(inputStream);
			String line = null;
			while ((line = br.readLine()) != null) {
				Log.i(TAG, "line: " + line);
				if (line.contains(LINK)) {
					buffer.add(line);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (process != null)
				process.destroy();
		}
		return buffer;
	}
}
