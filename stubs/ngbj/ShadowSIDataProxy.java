/*
 * Stand-in for the box's SI parser (the natives of SIDataProxy in ngbj_jni). It answers from Box: the
 * plant (networks, streams, services, their elementary streams, events and descriptors), the bouquets,
 * the stream each tuner is tuned to ("actual") and the box clock; it keeps the table monitors in
 * Box.monitors and only the last monitor id itself (ids stay unique across Box.reset(), as the SI
 * database outlives it). -1 means any id. Results are built as the native library builds them:
 * no-argument constructor, private fields set by name, tunerID on every item.
 */
package ngbj;

import impl.ngb.broadcast.dvb.si.SIConstrains;
import impl.ngb.broadcast.dvb.si.SIDataProxy;
import impl.ngb.broadcast.dvb.si.SIIBouquet;
import impl.ngb.broadcast.dvb.si.SIICommonInformation;
import impl.ngb.broadcast.dvb.si.SIIDescriptor;
import impl.ngb.broadcast.dvb.si.SIIElementaryStream;
import impl.ngb.broadcast.dvb.si.SIIEvent;
import impl.ngb.broadcast.dvb.si.SIINetwork;
import impl.ngb.broadcast.dvb.si.SIIService;
import impl.ngb.broadcast.dvb.si.SIITransportStream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ngbj.Box.Bouquet;
import ngbj.Box.Es;
import ngbj.Box.Ev;
import ngbj.Box.Monitor;
import ngbj.Box.Svc;
import ngbj.Box.Ts;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(SIDataProxy.class)
public class ShadowSIDataProxy {
	private static int lastMonitorId;

	@RealObject
	private SIDataProxy proxy;

	// ---- the caller's side: a table on the box changed ----

	/**
	 * The caller changed an SI table on the box (type as SIConstrains.TABLE_*, ids -1 where the
	 * table has none): every monitor of that table covering the ids hears of it from a box thread.
	 */
	public static void tableChanged(int type, int nid, int onid, int bid, int tsid, int sid) {
		synchronized (Box.class) {
			for (Monitor m : Box.monitors) {
				if (m.type == type && is(m.networkId, nid) && is(m.originalNetworkId, onid) && is(m.bouquetId, bid)
						&& is(m.transportStreamId, tsid) && is(m.serviceId, sid)) {
					int tuner = m.tuner, id = m.id, version = m.version = (m.version + 1) & 0x1f;
					new Thread(() -> SIDataProxy.onReceiveTableUpdate(tuner, id, version, nid, onid, bid, tsid, sid),
							"box-si").start();
				}
			}
		}
	}

	// ---- static natives: the tuner is an argument ----

	@Implementation
	protected static int[] native_getTunerIDs() {
		return Box.tunerIds.clone();
	}

	@Implementation
	protected static SIINetwork native_getNetwork(int tunerID, int networkId) {
		List<SIICommonInformation> found = networks(tunerID, networkId);
		return found == null ? null : (SIINetwork) found.get(0);
	}

	@Implementation
	protected static SIIService native_getService(int tunerID, int networkID, int originalNetworkID,
			int transportStreamID, int serviceID) {
		List<Svc> found = services(networkID, originalNetworkID, transportStreamID, serviceID);
		return found.isEmpty() ? null : service(tunerID, found.get(0), false);
	}

	@Implementation
	protected static SIITransportStream native_getTransportStream(int tunerID, int networkID,
			int originalNetworkID, int transportStreamID) {
		for (Ts ts : streams())
			if (is(networkID, ts.networkId) && is(originalNetworkID, ts.originalNetworkId)
					&& is(transportStreamID, ts.transportStreamId))
				return transportStream(tunerID, ts, -1);
		return null;
	}

	@Implementation
	protected static List<SIIBouquet> native_getBouquets(int tunerID, int networkID, int originalNetworkID,
			int transportStreamID, int serviceID) {
		List<Svc> svcs = services(networkID, originalNetworkID, transportStreamID, serviceID);
		List<SIIBouquet> out = new ArrayList<>();
		for (Bouquet b : Box.bouquets)
			if (!Collections.disjoint(b.services, svcs))
				out.add(bouquet(tunerID, b));
		return found(out);
	}

	@Implementation
	protected static List<SIIService> native_getServices(int tunerID, int networkID, int bouquetID) {
		List<SIIService> out = new ArrayList<>();
		for (Svc s : bouquetID == -1 ? services(networkID, -1, -1, -1) : bouquetServices(networkID, bouquetID))
			out.add(service(tunerID, s, false));
		return found(out);
	}

	// ---- instance natives: the tuner is the proxy's ----

