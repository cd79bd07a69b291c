/*
 * Stand-in for Android's network services "ethernet", "network_management" and "connectivity", as the
 * broadband part looks them up. It keeps nothing itself: it answers from this machine's own network
 * interfaces (java.net.NetworkInterface; those that are up, as `busybox ifconfig` lists them) and from
 * what the caller put on Box (links taken up or down, the ethernet link's gateway and DNS servers).
 */
package ngbj;

import android.net.ConnectivityManager;
import android.net.IConnectivityManager;
import android.net.IEthernetManager;
import android.net.InterfaceConfiguration;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.RouteInfo;
import android.os.INetworkManagementService;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringJoiner;

import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

public final class NetServices {
	private NetServices() {
	}

	/** Registers the three services; Box.reset() calls it, before the project looks them up. */
	static void register() {
		ShadowServiceManager.addBinderService("ethernet", IEthernetManager.class,
				ReflectionHelpers.createDelegatingProxy(IEthernetManager.class, new Ethernet()));
		ShadowServiceManager.addBinderService("network_management", INetworkManagementService.class,
				ReflectionHelpers.createDelegatingProxy(INetworkManagementService.class, new NetworkManagement()));
		ShadowServiceManager.addBinderService("connectivity", IConnectivityManager.class,
				ReflectionHelpers.createDelegatingProxy(IConnectivityManager.class, new Connectivity()));
	}

	/** "ethernet": the names of this machine's interfaces that are up (none while Box.netDevices is false). */
	public static class Ethernet {
		/**
		 * Lists every interface of this machine that is up, loopback included, unlike Android,
		 * which lists only its Ethernet interfaces.
		 */
		public String[] getAvailableInterfaces() throws SocketException {
			List<String> names = new ArrayList<>();
			for (NetworkInterface n : Box.netDevices ? up() : new ArrayList<NetworkInterface>()) {
				names.add(n.getName());
			}
			return names.toArray(new String[0]);
		}
	}

	/** "network_management": an interface's MAC, first address with its prefix length, and link state. */
	public static class NetworkManagement {
		public InterfaceConfiguration getInterfaceConfig(String name) throws SocketException {
			NetworkInterface n = NetworkInterface.getByName(name);
			if (n == null) {
				throw new IllegalStateException("no interface " + name);
			}
			InterfaceConfiguration config = new InterfaceConfiguration();
			byte[] mac = n.getHardwareAddress();
			if (mac != null) {
				StringJoiner text = new StringJoiner(":");
				for (byte b : mac) {
					text.add(String.format("%02x", b));
				}
				config.setHardwareAddress(text.toString());
			}
			List<InterfaceAddress> addresses = addresses(n);
			if (!addresses.isEmpty()) {
				config.setLinkAddress(new LinkAddress(addresses.get(0)));
			}
			if (Box.links.getOrDefault(name, n.isUp())) {
				config.setInterfaceUp();
			} else {
				config.setInterfaceDown();
			}
			return config;
		}
	}

	/** "connectivity": the ethernet link (the first non-loopback interface that is up, else loopback). */
	public static class Connectivity {
		/**
		 * Unlike Android, which answers with the link of a connected network of that type, this
		 * gives null for any type but TYPE_ETHERNET and builds the Ethernet link from this
		 * machine's interfaces and Box's gateway and DNS.
		 */
		public LinkProperties getLinkPropertiesForType(int type) throws SocketException {
			NetworkInterface ethernet = null;
			for (NetworkInterface n : up()) {
				if (ethernet == null || ethernet.isLoopback()) {
					ethernet = n;
				}
			}
			if (type != ConnectivityManager.TYPE_ETHERNET || ethernet == null) {
				return null;
			}
			LinkProperties link = new LinkProperties();
			link.setInterfaceName(ethernet.getName());
			for (InterfaceAddress a : addresses(ethernet)) {
				link.addLinkAddress(new LinkAddress(a));
			}
			if (Box.gateway != null) {
				link.addRoute(new RouteInfo(Box.gateway));
			}
			for (InetAddress dns : Box.dns) {
				link.addDnsServer(dns);
			}
			return link;
		}
	}

	private static List<NetworkInterface> up() throws SocketException {
		List<NetworkInterface> up = new ArrayList<>();
		for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			if (n.isUp()) {
				up.add(n);
			}
		}
		return up;
	}

	/** An interface's addresses, IPv4 first. */
	private static List<InterfaceAddress> addresses(NetworkInterface n) {
		List<InterfaceAddress> addresses = new ArrayList<>(n.getInterfaceAddresses());
		addresses.sort((a, b) -> Boolean.compare(!(a.getAddress() instanceof Inet4Address),
				!(b.getAddress() instanceof Inet4Address)));
		return addresses;
	}
}
