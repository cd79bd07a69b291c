package org.ixnelix.broadband;

import android.net.IEthernetManager;
import android.net.SntpClient;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemClock;

import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * This class is for managing the net work interfaces and network Time Protocol
 * servers. It is a singleton.
 */
public class NetInterfaceManager {
	private static final String TAG = "NetInterfaceManager";
	/**
	 * Created once by getInstance; creating it also starts the endless NTP sync thread.
	 */
	private static NetInterfaceManager netInterfaceManager = null;
	private IEthernetManager manager = null;
	private InetAddress[] mInetAddress = null;
	/**
	 * Seconds between sync rounds; the loop sleeps mInterval * 1000 ms, so 60 gives 60000 ms.
	 */
	private int mInterval = 60;
	/**
	 * Per-server request timeout in seconds, passed to SntpClient in milliseconds, so 4 becomes
	 * 4000.
	 */
	private int mTimeout = 4;

	private NetInterfaceManager() {
		manager = IEthernetManager.Stub.asInterface(ServiceManager.getService("ethernet"));
		try {
			// Default NTP servers, tried in this order by the sync thread.
			mInetAddress = new InetAddress[2];
			mInetAddress[0] = InetAddress.getByName("202.120.2.101");
			mInetAddress[1] = InetAddress.getByName("195.34.187.132");
		} catch (Exception e) {

		}
		// The sync thread loops forever from construction on; nothing in this class stops it.
		new NtpSync().start();
		return;
	}

	/**
	 * Provides access to the singleton instance of the NetInterfaceManager.
	 * 
	 * @return the singleton instance of the NetInterfaceManager.
	 */
	public static synchronized NetInterfaceManager getInstance() {
		if (netInterfaceManager == null) {
			netInterfaceManager = new NetInterfaceManager();
		}
		return netInterfaceManager;
	}

	/**
	 * Returns the active network interfaces, i.e. the network interfaces that
	 * report being connected.
	 * 
	 * @return the active network interfaces.
	 */
	public NetInterface[] getActiveInterface() {
		NetInterface[] allNetInterface = getInterfaces();
		ArrayList<NetInterface> netInterfaceList = new ArrayList<NetInterface>();
		for (int i = 0; i < allNetInterface.length; i++) {
			if (allNetInterface[i].isConnected()) {
				netInterfaceList.add(allNetInterface[i]);
			}
		}
		return netInterfaceList
				.toArray(new NetInterface[] {});
	}

	/**
	 * Returns the{@link NetInterface} to which the source IP address is bound.
	 * 
	 * @param ipAddr
	 *            bind address of the network interface to be returned.
	 * @return the network interface bind to the source IP address or
	 *         <code>null</code> if the address does not belong to any interface
	 *         of this host.
	 */
	public NetInterface getInterface(InetAddress ipAddr) {
		if (ipAddr == null) {
			return null;
		}
		NetInterface[] allNetInterface = getInterfaces();
		for (int i = 0; i < allNetInterface.length; i++) {
			// Interfaces without current parameters are skipped rather than matched.
			ConnectionParameters param = allNetInterface[i].getCurrentParams();
			if (param == null)
				continue;
			if (ipAddr.equals(param.getIpAddr())) {
				return allNetInterface[i];
			}
		}
		return null;
	}

	/**
	 * Returns the {@link NetInterface} of the socket.
	 * 
	 * @param aSocket
	 *            socket for which the interface is returned.
	 * @return The interface of the socket or <code>null</code> if the socket
	 *         address does not belong to any interface of this host.
	 */
	public NetInterface getInterface(Socket aSocket) {
		return getInterface(aSocket.getLocalAddress());
	}