	@Implementation
	protected void native_startTableMonitor(SIConstrains c) {
		int t = c.getType();
		boolean service = t == SIConstrains.TABLE_PMT || t >= SIConstrains.TABLE_PFEVENT;
		boolean stream = service || t == SIConstrains.TABLE_SDT;
		Monitor m = new Monitor();
		m.tuner = tuner();
		m.type = t;
		m.networkId = t == SIConstrains.TABLE_PAT ? -1 : c.onGetNetworkID();
		m.originalNetworkId = stream ? c.onGetOriginalNetworkID() : -1;
		m.transportStreamId = stream ? c.onGetTransportStreamID() : -1;
		m.serviceId = service ? c.onGetServiceID() : -1;
		m.bouquetId = t == SIConstrains.TABLE_BAT ? c.onGetBouquetID() : -1;
		synchronized (Box.class) {
			m.id = ++lastMonitorId;
			Box.monitors.add(m);
		}
		c.setMonitorID(m.id);
	}

	@Implementation
	protected void native_stopTableMonitor(int monitorID) {
		synchronized (Box.class) {
			Box.monitors.removeIf(m -> m.id == monitorID && m.tuner == tuner());
		}
	}

	@Implementation
	protected SIINetwork native_retrieveActualNetwork() {
		Ts ts = Box.tuned.get(tuner());
		return ts == null ? null : native_getNetwork(tuner(), ts.networkId);
	}

	@Implementation
	protected SIIService native_retrievePMTService(int networkID, int originalNetworkID, int transportStreamID,
			int serviceID) {
		List<Svc> found = services(networkID, originalNetworkID, transportStreamID, serviceID);
		return found.isEmpty() ? null : service(tuner(), found.get(0), true);
	}

	@Implementation
	protected SIIService native_retrieveService(int networkID, int originalNetworkID, int transportStreamID,
			int serviceID) {
		return native_getService(tuner(), networkID, originalNetworkID, transportStreamID, serviceID);
	}

	@Implementation
	protected List<SIICommonInformation> native_retrieveActualServices() {
		Ts ts = Box.tuned.get(tuner());
		return ts == null ? null : native_retrieveServices(ts.networkId, ts.originalNetworkId, ts.transportStreamId);
	}

	@Implementation
	protected List<SIICommonInformation> native_retrieveActualTransportStreams() {
		Ts ts = Box.tuned.get(tuner());
		return ts == null ? null : native_retrieveTransportStreams(ts.networkId);
	}

	@Implementation
	protected List<SIICommonInformation> native_retrieveNetworks(int networkID) {
		return networks(tuner(), networkID);
	}

	@Implementation
	protected List<SIICommonInformation> native_retrieveBouquets(int networkID, int bouquetID) {
		List<SIICommonInformation> out = new ArrayList<>();
		for (Bouquet b : Box.bouquets)
			if (is(networkID, b.networkId) && is(bouquetID, b.bouquetId))
				out.add(bouquet(tuner(), b));
		return found(out);
	}

	@Implementation
	protected List<SIICommonInformation> native_retrieveTransportStreams(int networkID) {
		List<SIICommonInformation> out = new ArrayList<>();
		for (Ts ts : streams())
			if (is(networkID, ts.networkId))
				out.add(transportStream(tuner(), ts, -1));
		return found(out);
	}

	@Implementation
	protected List<SIICommonInformation> native_retrieveTransportStreamsFromBouquet(int networkID, int bouquetID) {
		Set<Ts> streams = new LinkedHashSet<>();
		for (Svc s : bouquetServices(networkID, bouquetID))
			streams.add(s.ts);
		List<SIICommonInformation> out = new ArrayList<>();
		for (Ts ts : streams)
			out.add(transportStream(tuner(), ts, bouquetID));
		return found(out);
	}

	@Implementation
	protected List<SIICommonInformation> native_retrieveServices(int networkID, int originalNetworkID,
			int transportStreamID) {
		List<SIICommonInformation> out = new ArrayList<>();
		for (Svc s : services(networkID, originalNetworkID, transportStreamID, -1))
			out.add(service(tuner(), s, false));
		return found(out);
	}

