/*
 * Stand-in for the set-top box below the middleware (the native library ngbj_jni): the state of the
 * box, filled only by the example's and the tests' own calls. It keeps the tuners, the cable plant
 * on the air, the saved service list, the tuned stream of each tuner and the clock; each part of the
 * box adds its own state below. reset() clears it all. Nothing is filled by default beyond empty lists.
 */
package ngbj;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Box {
	private Box() {
	}

	// ---- tuners and the cable plant (SI, tuning, sections, EPG, channel scan) ----

	/** The box's tuner ids, the same for every native that lists tuners. */
	public static int[] tunerIds = new int[0];
	/** The cable plant on the air: frequency (kHz) to the transport streams carried there. */
	public static final Map<Integer, List<Ts>> plant = new HashMap<>();
	/** The stream each tuner is tuned to (absent: not tuned). */
	public static final Map<Integer, Ts> tuned = new HashMap<>();
	/** The service list a scan saved, which the EPG reads. */
	public static final List<Svc> saved = new ArrayList<>();
	/** The box clock; null means the system clock. */
	public static Date clock = null;

	/** A transport stream on the air. */
	public static class Ts {
		public int frequency, modulation = 3, symbolRate = 6875;
		public int networkId, originalNetworkId, transportStreamId;
		public String networkName = "";
		/** SI: the short network name (null: none), the descriptors of the NIT's network loop, of
		 * this stream in the NIT, and of its TOT. A descriptor is whole: tag, length, content. */
		public String shortNetworkName;
		public final List<byte[]> networkDescriptors = new ArrayList<>(), descriptors = new ArrayList<>(),
				timeDescriptors = new ArrayList<>();
		public final List<Svc> services = new ArrayList<>();
		/** The whole DVB sections each PID carries. */
		public final Map<Integer, List<byte[]>> sections = new HashMap<>();

		public Ts(int frequency, int networkId, int originalNetworkId, int transportStreamId) {
			this.frequency = frequency;
			this.networkId = networkId;
			this.originalNetworkId = originalNetworkId;
			this.transportStreamId = transportStreamId;
		}
	}

	/** A service of a transport stream. */
	public static class Svc {
		public int serviceId, serviceType = 1, channelNumber, pcrPid;
		public String name = "", providerName = "";
		public boolean freeCA;
		/** The stream the service is carried in, set by add(). */
		public Ts ts;
		public final List<Ev> events = new ArrayList<>();
		/** SI: short names (null: none), the PMT's elementary streams, the SDT's descriptors. */
		public String shortName, shortProviderName;
		public final List<Es> streams = new ArrayList<>();
		public final List<byte[]> descriptors = new ArrayList<>();

		public Svc(int serviceId, String name) {
			this.serviceId = serviceId;
			this.name = name;
		}
	}

	/** An EIT event of a service; the duration is in seconds, as DVB EIT gives it. */
	public static class Ev {
		public int eventId;
		public Date start;
		public long duration;
		public String name = "", description = "";
		/** SI: the short name (null: none), the content nibbles, the EIT's descriptors. */
		public String shortName;
		public byte[] nibbles = new byte[0];
		public final List<byte[]> descriptors = new ArrayList<>();

		public Ev(int eventId, Date start, long duration, String name) {
			this.eventId = eventId;
			this.start = start;
			this.duration = duration;
			this.name = name;
		}
	}

	/** Puts a stream on the air at its frequency, with its services. */
	public static synchronized Ts add(Ts ts, Svc... services) {
		for (Svc s : services) {
			s.ts = ts;
			ts.services.add(s);
		}
		plant.computeIfAbsent(ts.frequency, f -> new ArrayList<>()).add(ts);
		return ts;
	}

	/** The box clock now. */
	public static Date now() {
		return clock != null ? clock : new Date();
	}

	// ---- SI database ----

	/** An elementary stream of a service, as its PMT lists it. */
	public static class Es {
		public int pid, streamType, componentTag, associationTag;
		public final List<byte[]> descriptors = new ArrayList<>();

		public Es(int pid, int streamType, int componentTag) {
			this.pid = pid;
			this.streamType = streamType;
			this.componentTag = componentTag;
		}
	}

	/** A bouquet of the BAT: services of any streams. */
	public static class Bouquet {
		public int networkId, bouquetId;
		public String name = "", shortName;
		public final List<Svc> services = new ArrayList<>();
		public final List<byte[]> descriptors = new ArrayList<>();

		public Bouquet(int networkId, int bouquetId, String name, Svc... services) {
			this.networkId = networkId;
			this.bouquetId = bouquetId;
			this.name = name;
			this.services.addAll(java.util.Arrays.asList(services));
		}
	}

	/** A table monitor the SI database started: tuner, monitor id, table type, the IDs it covers (-1: all). */
	public static class Monitor {
		public int tuner, id, type, networkId, originalNetworkId, bouquetId, transportStreamId, serviceId, version;
	}

	/** The bouquets on the air. */
	public static final List<Bouquet> bouquets = new ArrayList<>();
	/** The running table monitors. */
	public static final List<Monitor> monitors = new ArrayList<>();

	// ---- EPG and channel scan ----

	/** The EPG manager of each tuner that listens for changes of the saved list. */
	public static final Map<Integer, Object> epgListeners = new HashMap<>();
	/** The services the last scan found, which a save writes into saved. */
	public static final List<Svc> scanFound = new ArrayList<>();
	/** The worker thread of the running scan (null: none); a worker that is no longer this stops. */
	public static Thread scanWorker = null;

	// ---- smart card (CA) ----

	// ---- VOD and video outputs ----

	// ---- media players ----

	// ---- system ----

	// ---- broadband ----

	/** Clears the box: every part back to empty. */
	public static synchronized void reset() {
		tunerIds = new int[0];
		plant.clear();
		tuned.clear();
		saved.clear();
		clock = null;

		// SI database
		bouquets.clear();
		monitors.clear();

		// EPG and channel scan
		epgListeners.clear();
		scanFound.clear();
		scanWorker = null;

		// smart card (CA)

		// VOD and video outputs

		// media players

		// system

		// broadband
	}
}
