/*
 * Tests the broadband NetInterfaceManager against the host's real interfaces. Box simulates link
 * state, the presence of network devices, the gateway, the DNS servers and the NTP port.
 * Interfaces are found by display name and checked against java.net.NetworkInterface, so results
 * follow the machine that runs the test, with only "lo" assumed to exist. In the NTP test a
 * one-shot UDP server on loopback answers the manager's sync thread, and the test checks that the
 * simulated clock jumps to the server's time.
 */
package org.ixnelix.broadband;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ngbj.Box;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetInterfaceTest {
	private NetInterfaceManager manager;
	private final BlockingQueue<ConnectionEvent> events = new LinkedBlockingQueue<>();

	@Before
	public void setUp() {
		Box.reset();
		manager = NetInterfaceManager.getInstance();
	}

	/**
	 * Returns null when no interface has that name.
	 */
	private NetInterface iface(String name) {
		for (NetInterface n : manager.getInterfaces()) {
			if (n.getDisplayName().equals(name)) {
				return n;
			}
		}
		return null;
	}

	private static List<String> names(NetInterface[] list) {
		List<String> names = new ArrayList<>();
		for (NetInterface n : list) {
			names.add(n.getDisplayName());
		}
		return names;
	}

	private static InetAddress ip(String literal) throws Exception {
		return InetAddress.getByName(literal);
	}

	@Test
	public void interfacesAreThisMachinesInterfacesThatAreUp() throws Exception {
		List<String> names = names(manager.getInterfaces());
		assertTrue(names.contains("lo"));
		for (String name : names) {
			// Every listed interface must also be up on the host.
			assertTrue(name, NetworkInterface.getByName(name).isUp());
		}
	}

	@Test
	public void activeInterfacesLeaveOutALinkTakenDown() {
		assertTrue(names(manager.getActiveInterface()).contains("lo"));
		// The link state comes from Box, so lo still exists on the host but is no longer active.
		Box.setLink("lo", false);
		assertFalse(names(manager.getActiveInterface()).contains("lo"));
	}

	@Test
	public void interfaceOfAnAddressASocketAndAUrlConnection() throws Exception {
		assertEquals("lo", manager.getInterface(ip("127.0.0.1")).getDisplayName());
		// the socket's interface holds its local address; its peer's address belongs to none
		try (ServerSocket server = new ServerSocket(0, 1, ip("127.0.0.2"));
				Socket socket = new Socket(ip("127.0.0.2"), server.getLocalPort(), ip("127.0.0.1"), 0)) {
			assertEquals("lo", manager.getInterface(socket).getDisplayName());
		}
		URL url = new URL("http://127.0.0.1:1/");
		// openConnection does not connect, so nothing has to listen on port 1.
		assertEquals("lo", manager.getInterface(url.openConnection()).getDisplayName());
	}

	@Test
	public void unknownOrNullAddressHasNoInterface() throws Exception {
		assertNull(manager.getInterface((InetAddress) null));
		assertNull(manager.getInterface(ip("127.0.0.2")));
	}

	@Test
	public void withoutANetworkDeviceThereIsNoInterface() throws Exception {
		// With no network devices nothing is active, and lookup fails even for 127.0.0.1.
		Box.netDevices = false;
		assertEquals(0, manager.getActiveInterface().length);
		assertNull(manager.getInterface(ip("127.0.0.1")));
	}

	@Test
	public void detailsOfAnInterface() throws Exception {
		NetInterface lo = iface("lo");
		assertTrue(lo.isConnected());
		ConnectionParameters params = lo.getCurrentParams();
		assertEquals(ip("127.0.0.1"), params.getIpAddr());
		assertEquals(ip("255.0.0.0"), params.getNetMask());
		for (NetInterface n : manager.getInterfaces()) {
			byte[] hw = NetworkInterface.getByName(n.getDisplayName()).getHardwareAddress();
			// busybox ifconfig calls an interface with a 6-byte MAC Ethernet, the loopback Local
			assertEquals(hw != null && hw.length == 6 ? 1 : 0, n.getType());
			if (hw == null) {
				assertNull(n.getMacAddr());
			} else {
				// The MAC is colon-separated hex, one pair per byte, compared with the host's
				// bytes masked to 0 to 255.
				String[] mac = n.getMacAddr().split(":");
				for (int i = 0; i < hw.length; i++) {
					assertEquals(hw[i] & 0xff, Integer.parseInt(mac[i], 16));
				}
			}
		}
	}

	@Test
	public void dhcpInfoOfTheEthernetLink() throws Exception {
		Box.gateway = ip("192.0.2.1");
		Box.dns.add(ip("192.0.2.53"));
		Box.dns.add(ip("192.0.2.54"));
		DhcpInfo info = iface("lo").getDhcpInfo();
		// The DHCP address depends on the machine, so it is only checked to belong to some host
		// interface.
		assertTrue(NetworkInterface.getByInetAddress(info.getIpAddr()) != null);
		assertEquals(ip("255.0.0.0"), info.getNetmask());
		assertEquals(ip("192.0.2.1"), info.getGateway());
		assertEquals(ip("192.0.2.53"), info.getDns1());
		assertEquals(ip("192.0.2.54"), info.getDns2());
		// The current parameters of the same interface carry the gateway and DNS servers that Box
		// supplied.
		ConnectionParameters params = manager.getInterface(info.getIpAddr()).getCurrentParams();
		assertEquals(info.getIpAddr(), params.getIpAddr());
		assertEquals(ip("192.0.2.1"), params.getGateWay());
		assertArrayEquals(new InetAddress[] { ip("192.0.2.53"), ip("192.0.2.54") }, params.getDNSServers());
		// With one DNS server left, dns2 becomes null rather than repeating dns1.
		Box.dns.remove(1);
		info = iface("lo").getDhcpInfo();
		assertEquals(ip("192.0.2.53"), info.getDns1());
		assertNull(info.getDns2());
	}

	@Test
	public void targetAndDefaultTarget() throws Exception {
		NetInterface lo = iface("lo");
		// The interface is disconnected first, so getCurrentParams returns the target object
		// itself rather than live values.
		lo.disconnect();
		ConnectionParameters target = new ConnectionParameters(ip("127.0.0.5"), ip("255.0.0.0"),
				ip("127.0.0.1"), new InetAddress[] { ip("127.0.0.53") });
		lo.setTarget(target);
		assertSame(target, lo.getCurrentParams());
		lo.setTargetToDefault();
		// The default target has the zero address and two DNS servers.
		assertEquals(ip("0.0.0.0"), lo.getCurrentParams().getIpAddr());
		assertEquals(2, lo.getCurrentParams().getDNSServers().length);
	}

	@Test(expected = IllegalArgumentException.class)
	public void nullTargetIsRefused() {
		iface("lo").setTarget(null);
	}

	@Test
	public void connectWithoutALinkFails() {
		NetInterface lo = iface("lo");
		lo.addNetInterfaceListener(events::add);
		lo.disconnect();
		assertFalse(lo.isConnected());
		lo.connect();
		// poll without a timeout works here because the failure event has already been delivered
		// when connect returns.
		assertTrue(events.poll() instanceof ConnectionFailedEvent);
	}

	@Test
	public void linkChangesReachListeners() throws Exception {
		NetInterface lo = iface("lo");
		lo.addNetInterfaceListener(events::add);
		Box.setLink("lo", false);
		// The first report of a down link drops the connection, a second one gives the terminated
		// event, and bringing the link up establishes it again with lo as source.
		assertTrue(events.poll(5, TimeUnit.SECONDS) instanceof ConnectionDroppedEvent);
		Box.setLink("lo", false);
		assertTrue(events.poll(5, TimeUnit.SECONDS) instanceof ConnectionTerminatedEvent);
		Box.setLink("lo", true);
		ConnectionEvent up = events.poll(5, TimeUnit.SECONDS);
		assertTrue(up instanceof ConnectionEstablishedEvent);
		assertSame(lo, up.getSource());
	}

	@Test
	public void pingLoopback() throws Exception {
		String response = iface("lo").getPingResponse(ip("127.0.0.1"));
		assertTrue(response, response.contains("4 packets transmitted, 4 received"));
	}

	@Test
	public void negativeNtpIntervalAndTimeoutAreRefused() {
		int interval = manager.getNTPSyncInterval(), timeout = manager.getNTPSyncTimeOut();
		assertThrows(IllegalArgumentException.class, () -> manager.setNTPSyncInterval(-1));
		assertThrows(IllegalArgumentException.class, () -> manager.setNTPSyncTimeOut(-1));
		// A refused value leaves the earlier setting in place.
		assertEquals(interval, manager.getNTPSyncInterval());
		assertEquals(timeout, manager.getNTPSyncTimeOut());
	}

	@Test
	public void syncThreadSetsTheClockFromALoopbackServer() throws Exception {
		long serverTime = 1893456000000L; // 2030-01-01, ahead of the host's clock
		try (DatagramSocket server = new DatagramSocket(0, ip("127.0.0.1"))) {
			server.setSoTimeout(10000);
			// The sync thread has to reach this server's ephemeral port, which is given to it
			// through Box.
			Box.ntpPort = server.getLocalPort();
			manager.setNTPSyncTimeOut(2);
			manager.setNTPServers(new InetAddress[] { ip("127.0.0.1") });
			assertArrayEquals(new InetAddress[] { ip("127.0.0.1") }, manager.getNTPServers());
			// wake the sync thread from its sleep: it starts its next round at once
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t instanceof NetInterfaceManager.NtpSync) {
					t.interrupt();
				}
			}
			DatagramPacket request = new DatagramPacket(new byte[48], 48);
			server.receive(request);
			ByteBuffer reply = ByteBuffer.wrap(request.getData());
			// Converts milliseconds since 1970 to seconds since 1900, the NTP epoch.
			long seconds = serverTime / 1000 + 2208988800L;
			// Byte 0 sets the leap, version and mode fields of a server reply, and byte 1 sets the
			// stratum. The request's transmit timestamp at offset 40 is echoed as the originate
			// timestamp at offset 24.
			reply.put(0, (byte) 0x1c).put(1, (byte) 1).putLong(24, reply.getLong(40));
			// The receive and transmit timestamps both get the server time, with whole seconds in
			// the high 32 bits and a zero fraction.
			reply.putLong(32, seconds << 32).putLong(40, seconds << 32);
			server.send(new DatagramPacket(reply.array(), 48, request.getSocketAddress()));
			// Waits at most about five seconds, 500 steps of 10 ms, for the sync thread to apply
			// the reply.
			for (int i = 0; i < 500 && SystemClock.uptimeMillis() < serverTime; i++) {
				Thread.sleep(10);
			}
			assertEquals(serverTime, SystemClock.uptimeMillis(), 1000);
		} finally {
			// Clearing the servers stops the sync thread from querying a closed socket after this
			// test.
			manager.setNTPServers(new InetAddress[0]);
		}
	}
}
