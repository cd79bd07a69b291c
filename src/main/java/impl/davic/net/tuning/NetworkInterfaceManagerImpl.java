/*
 * Builds the one NetworkInterfaceManager of the box on first request, creating one
 * NetworkInterfaceImpl for each tuner id TuningUtils lists at that moment. Because the array is
 * filled once, tuners listed later are not added. Tuning callbacks find an interface by tuner id
 * through getNetworkInterface.
 */
package impl.davic.net.tuning;

import org.davic.net.tuning.NetworkInterface;
import org.davic.net.tuning.NetworkInterfaceManager;

/**
 * The NetworkInterfaceManager of the box: one NetworkInterfaceImpl per tuner the box lists,
 * handed out both to applications and to the tuning callbacks.
 */
public class NetworkInterfaceManagerImpl extends NetworkInterfaceManager {

	private static NetworkInterfaceManagerImpl instance = null;

	private NetworkInterfaceManagerImpl() {
		int[] tunerIds = TuningUtils.getAllTuners();
		networkInterfaces = new NetworkInterface[tunerIds.length];
		for (int i = 0; i < tunerIds.length; i++) {
			networkInterfaces[i] = new NetworkInterfaceImpl(tunerIds[i]);
		}
	}

	/**
	 * Synchronized, so two threads asking at the same time still get the same single instance.
	 */
	public static synchronized NetworkInterfaceManagerImpl getInstance() {
		if (instance == null) {
			instance = new NetworkInterfaceManagerImpl();
		}
		return instance;
	}

	/**
	 * Returns the NetworkInterface of the tuner, or null for an unknown tuner id.
	 */
	public NetworkInterfaceImpl getNetworkInterface(int tunerId) {
		for (NetworkInterface nwif : networkInterfaces) {
			// The cast holds because the constructor fills the array only with
			// NetworkInterfaceImpl objects; the search is linear over a few tuners.
			if (((NetworkInterfaceImpl) nwif).getTunerId() == tunerId) {
				return (NetworkInterfaceImpl) nwif;
			}
		}
		return null;
	}
}
