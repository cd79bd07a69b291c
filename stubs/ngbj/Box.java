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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ixnelix.event.EventManager;
import org.ixnelix.event.NetworkEvent;
import org.ixnelix.event.NgbEvent;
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
	public static final Map<Integer, Ts> tuned = new ConcurrentHashMap<>();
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
		/** The PIDs scrambled for this box: filtering them is refused. */
		public final Set<Integer> scrambledPids = new HashSet<>();
		/** Signal strength and quality (percent) a tuner locked to this stream measures. */
		public int signalStrength = 100, signalQuality = 100;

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

	// ---- tuning and section filters ----

	/** Tuners that answer "tuning" to the next status poll; then they are locked if tuned. */
	public static final Set<Integer> tuning = new HashSet<>();
	/** The demux filters in use: filter id to the {tuner id, transport_stream_id} attached ({-1, -1} when not). */
	public static final Map<Integer, int[]> sectionFilters = new HashMap<>();
	/** The started filters: filter id to the thread delivering its sections. */
	public static final Map<Integer, Thread> filtering = new HashMap<>();

	// ---- EPG and channel scan ----

	/** The EPG manager of each tuner that listens for changes of the saved list. */
	public static final Map<Integer, Object> epgListeners = new HashMap<>();
	/** The services the last scan found, which a save writes into saved. */
	public static final List<Svc> scanFound = new ArrayList<>();
	/** The worker thread of the running scan (null: none); a worker that is no longer this stops. */
	public static volatile Thread scanWorker = null;

	// ---- smart card (CA) ----

	/** The CA system the box runs: a CAManager.CA_MANUFACTURE_ID_* value. */
	public static int casType;
	/** The smart card in the slot; null: no card. */
	public static Card card;
	/** The id of this box, which the card keeps when it pairs with it. */
	public static String stbId = "";
	/** What the CA core was last told: OSD shown over (a count), frequency, debug message sign, token confirmation. */
	public static int osdOver, caFreq, debugMsgSign, tokenConfirm;

	/** A smart card. Times are "yyyy-MM-dd HH:mm:ss", "" when unknown. */
	public static class Card {
		public String serial, pin, expiry = "", stbAttribute = "", accountNo = "", manuName = "", caVersion = "";
		public int areaCode, cosVersion, watchLevel;
		/** Area lock started; PIN locked (the card then refuses every PIN). */
		public boolean areaStarted, pinLocked;
		/** Start hour, minute, second, end hour, minute, second. */
		public int[] workTime = new int[6];
		/** DVN data: token, card type, mother and son card expiry, mother card number. */
		public float token;
		public int cardType;
		public String msExpiry = "", ssExpiry = "", motherCardNo = "";
		public int upgradeStatus;
		public String upgradeTime = "";
		/** Pairing: boxes paired, the id of the box paired last, status (1 paired). */
		public int pairedNum, pairStatus;
		public String pairedStbId = "";
		public final List<Provider> providers = new ArrayList<>();
		public final List<Wallet> wallets = new ArrayList<>();
		public final List<Entitlement> entitlements = new ArrayList<>();
		public final List<Ipp> ipps = new ArrayList<>();
		public final List<Mail> mails = new ArrayList<>();
		public final List<MotherCard> motherCards = new ArrayList<>();
		/** Feed data from the mother card, by child offset. */
		public final Map<Integer, Integer> feedData = new HashMap<>();

		public Card(String serial, String pin) {
			this.serial = serial;
			this.pin = pin;
		}
	}

	/** A CA provider (operator) with its feature codes (the CA core hands over at most 18). */
	public static class Provider {
		public int id;
		public String name;
		public int[] featureCodes = new int[0];

		public Provider(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	/** A wallet of a provider; purchases take their price from the balance and add it to the expenditure. */
	public static class Wallet {
		public int providerId, id, balance, expenditure;
		public float price;
		public String time = "", confirmCode = "";

		public Wallet(int providerId, int id, int balance) {
			this.providerId = providerId;
			this.id = id;
			this.balance = balance;
		}
	}

	/** A product a provider entitles the card to; dates "yyyy-MM-dd". */
	public static class Entitlement {
		public int providerId, productId;
		public String name, start, end, buy = "";
		public boolean recordable;

		public Entitlement(int providerId, int productId, String name, String start, String end) {
			this.providerId = providerId;
			this.productId = productId;
			this.name = name;
			this.start = start;
			this.end = end;
		}
	}

	/** An IPP product of a provider, paid from one of its wallets; dates "yyyy-MM-dd"; bookStatus 1 booked. */
	public static class Ipp {
		public int providerId, walletId, productId, bookPrice;
		public int type, price, persistTime, interval, intervalUnit, period, bookStatus, bookType, bookInterval;
		public String name, serviceName = "", start = "", end = "";

		public Ipp(int providerId, int walletId, int productId, String name, int bookPrice) {
			this.providerId = providerId;
			this.walletId = walletId;
			this.productId = productId;
			this.name = name;
			this.bookPrice = bookPrice;
		}
	}

	/** A mail in the card's mailbox. */
	public static class Mail {
		public int id, type;
		public boolean read, canDelete = true, lockFlag;
		public String title, content, sender = "", sendTime = "";

		public Mail(int id, String title, String content) {
			this.id = id;
			this.title = title;
			this.content = content;
		}
	}

	/** A mother card record the card holds. */
	public static class MotherCard {
		public int tvsId, delayTime, canFeed;
		public boolean child;
		public String motherSN, motherSNsuma = "", lastFeedTime = "";

		public MotherCard(int tvsId, String motherSN) {
			this.tvsId = tvsId;
			this.motherSN = motherSN;
		}
	}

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

	/** Kinds of a service's tracks, as the player natives take them (stream and language type). */
	public static final int AUDIO = 0, VIDEO = 1, SUBTITLE = 2;
	/** The audio, video and subtitle tracks each service carries. */
	public static final Map<Svc, List<Track>> tracks = new HashMap<>();
	/** The players the box has handed out, by handle. */
	public static final Map<Integer, Play> players = new HashMap<>();
	/** The next player handle and listener registration the box hands out. */
	public static int nextPlayer = 1, nextRegistration = 1;

	/** A track of a service: kind, PID, the decoder's type code, rate, language; picture size for video. */
	public static class Track {
		public int kind, pid, type, width, height;
		public float rate;
		public String lang;

		public Track(int kind, int pid, int type, float rate, String lang) {
			this.kind = kind;
			this.pid = pid;
			this.type = type;
			this.rate = rate;
			this.lang = lang;
		}
	}

	/** A player the box handed out: what it plays and how (see ShadowMediaManager). */
	public static class Play {
		public String url;
		public Svc svc;
		/** 0 stopped, 1 playing, 2 paused. */
		public int state, volume, stopMode, aspectRatio, matchMethod, langKind;
		public float rate = 1;
		/** Position (ms) at box time since (ms); start (box time, ms) and duration (ms) of the event played. */
		public long pos, since, start, duration;
		/** frame: a picture is on the video plane. */
		public boolean videoOpen = true, frame;
		public int[] bounds, clip;
		public Object surface;
		/** The chosen track of each kind; absent: the first of that kind. */
		public final Map<Integer, Track> current = new HashMap<>();
		public final Set<Integer> registrations = new HashSet<>();
	}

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

	/** The storage user event (subtype 255, the code, the path as payload). */
	private static void postStorageEvent(int code, String path) {
		post(new UserEvent(255, code, path.getBytes()));
	}

	/** The box's own thread, which posts its events to the middleware in order. */
	private static final ExecutorService events = Executors.newSingleThreadExecutor();

	/** Posts an event from the box's thread through EventManager. */
	private static void post(NgbEvent event) {
		events.execute(() -> EventManager.getInstance().postEvent(event));
	}

	// ---- broadband ----

	/** Links the caller changed on the box: interface name to up; the others are as this machine has them. */
	public static final Map<String, Boolean> links = new HashMap<>();
	/** The ethernet link's gateway and DNS servers, as DHCP would give them (null / empty: none). */
	public static java.net.InetAddress gateway = null;
	public static final List<java.net.InetAddress> dns = new ArrayList<>();
	/** false: the ethernet service lists no device, as on a box without one. */
	public static boolean netDevices = true;
	/** The UDP port on which the box reaches NTP servers (SNTP's own port unless the caller moves it). */
	public static int ntpPort = 123;

	/** The caller takes a link up or down; the box posts NETWORK_EVENT (1 link up, 2 link down). */
	public static synchronized void setLink(String ifName, boolean up) {
		links.put(ifName, up);
		post(new NetworkEvent(up ? 1 : 2, 0));
	}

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

		// tuning and section filters
		tuning.clear();
		sectionFilters.clear();
		filtering.clear();

		// EPG and channel scan
		epgListeners.clear();
		scanFound.clear();
		scanWorker = null;

		// smart card (CA)
		casType = 0;
		card = null;
		stbId = "";
		osdOver = caFreq = debugMsgSign = tokenConfirm = 0;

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
		tracks.clear();
		players.clear();
		nextPlayer = 1;
		nextRegistration = 1;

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
		links.clear();
		gateway = null;
		dns.clear();
		netDevices = true;
		ntpPort = 123;
		NetServices.register();
	}
}