	/**
	 * Returns the {@link NetInterface} of the url connection.
	 * 
	 * @param urlConnection
	 *            the {@link URLConnection} for which the interface is returned.
	 * @return the {@link NetInterface} of the url connection or <code>
	 *         null</code> if the connection address does not belong to any
	 *         interface of this host.
	 */
	public NetInterface getInterface(URLConnection urlConnection) {
		InetAddress hostAddress = null;
		URL url = urlConnection.getURL();
		String host = url.getHost();
		try {
			// If the host does not resolve, the address stays null and the lookup below returns
			// null.
			hostAddress = InetAddress.getByName(host);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return getInterface(hostAddress);
	}

	/**
	 * Returns the available network interfaces.
	 * 
	 * @return the available network interfaces.
	 */
	public NetInterface[] getInterfaces() {
		NetInterface[] netInterfaces = new NetInterface[0];
		// Returns an empty array when the ethernet service is absent, lists no devices, or the
		// remote call fails.
		if (manager != null) {
			try {
				String[] devs = manager.getAvailableInterfaces();
				if (devs != null && devs.length > 0) {
					netInterfaces = new NetInterfaceImp[devs.length];
					for (int i = 0; i < devs.length; i++) {
						// Each call builds fresh NetInterfaceImp objects, and each one registers
						// its own network event listener.
						netInterfaces[i] = new NetInterfaceImp(devs[i]);
					}
				}
			} catch (RemoteException e) {
			}
		}
		return netInterfaces;
	}

	/**
	 * Returns the list of NTP servers.
	 * 
	 * @return the list of NTP servers.
	 */
	public InetAddress[] getNTPServers() {
		return mInetAddress;
	}

	/**
	 * Sets the network time protocol (NTP) servers which shall be used for
	 * retrieving the system clock. Updated system's clock shall be
	 * then synchronized.
	 * 
	 * @param ntpServers
	 *            <code>InetAddress[]</code> representing the NTP servers
	 */
	public void setNTPServers(InetAddress[] ntpServers) {
		// The array is kept as given; the sync thread reads it on its next round, and null or
		// empty skips syncing.
		mInetAddress = ntpServers;
	}

	/**
	 * Returns the NTP sync time in seconds.
	 * 
	 * @return Return the NTP sync time in seconds.
	 */
	public int getNTPSyncInterval() {
		return mInterval;
	}

	/**
	 * Sets the interval for synchronizing the system's time with the time
	 * retrieved by the network time protocol (NTP) servers.
	 * 
	 * @param interval
	 *            The NTP sync interval in <code>seconds</code>.
	 * @throws IllegalArgumentException
	 *             Thrown if interval is negative.
	 */
	public void setNTPSyncInterval(int interval) throws IllegalArgumentException {
		// Zero passes this check.
		if (interval < 0) {
			throw new IllegalArgumentException();
		}
		mInterval = interval;
	}

	/**
	 * Returns the NTP sync time out in seconds.
	 * 
	 * @return Return the NTP sync time out in seconds.
	 */
	public int getNTPSyncTimeOut() {
		return mTimeout;
	}

	/**
	 * Sets the timeout for the synchronization of the system's time with the
	 * network time protocol (NTP) time server.
	 * 
	 * @param timeout
	 *            The timeout in <code>seconds</code>.
	 * @throws IllegalArgumentException
	 *             If timeout is negative.
	 */
	public void setNTPSyncTimeOut(int timeout) throws IllegalArgumentException {
		if (timeout < 0) {
			throw new IllegalArgumentException();
		}
		mTimeout = timeout;
	}

	class NtpSync extends Thread {
		public void run() {
			System.out.println("NTP Sync started!");
			SntpClient client = new SntpClient();
			while (true) {
				// Read once per round: servers set meanwhile apply from the next round.
				InetAddress[] servers = NetInterfaceManager.this.mInetAddress;
				String msg = new String("NTP Sync working...");
				if (servers != null && servers.length > 0) {
					msg += "mInetAddress=[";
					for (int i = 0; i < servers.length; i++) {
						msg += servers[i].getHostAddress() + ", ";
					}
					msg += "], ";
				} else {
					msg += "mInetAddress=null, ";
				}
				msg += "mInterval=" + mInterval + "s, mTimeout=" + mTimeout
						+ "s";
				System.out.println(msg);

				// With no servers the round only logs, then sleeps and retries.
				if (servers != null && servers.length > 0) {
					long now = -1;
					// Stops at the first server that answers; -1 means no answer yet.
					for (int i = 0; i < servers.length && now == -1; i++) {
						if (client.requestTime(servers[i].getHostAddress(),
								mTimeout * 1000)) {
							// Advances the server time by the time elapsed since the reply; a
							// reply at elapsed 10000 ms read at 10250 ms adds 250 ms.
							now = client.getNtpTime()
									+ SystemClock.elapsedRealtime()
									- client.getNtpTimeReference();
						}
					}
					// The clock is left unchanged when no server answered.
					if (now != -1) {
						SystemClock.setCurrentTimeMillis(now);
						System.out.println("NTP Sync succeeded!");
					} else {
						System.out.println("NTP Sync failed!");
					}
				}

				// Thread sleep
				try {
					// The interval is re-read each round, so a new value applies after the current
					// sleep.
					Thread.sleep(mInterval * 1000);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
