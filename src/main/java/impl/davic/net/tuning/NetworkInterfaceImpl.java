/*
 * Gives each tuner a NetworkInterface whose tuning state TuningUtils drives through tuneStarted
 * and tuneFinished, and whose stream list is read from the SI data proxy of its tuner id. While
 * tuning, the list is not re-read and the last one read is returned. Streams come from a static
 * map that is shared by all interfaces and keyed by the three ids. As a result, the same stream
 * seen by two tuners, or read twice, is always the same DvbTransportStream object. That sharing
 * matters because DvbTransportStream inherits identity equality from Object, and
 * NetworkInterfaceManager and StreamTable compare streams with equals and contains.
 */
package impl.davic.net.tuning;

import impl.ngb.broadcast.dvb.si.SIICommonInformation;
import impl.ngb.broadcast.dvb.si.SIDataProxy;
import impl.ngb.broadcast.dvb.si.SIITransportStream;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.davic.mpeg.TransportStream;
import org.davic.mpeg.dvb.DvbTransportStream;
import org.davic.net.tuning.NetworkInterface;
import org.davic.net.tuning.NetworkInterfaceEvent;
import org.davic.net.tuning.NetworkInterfaceTuningEvent;
import org.davic.net.tuning.NetworkInterfaceTuningOverEvent;
import org.ixnelix.broadcast.dvb.si.SIDatabase;

/**
 * The NetworkInterface of one tuner. TuningUtils reports the start and the result of each tune
 * here; the accessible streams are those the tuner's SI data lists.
 */
public class NetworkInterfaceImpl extends NetworkInterface {

	/**
	 * One object per stream, shared by all interfaces, so that a stream found through the
	 * StreamTable is the very one an interface lists.
	 */
	private static final Map<String, DvbTransportStream> streams = new HashMap<String, DvbTransportStream>();

	/**
	 * Protected: NetworkInterfaceManagerImpl, in this package, creates one per tuner id.
	 */
	protected NetworkInterfaceImpl(int tunerId) {
		super(tunerId);
	}

	public int getTunerId() {
		return nTunerId;
	}

	/**
	 * Tuning began: the current stream is hidden until tuneFinished.
	 */
	public void tuneStarted() {
		// The flag is set before listeners hear of the tune, so a listener that lists streams
		// during the event gets the last list read, not a fresh read.
		isTuning = true;
		fireEvent(new NetworkInterfaceTuningEvent(this));
	}

	/**
	 * Tuning ended with status 0 (locked: the requested stream stays current) or 1 (unlocked: no
	 * stream is current).
	 */
	public void tuneFinished(int status) {
		// Any status other than SUCCEEDED, for example 1, clears the current stream; on success
		// the stream set before tuning stays current.
		if (status != NetworkInterfaceTuningOverEvent.SUCCEEDED) {
			currentTransportStream = null;
		}
		// The flag is cleared before the over event is fired, so listeners reacting to it read the
		// streams again.
		isTuning = false;
		fireEvent(new NetworkInterfaceTuningOverEvent(this, status));
	}

	/**
	 * Reads the streams from the tuner's SI data unless tuning is in progress.
	 */
	public TransportStream[] listAccessibleTransportStreams() {
		if (!isTuning) {
			accessibleTransportStreams = readAccessibleTransportStreams();
		}
		return super.listAccessibleTransportStreams();
	}

	/**
	 * Listeners are called one after another on the caller's thread, in the order they are stored.
	 */
	private void fireEvent(NetworkInterfaceEvent event) {
		for (int i = 0; i < vecNetworkInterfaceListeners.size(); i++) {
			vecNetworkInterfaceListeners.get(i).receiveNIEvent(event);
		}
	}

	/**
	 * The transport streams of all networks in the SI data of this interface's tuner.
	 */
	private DvbTransportStream[] readAccessibleTransportStreams() {
		// The tuners' SI proxies exist once the databases have been listed.
		SIDatabase.getDatabase();
		SIDataProxy proxy = SIDatabase.getSIDataProxy(nTunerId);
		// A tuner without a proxy, or a proxy returning null, gives an empty array rather than
		// null.
		List<SIICommonInformation> list = (proxy == null) ? null : proxy.native_retrieveTransportStreams(-1);
		int n = (list == null) ? 0 : list.size();
		DvbTransportStream[] result = new DvbTransportStream[n];
		// The map is a plain HashMap shared by every interface, so all reads and inserts happen
		// under its lock.
		synchronized (streams) {
			for (int i = 0; i < n; i++) {
				SIITransportStream ts = (SIITransportStream) list.get(i);
				// The dots keep the ids apart: network 1, original network 23, stream 4 gives
				// "1.23.4", while 12, 3, 4 gives "12.3.4".
				String key = ts.getNetworkID() + "." + ts.getOriginalNetworkID() + "." + ts.getTransportStreamID();
				// computeIfAbsent returns the object already stored for the key, so every later
				// read hands back that same instance.
				result[i] = streams.computeIfAbsent(key, k -> new DvbTransportStream(ts.getNetworkID(),
						ts.getOriginalNetworkID(), ts.getTransportStreamID()));
			}
		}
		return result;
	}
}