	/** SITransaction passes (type, bouquet, network, original network, stream, service, event, ES PID). */
	@Implementation
	protected List<SIIDescriptor> native_retrieveDescriptors(int type, int bouquetID, int networkID,
			int originalNetworkID, int transportStreamID, int serviceID, int eventID, int esPID) {
		List<byte[]> raw = null;
		List<Svc> svcs = services(networkID, originalNetworkID, transportStreamID, serviceID);
		Svc svc = svcs.isEmpty() ? null : svcs.get(0);
		switch (type) {
		case 1: // network
		case 3: // transport stream
			for (Ts ts : streams())
				if (raw == null && ts.networkId == networkID
						&& (type == 1 || ts.originalNetworkId == originalNetworkID && ts.transportStreamId == transportStreamID))
					raw = type == 1 ? ts.networkDescriptors : ts.descriptors;
			break;
		case 2: // bouquet
			for (Bouquet b : Box.bouquets)
				if (raw == null && b.networkId == networkID && b.bouquetId == bouquetID)
					raw = b.descriptors;
			break;
		case 4: // elementary stream
			for (Es es : svc == null ? new ArrayList<Es>() : svc.streams)
				if (raw == null && es.pid == esPID)
					raw = es.descriptors;
			break;
		case 5: // service
			raw = svc == null ? null : svc.descriptors;
			break;
		case 6: // event
			for (Ev e : svc == null ? new ArrayList<Ev>() : svc.events)
				if (raw == null && e.eventId == eventID)
					raw = e.descriptors;
			break;
		case 8: // time (TOT)
			Ts tuned = Box.tuned.get(tuner());
			raw = tuned == null ? null : tuned.timeDescriptors;
			break;
		}
		if (raw == null)
			return null;
		List<SIIDescriptor> out = new ArrayList<>();
		for (byte[] d : raw) {
			SIIDescriptor descriptor = new SIIDescriptor();
			ReflectionHelpers.setField(descriptor, "tag", (short) (d[0] & 0xff));
			ReflectionHelpers.setField(descriptor, "contentLength", (short) (d[1] & 0xff));
			ReflectionHelpers.setField(descriptor, "content", Arrays.copyOfRange(d, 2, 2 + (d[1] & 0xff)));
			out.add(descriptor);
		}
		return out;
	}

	@Implementation
	protected List<SIICommonInformation> native_retrieveElementaryStreams(int networkID, int originalNetworkID,
			int transportStreamID, int serviceID) {
		List<SIICommonInformation> out = new ArrayList<>();
		for (Svc s : services(networkID, originalNetworkID, transportStreamID, serviceID))
			for (Es es : s.streams)
				out.add(make(new SIIElementaryStream(), tuner(), "componentTag", (byte) es.componentTag,
						"associationTag", es.associationTag, "elementaryPID", (short) es.pid, "streamType",
						(byte) es.streamType, "networkID", s.ts.networkId, "originalNetworkID", s.ts.originalNetworkId,
						"transportStreamID", s.ts.transportStreamId, "serviceID", s.serviceId));
		return found(out);
	}

	@Implementation
	protected List<SIICommonInformation> native_retrievePresentEvent(int networkID, int originalNetworkID,
			int transportStreamID, int serviceID) {
		Date now = Box.now();
		return events(tuner(), networkID, originalNetworkID, transportStreamID, serviceID, now, now, true);
	}

	/** The first event starting at or after the end of the present one (or now, with none present). */
	@Implementation
	protected List<SIICommonInformation> native_retrieveFollowingEvent(int networkID, int originalNetworkID,
			int transportStreamID, int serviceID) {
		List<SIICommonInformation> present = native_retrievePresentEvent(networkID, originalNetworkID,
				transportStreamID, serviceID);
		Date from = present == null ? Box.now() : ((SIIEvent) present.get(0)).getEndTime();
		return events(tuner(), networkID, originalNetworkID, transportStreamID, serviceID, from, null, true);
	}

	@Implementation
	protected List<SIICommonInformation> native_retrieveScheduleEvent(int networkID, int originalNetworkID,
			int transportStreamID, int serviceID, Date fromDT, Date toDT) {
		return events(tuner(), networkID, originalNetworkID, transportStreamID, serviceID, fromDT, toDT, false);
	}

	/** The box clock as the tuned stream's TDT carries it; a tuner on no stream has received none. */
	@Implementation
	protected Date native_retrieveTimeFromTDT() {
		return Box.tuned.get(tuner()) == null ? null : new Date(Box.now().getTime());
	}

	@Implementation
	protected Date native_retrieveTimeFromTOT() {
		return Box.tuned.get(tuner()) == null ? null : new Date(Box.now().getTime());
	}

	// ---- lookups in the box ----

	private int tuner() {
		return proxy.getTunerID();
	}

	private static boolean is(int want, int have) {
		return want == -1 || want == have;
	}

	private static <T> List<T> found(List<T> items) {
		return items.isEmpty() ? null : items;
	}

	private static String name(String shortName) {
		return shortName == null ? "undefined" : shortName;
	}

