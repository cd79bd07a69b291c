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

import org.ixnelix.event.EventManager;
import org.ixnelix.event.UserEvent;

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

	// ---- smart card (CA) ----

	// ---- VOD and video outputs ----

	/** The VOD carriers the box has found, one VODInfo each. */
	public static final List<Vod> vodCarriers = new ArrayList<>();
	/** The node group id the network gives the box now. */
	public static int nodeGroupId;
	/** The node group id the box last retrieved (null: not yet retrieved). */
	public static Integer nodeGroupIdRead;
	/** The VOD channel list the box acquired; it is the list VodControl.vodchannellist holds. */
	public static final List<org.ixnelix.media.ChannelInfo> vodChannels = new ArrayList<>();
	/** VOD event types put on the box and not yet handed on to the middleware. */
	public static final List<Integer> vodEvents = new ArrayList<>();
	/** The video output interfaces by name, each with its enabled flag. */
	public static final Map<String, Boolean> videoOutputs = new java.util.LinkedHashMap<>();
	public static int brightness, contrast, saturation, transparency, matchMethod;
	/** Per output (VideoSetting.VOUT_SD, VOUT_HD): the standards it supports, and its current one. */
	public static final Map<Integer, int[]> outputStandards = new HashMap<>();
	public static final Map<Integer, Integer> outputStandard = new HashMap<>();

	/** A VOD carrier: where VOD is on the air, its region and its OOB_MSG section. */
	public static class Vod {
		public int frequency, symbolRate = 6875, qam = 3, regionId, invalidFlag;
		public byte[] section;

		public Vod(int frequency, int regionId, byte[] section) {
			this.frequency = frequency;
			this.regionId = regionId;
			this.section = section;
		}
	}

	/** Puts a VOD event on the box; the box hands it on to the middleware on a worker thread. */
	public static void vodEvent(int type) {
		synchronized (Box.class) {
			vodEvents.add(type);
		}
		ShadowEventVODManagerService.handOn();
	}

	// ---- media players ----

	// ---- system ----

	/** The versions the box reports (null until the caller sets them). */
	public static String hardwareVersion, systemVersion;
	/** The front panel NVM: item index to its bytes (item 9 is the serial number). */
	public static final Map<Integer, byte[]> nvm = new HashMap<>();
	/** The audio output mute. */
	public static boolean audioMuted;
	/** How often the box was asked to remove an input device. */
	public static int inputDeviceRemovals;
	/** What the power service was asked: reboot reasons, and the times of goToSleep. */
	public static final List<String> reboots = new ArrayList<>();
	public static final List<Long> sleeps = new ArrayList<>();
	/** The storage volumes of the box, in the order they were mounted. */
	public static final List<Volume> volumes = new ArrayList<>();

	/** A storage volume; state is an Environment.MEDIA_* value. */
	public static class Volume {
		public String id, path, fsUuid, state = "mounted";
		public boolean removable;

		public Volume(String id, String path, String fsUuid, boolean removable) {
			this.id = id;
			this.path = path;
			this.fsUuid = fsUuid;
			this.removable = removable;
		}
	}

	/** The caller mounts a volume on the box; the box posts the storage event "mounted". */
	public static synchronized void mount(Volume v) {
		volumes.add(v);
		postStorageEvent(23, v.path);
	}

	/** The caller takes a volume out of the box; the box posts the storage event "uninstall". */
	public static synchronized void remove(String path) {
		volumes.removeIf(v -> v.path.equals(path));
		postStorageEvent(25, path);
	}

	/** The storage user event (subtype 255, the code, the path as payload), posted from the box's thread. */
	private static void postStorageEvent(int code, String path) {
		new Thread(() -> EventManager.getInstance().postEvent(new UserEvent(255, code, path.getBytes()))).start();
	}

	// ---- broadband ----

	/** Clears the box: every part back to empty. */
	public static synchronized void reset() {
		tunerIds = new int[0];
		plant.clear();
		tuned.clear();
		saved.clear();
		clock = null;

		// smart card (CA)

		// VOD and video outputs
		vodCarriers.clear();
		nodeGroupId = 0;
		nodeGroupIdRead = null;
		vodChannels.clear();
		org.ixnelix.media.VodControl.vodchannellist = vodChannels;
		vodEvents.clear();
		videoOutputs.clear();
		brightness = contrast = saturation = transparency = matchMethod = 0;
		outputStandards.clear();
		outputStandard.clear();

		// media players

		// system
		hardwareVersion = systemVersion = null;
		nvm.clear();
		audioMuted = false;
		inputDeviceRemovals = 0;
		reboots.clear();
		sleeps.clear();
		volumes.clear();
		PowerService.install();
		MountService.install();

		// broadband
	}
}