	/** The streams on the air, by frequency. */
	private static List<Ts> streams() {
		List<Ts> all = new ArrayList<>();
		synchronized (Box.class) {
			for (List<Ts> at : Box.plant.values())
				all.addAll(at);
		}
		all.sort(Comparator.comparingInt(ts -> ts.frequency));
		return all;
	}

	private static List<Svc> services(int nid, int onid, int tsid, int sid) {
		List<Svc> out = new ArrayList<>();
		for (Ts ts : streams())
			if (is(nid, ts.networkId) && is(onid, ts.originalNetworkId) && is(tsid, ts.transportStreamId))
				for (Svc s : ts.services)
					if (is(sid, s.serviceId))
						out.add(s);
		return out;
	}

	private static List<Svc> bouquetServices(int nid, int bid) {
		List<Svc> out = new ArrayList<>();
		for (Bouquet b : Box.bouquets)
			if (is(nid, b.networkId) && is(bid, b.bouquetId))
				out.addAll(b.services);
		return out;
	}

	/** The networks (one per network id, named by its first stream) matching nid. */
	private static List<SIICommonInformation> networks(int tuner, int nid) {
		Set<Integer> seen = new LinkedHashSet<>();
		List<SIICommonInformation> out = new ArrayList<>();
		for (Ts ts : streams())
			if (is(nid, ts.networkId) && seen.add(ts.networkId))
				out.add(make(new SIINetwork(), tuner, "networkID", ts.networkId, "networkName", ts.networkName,
						"shortNetworkName", name(ts.shortNetworkName)));
		return found(out);
	}

	/**
	 * The events of the matching services overlapping [from, to] (to null: open), by start; with
	 * first, only the earliest.
	 */
	private static List<SIICommonInformation> events(int tuner, int nid, int onid, int tsid, int sid, Date from,
			Date to, boolean first) {
		Date now = Box.now();
		List<SIICommonInformation> out = new ArrayList<>();
		for (Svc s : services(nid, onid, tsid, sid)) {
			List<Ev> evs = new ArrayList<>(s.events);
			evs.sort(Comparator.comparing(e -> e.start));
			for (Ev e : evs) {
				Date end = new Date(e.start.getTime() + e.duration * 1000L);
				boolean running = !e.start.after(now) && end.after(now);
				if ((to == null || !e.start.after(to)) && end.after(from))
					out.add(make(new SIIEvent(), tuner, "networkID", s.ts.networkId,
							"originalNetworkID", s.ts.originalNetworkId, "transportStreamID", s.ts.transportStreamId,
							"serviceID", s.serviceId, "eventID", e.eventId, "nibbles", e.nibbles, "startTime", e.start,
							"duration", e.duration, "eventName", e.name, "shortEventName", name(e.shortName),
							"eventDescription", e.description, "freeCAMode", s.freeCA, "runningStatus",
							(byte) (running ? 4 : 1)));
			}
		}
		return found(first && out.size() > 1 ? out.subList(0, 1) : out);
	}

	// ---- results, built as the native library builds them ----

	private static <T extends SIICommonInformation> T make(T item, int tuner, Object... fields) {
		item.setTunerID(tuner);
		for (int i = 0; i < fields.length; i += 2)
			ReflectionHelpers.setField(item, (String) fields[i], fields[i + 1]);
		return item;
	}

	static SIITransportStream transportStream(int tuner, Ts ts, int bid) {
		return make(new SIITransportStream(), tuner, "networkID", ts.networkId, "originalNetworkID",
				ts.originalNetworkId, "transportStreamID", ts.transportStreamId, "bouquetID", bid);
	}

	private static SIIBouquet bouquet(int tuner, Bouquet b) {
		return make(new SIIBouquet(), tuner, "networkID", b.networkId, "bouquetID", b.bouquetId, "bouquetName",
				b.name, "shortBouquetName", name(b.shortName));
	}

	/** A service from the SDT; from the PMT (pmt) it also has its PCR PID. */
	static SIIService service(int tuner, Svc s, boolean pmt) {
		return make(new SIIService(), tuner, "serviceName", s.name, "shortServiceName", name(s.shortName),
				"serviceProviderName", s.providerName, "shortServiceProviderName", name(s.shortProviderName),
				"serviceType", s.serviceType, "channelNumber", s.channelNumber, "networkID", s.ts.networkId,
				"originalNetworkID", s.ts.originalNetworkId, "transportStreamID", s.ts.transportStreamId,
				"serviceID", s.serviceId, "freeCAMode", s.freeCA, "pcrPID", pmt ? s.pcrPid : 0,
				"EITPresentFollowingFlag", !s.events.isEmpty(), "EITScheduleFlag", !s.events.isEmpty());
	}
}
