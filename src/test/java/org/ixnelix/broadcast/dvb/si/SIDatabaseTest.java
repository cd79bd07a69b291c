/*
 * Tests the SI database layer on a plant built in Box. Tuner 0 is on stream 0x30 of network 0x10
 * (original network 0x20), which carries services One and Two; stream 0x31 carries Three; tuner 1
 * is on stream 0x40 of network 0x11. Retrievals are asynchronous: each request's result arrives as
 * one event on a shared queue, and items() and failure() take these in order, so every request
 * must be followed by exactly one read. Update listeners are driven through
 * ShadowSIDataProxy.tableChanged. The simulated clock stands at T0, which places One's events
 * before, during and after it.
 */
package org.ixnelix.broadcast.dvb.si;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import impl.ngb.broadcast.dvb.si.SIConstrains;
import ngbj.Box;
import ngbj.Box.Bouquet;
import ngbj.Box.Es;
import ngbj.Box.Ev;
import ngbj.Box.Svc;
import ngbj.Box.Ts;
import ngbj.ShadowSIDataProxy;

import org.davic.net.dvb.DvbLocator;
import org.davic.net.dvb.DvbNetworkBoundLocator;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SIDatabaseTest {
	/**
	 * Fixed simulated time. One's events and the TDT and TOT answers are reckoned from it.
	 */
	private static final long T0 = 1700000000000L;
	private Ts ts1, ts3;
	private Svc one, two;
	private SIDatabase db;
	private final BlockingQueue<SIRetrieveEvent> events = new LinkedBlockingQueue<>();
	private final SIRetrieveListener listener = events::add;

	@Before
	public void setUp() throws Exception {
		Box.reset();
		// The databases are cached for good on first use: start each test from the box it sets up.
		ReflectionHelpers.setStaticField(SIDatabase.class, "THE_INSTANCE", null);
		((Map<?, ?>) ReflectionHelpers.getStaticField(SIDatabase.class, "databaseMap")).clear();
		Box.tunerIds = new int[] { 0, 1 };
		Box.clock = new Date(T0);
		one = new Svc(0x101, "One");
		one.providerName = "Cable Co";
		one.shortName = "1";
		one.pcrPid = 0x1ff;
		one.channelNumber = 1;
		// An Es takes PID, stream type and component tag, in the order the asserts below read them
		// back.
		one.streams.add(new Es(0x200, 2, 1));
		one.streams.add(new Es(0x201, 4, 2));
		one.streams.get(1).descriptors.add(new byte[] { 0x0a, 3, 'c', 'h', 'i' });
		one.descriptors.add(new byte[] { 0x48, 2, 1, 2 });
		// Descriptors are raw bytes: tag, content length, then content. So {0x5f, 1, 9} is tag
		// 0x5f with the single content byte 9.
		one.descriptors.add(new byte[] { 0x5f, 1, 9 });
		// News starts ten minutes before T0 and runs 1800 s, ending at T0 + 1,200,000 ms, which is
		// exactly when Film starts. So News is present and Film is following. Late starts at T0 +
		// 4,800,000 ms, the end of the schedule period used below.
		Ev news = new Ev(7, new Date(T0 - 600_000), 1800, "News");
		news.description = "Today";
		news.descriptors.add(new byte[] { 0x4d, 1, 5 });
		one.events.add(new Ev(8, new Date(T0 + 1_200_000), 3600, "Film"));
		one.events.add(news);
		one.events.add(new Ev(9, new Date(T0 + 4_800_000), 600, "Late"));
		two = new Svc(0x102, "Two");
		// Ts takes frequency, network, original network and transport stream ID, as the asserts
		// below show.
		ts1 = Box.add(new Ts(259000, 0x10, 0x20, 0x30), one, two);
		ts1.networkName = "Cable";
		ts1.networkDescriptors.add(new byte[] { 0x40, 5, 'C', 'a', 'b', 'l', 'e' });
		Ts ts2 = Box.add(new Ts(267000, 0x10, 0x20, 0x31), new Svc(0x201, "Three"));
		ts3 = Box.add(new Ts(275000, 0x11, 0x21, 0x40), new Svc(0x301, "Far"));
		ts3.networkName = "Far net";
		// Bouquet 0x5000 on network 0x10 holds Two and Three, so it spans streams 0x30 and 0x31,
		// while One belongs to no bouquet.
		Box.bouquets.add(new Bouquet(0x10, 0x5000, "Basic", two, ts2.services.get(0)));
		// Tuner 0 is on ts1 and tuner 1 on ts3, so database 0 sees network 0x10 as actual and
		// database 1 sees stream 0x40.
		Box.tuned.put(0, ts1);
		Box.tuned.put(1, ts3);
		db = database(0);
	}

	/**
	 * Database IDs follow Box.tunerIds. Returns null for an ID with no tuner.
	 */
	private static SIDatabase database(int id) {
		for (SIDatabase d : SIDatabase.getDatabase())
			if (d.getID() == id)
				return d;
		return null;
	}

	/**
	 * Fails the test if no result arrives within five seconds.
	 */
	private SIRetrieveEvent next() throws InterruptedException {
		SIRetrieveEvent e = events.poll(5, TimeUnit.SECONDS);
		assertNotNull("no SIRetrieveEvent", e);
		return e;
	}

	/** The items of the next event, which must be a success. */
	@SuppressWarnings("unchecked")
	private <T> List<T> items() throws InterruptedException {
		SIRetrieveEvent e = next();
		assertTrue("failed: " + e, e instanceof SISuccessRetrieveEvent);
		// The result enumeration is copied into a list and cast, unchecked, to the type the caller
		// names.
		return (List<T>) Collections.list(((SISuccessRetrieveEvent) e).getResult());
	}

	private int failure() throws InterruptedException {
		SIRetrieveEvent e = next();
		assertTrue(e instanceof SIFailureRetrieveEvent);
		return ((SIFailureRetrieveEvent) e).getReason();
	}

	/**
	 * Builds the locator from original network, stream and service, then binds it to network nid.
	 */
	private static DvbNetworkBoundLocator locator(int nid, int onid, int tsid, int sid) throws Exception {
		return new DvbNetworkBoundLocator(new DvbLocator(onid, tsid, sid), nid);
	}

	@Test
	public void oneDatabasePerTuner() {
		int[] ids = new int[2];
		for (int i = 0; i < 2; i++)
			ids[i] = SIDatabase.getDatabase()[i].getID();
		// The order of getDatabase is not relied on, hence the sort.
		Arrays.sort(ids);
		assertArrayEquals(new int[] { 0, 1 }, ids);
		assertSame(db, database(0));
	}

	@Test
	public void actualNetworkServicesAndStreams() throws Exception {
		db.retrieveActualNetwork(null, listener, null);
		SINetwork net = this.<SINetwork>items().get(0);
		assertEquals(0x10, net.getNetworkID());
		assertEquals("Cable", net.getNetworkName());
		// The plant gives the network no short name, so none is reported.
		assertNull(net.getShortNetworkName());
		db.retrieveActualServices(null, listener, null);
		List<SIService> svcs = items();
		assertEquals(2, svcs.size());
		assertEquals("One", svcs.get(0).getServiceName());
		assertEquals("1", svcs.get(0).getShortServiceName());
		assertEquals("Cable Co", svcs.get(0).getServiceProviderName());
		assertSame(db, svcs.get(1).getSIDatabase());
		// Database 1 answers from tuner 1, which is on ts3.
		database(1).retrieveActualTransportStreams(null, listener, null);
		SITransportStream ts = this.<SITransportStream>items().get(0);
		assertEquals(0x40, ts.getTransportStreamID());
		assertEquals(1, ts.getSIDatabase().getID());
	}

	@Test
	public void networksBouquetsAndTheirStreams() throws Exception {
		db.retrieveNetworks(null, listener, -1, null);
		List<SINetwork> nets = items();
		// Database 0 knows both networks of the plant, though only 0x10 is its actual one.
		assertEquals(Arrays.asList(0x10, 0x11), Arrays.asList(nets.get(0).getNetworkID(), nets.get(1).getNetworkID()));
		nets.get(0).retrieveTransportStreams(null, listener, null);
		List<SITransportStream> streams = items();
		assertEquals(2, streams.size());
		assertEquals(0x31, streams.get(1).getTransportStreamID());
		streams.get(0).retrieveServices(null, listener, null);
		// Stream 0x30 holds One and then Two.
		assertEquals("Two", this.<SIService>items().get(1).getServiceName());

		db.retrieveBouquets(null, listener, 0x10, 0x5000, null);
		SIBouquet b = this.<SIBouquet>items().get(0);
		assertEquals("Basic", b.getBouquetName());
		assertEquals(0x10, b.getNetworkID());
		b.retrieveTransportStreams(null, listener, null);
		List<SITransportStream> bts = items();
		// A bouquet's streams are the ones that carry its services.
		assertEquals(Arrays.asList(0x30, 0x31),
				Arrays.asList(bts.get(0).getTransportStreamID(), bts.get(1).getTransportStreamID()));
	}

	@Test
	public void serviceOfALocatorAndItsElementaryStreams() throws Exception {
		DvbNetworkBoundLocator loc = locator(0x10, 0x20, 0x30, 0x101);
		db.retrievePMTService(null, listener, loc, null);
		assertEquals(0x1ff, this.<SIService>items().get(0).getPcrPID());
		db.retrieveService(null, listener, loc, null);
		SIService svc = this.<SIService>items().get(0);
		assertEquals("One", svc.getServiceName());
		assertTrue(svc.getEITScheduleFlag());
		db.retrieveElementaryStreams(null, listener, loc, null);
		List<SIElementaryStream> es = items();
		assertEquals(0x200, es.get(0).getElementaryPID());
		assertEquals(4, es.get(1).getStreamType());
		// The same streams reached through the service object. Index 1 is the stream with
		// component tag 2.
		svc.retrieveElementaryStreams(null, listener, null);
		SIElementaryStream audio = this.<SIElementaryStream>items().get(1);
		assertEquals(2, audio.getComponentTag());
		assertEquals("One", audio.getService().getServiceName());
	}

	@Test
	public void descriptorsOfSIObjectsByTag() throws Exception {
		db.retrieveService(null, listener, locator(0x10, 0x20, 0x30, 0x101), null);
		SIService svc = this.<SIService>items().get(0);
		svc.retrieveDescriptors(null, listener, null);
		// Without a tag filter, both of One's descriptors come back.
		assertEquals(2, items().size());
		svc.retrieveDescriptors(null, listener, new short[] { 0x5f });
		SIDescriptor d = this.<SIDescriptor>items().get(0);
		assertEquals(0x5f, d.getTag());
		assertEquals(1, d.getContentLength());
		assertEquals(9, d.getByteAt(0));

		// A filter of -1 still returns the network's only descriptor, whose content spells the
		// network name.
		svc.getNetwork().retrieveDescriptors(null, listener, new short[] { -1 });
		assertEquals("Cable", new String(this.<SIDescriptor>items().get(0).getContent(), "US-ASCII"));
		svc.retrieveElementaryStreams(null, listener, null);
		this.<SIElementaryStream>items().get(1).retrieveDescriptors(null, listener, null);
		assertEquals(0x0a, this.<SIDescriptor>items().get(0).getTag());
		svc.retrievePresentEvent(null, listener, null);
		this.<SIEvent>items().get(0).retrieveDescriptors(null, listener, null);
		assertEquals(5, this.<SIDescriptor>items().get(0).getByteAt(0));
	}

	@Test
	public void navigateBetweenObjects() throws Exception {
		db.retrieveActualNetwork(null, listener, null);
		SINetwork net = this.<SINetwork>items().get(0);
		DvbNetworkBoundLocator[] locs = net.getServicesLocators();
		// The locators cover every service of network 0x10 across both its streams: One, Two and
		// Three.
		assertEquals(3, locs.length);
		assertEquals(locator(0x10, 0x20, 0x30, 0x101), locs[0]);
		assertEquals(0x10, locs[0].getNetworkId());
		SIService svc = net.getService(locs[0]);
		assertEquals("One", svc.getServiceName());
		assertEquals(locs[0], svc.getDvbLocator());
		assertEquals("Cable", svc.getNetwork().getNetworkName());
		SITransportStream ts = svc.getTransportStream();
		assertEquals(0x30, ts.getTransportStreamID());
		assertEquals(0x10, ts.getNetwork().getNetworkID());
		// One is in no bouquet, which gives null rather than an empty array.
		assertNull(svc.getBouquets());

		// An unbound locator finds the service too.
		SIService two = net.getService(new DvbLocator(0x20, 0x30, 0x102));
		SIBouquet b = two.getBouquets()[0];
		assertEquals(0x5000, b.getBouquetID());
		assertEquals("Cable", b.getNetwork().getNetworkName());
		// The bouquet lists Two and Three.
		assertEquals(2, b.getServicesLocators().length);
		assertEquals("Three", b.getService(new DvbLocator(0x20, 0x31, 0x201)).getServiceName());
	}

	@Test
	public void presentFollowingAndScheduledEvents() throws Exception {
		db.retrieveService(null, listener, locator(0x10, 0x20, 0x30, 0x101), null);
		SIService svc = this.<SIService>items().get(0);
		svc.retrievePresentEvent(null, listener, null);
		SIEvent now = this.<SIEvent>items().get(0);
		assertEquals("News", now.getEventName());
		assertEquals("Today", now.getEventDescription());
		assertEquals(new Date(T0 - 600_000), now.getStartTime());
		assertEquals(1800, now.getDuration());
		// The end time is start plus duration: T0 - 600,000 + 1,800,000 ms = T0 + 1,200,000 ms.
		assertEquals(new Date(T0 + 1_200_000), now.getEndTime());
		// Running status is 4 for the event under way and 1 for the one not yet started, as DVB SI
		// codes them.
		assertEquals(4, now.getRunningStatus());
		// The event's locator adds event ID 7 after ";" and leaves out the network ID.
		assertEquals("dvb://20.30.101;7", now.getDvbLocator().toExternalForm());
		assertEquals("One", now.getService().getServiceName());
		svc.retrieveFollowingEvent(null, listener, null);
		SIEvent next = this.<SIEvent>items().get(0);
		assertEquals("Film", next.getEventName());
		assertEquals(1, next.getRunningStatus());
		svc.retrieveScheduleEvent(null, listener, null, new Date(T0), new Date(T0 + 4_800_000));
		List<SIEvent> sched = items();
		// All three events return: News overlaps the start of the period, and Late starts exactly
		// at its end.
		assertEquals(3, sched.size());
		assertEquals("Late", sched.get(2).getEventName());
	}

	@Test
	public void updateListenersHearTableChanges() throws Exception {
		BlockingQueue<SIUpdateEvent> updates = new LinkedBlockingQueue<>();
		SIUpdateListener l = updates::add;
		db.addBATUpdateListener(l, 0x10, 0x5000);
		db.addNITUpdateListener(l, 0x10);
		db.addPATUpdateListener(l);
		db.addPMTUpdateListener(l, 0x10, 0x20, 0x30, 0x101);
		db.addSDTUpdateListener(l, 0x10, 0x20, 0x30);
		db.addPFEventUpdateListener(l, 0x10, 0x20, 0x30, 0x101);
		db.addScheduleEventUpdateListener(l, 0x10, 0x20, 0x30, 0x101);
		// Each row holds the change kind passed to tableChanged, then the network, original
		// network, bouquet, stream and service IDs (-1 for none), then the table ID the listener
		// must report. For example, kind 2 for network 0x10 reaches the NIT listener as table 64.
		int[][] changes = { { 1, 0x10, -1, 0x5000, -1, -1, 74 }, { 2, 0x10, -1, -1, -1, -1, 64 },
				{ 3, -1, -1, -1, 0x30, -1, 0 }, { 4, 0x10, 0x20, -1, 0x30, 0x101, 2 },
				{ 5, 0x10, 0x20, -1, 0x30, -1, 66 }, { 7, 0x10, 0x20, -1, 0x30, 0x101, 78 },
				{ 8, 0x10, 0x20, -1, 0x30, 0x101, 80 } };
		for (int[] c : changes) {
			ShadowSIDataProxy.tableChanged(c[0], c[1], c[2], c[3], c[4], c[5]);
			SIUpdateEvent e = updates.poll(5, TimeUnit.SECONDS);
			assertNotNull("no update for table " + c[0], e);
			assertSame(db, e.getSource());
			// Apart from the table ID, the event repeats the IDs given to tableChanged unchanged.
			assertArrayEquals(new int[] { c[6], c[1], c[2], c[3], c[4], c[5] }, new int[] { e.getTableID(),
					e.getNetworkID(), e.getOriginalNetworkID(), e.getBouquetID(), e.getTransportStreamID(),
					e.getServiceID() });
		}
		// Another service's SDT is not monitored; a removed listener hears nothing.
		ShadowSIDataProxy.tableChanged(5, 0x10, 0x20, -1, 0x31, -1);
		assertTrue(db.removeNITUpdateListener(l, 0x10));
		ShadowSIDataProxy.tableChanged(2, 0x10, -1, -1, -1, -1);
		ShadowSIDataProxy.tableChanged(1, 0x10, -1, 0x5000, -1, -1);
		// Because 74 comes first, neither the SDT change for stream 0x31 nor the NIT change after
		// removal produced an event.
		assertEquals(74, updates.poll(5, TimeUnit.SECONDS).getTableID());
		// A short wait is enough to show that nothing else arrives.
		assertNull(updates.poll(200, TimeUnit.MILLISECONDS));
		// Added again, it hears the table again.
		assertTrue(db.addNITUpdateListener(l, 0x10));
		ShadowSIDataProxy.tableChanged(2, 0x10, -1, -1, -1, -1);
		assertEquals(64, updates.poll(5, TimeUnit.SECONDS).getTableID());
	}

	@Test
	public void removingOneListenerLeavesTheOthersOnTheTable() throws Exception {
		BlockingQueue<SIUpdateEvent> updatesA = new LinkedBlockingQueue<>();
		BlockingQueue<SIUpdateEvent> updatesB = new LinkedBlockingQueue<>();
		SIUpdateListener a = updatesA::add;
		SIUpdateListener b = updatesB::add;
		db.addSDTUpdateListener(a, 0x11, 0x21, 0x31);
		db.addSDTUpdateListener(b, 0x11, 0x21, 0x31);
		// Removal returns true when the listener was registered, and it leaves b on the same
		// table.
		assertTrue(db.removeSDTUpdateListener(a, 0x11, 0x21, 0x31));
		ShadowSIDataProxy.tableChanged(5, 0x11, 0x21, -1, 0x31, -1);
		// Only b hears the change, and a's queue is checked empty at the end.
		assertEquals(66, updatesB.poll(5, TimeUnit.SECONDS).getTableID());
		assertTrue(db.removeSDTUpdateListener(b, 0x11, 0x21, 0x31));
		ShadowSIDataProxy.tableChanged(5, 0x11, 0x21, -1, 0x31, -1);
		assertNull(updatesB.poll(200, TimeUnit.MILLISECONDS));
		assertTrue(updatesA.isEmpty());
	}

	@Test
	public void timeFromTDTAndTOT() throws Exception {
		db.retrieveTimeFromTDT(null, listener);
		// Both TDT and TOT time follow Box.clock.
		assertEquals(new Date(T0), this.<SITime>items().get(0).getUTCTime());
		Box.clock = new Date(T0 + 5000);
		db.retrieveTimeFromTOT(null, listener);
		assertEquals(new Date(T0 + 5000), this.<SITime>items().get(0).getUTCTime());
		// A tuner on no stream has received no TDT yet.
		Box.tuned.remove(0);
		db.retrieveTimeFromTDT(null, listener);
		assertEquals(0, failure());
	}

	@Test
	public void cancelledRequestFailsWithReasonOne() throws Exception {
		SIRequest request = db.retrieveNetworks(null, listener, -1, null);
		// Cancelling races with the retrieval already started on the queue.
		request.cancelRequest();
		// The request may already have run: its success can come first.
		SIRetrieveEvent e = next();
		if (e instanceof SISuccessRetrieveEvent)
			e = next();
		assertSame(request, e.getSource());
		// Reason 1 marks a cancelled request, unlike reason 0 for missing data.
		assertEquals(1, ((SIFailureRetrieveEvent) e).getReason());
	}

	@Test
	public void checksOfIdsPeriodsLocatorsAndTags() throws Exception {
		SIUpdateListener l = e -> {
		};
		// IDs are 16 bits, so 0x10000 is out of range. A bouquet or network of -1 is refused here,
		// and so is a null locator, all thrown at call time.
		for (Runnable bad : new Runnable[] { () -> db.addNITUpdateListener(l, 0x10000),
				() -> db.addBATUpdateListener(l, 0x10, -1), () -> db.addSDTUpdateListener(l, 0x10, 0x20, 0x10000),
				() -> db.addPMTUpdateListener(l, -1, 0x20, 0x30, 0x101),
				() -> db.retrieveElementaryStreams(null, listener, null, null) }) {
			try {
				bad.run();
				fail();
			} catch (IllegalArgumentException expected) {
			}
		}
		db.retrieveService(null, listener, locator(0x10, 0x20, 0x30, 0x101), null);
		SIService svc = this.<SIService>items().get(0);
		try {
			// An end before the start is refused at once, not reported through the listener.
			svc.retrieveScheduleEvent(null, listener, null, new Date(T0), new Date(T0 - 1));
			fail();
		} catch (InvalidPeriodException expected) {
		}
		try {
			// A null start is refused the same way.
			svc.retrieveScheduleEvent(null, listener, null, null, new Date(T0));
			fail();
		} catch (InvalidPeriodException expected) {
		}
		// No such service, an unknown tag, an empty tag filter: failure reason 0.
		db.retrieveService(null, listener, locator(0x10, 0x20, 0x30, 0x999), null);
		assertEquals(0, failure());
		svc.retrieveDescriptors(null, listener, new short[] { 0x77 });
		assertEquals(0, failure());
		svc.retrieveDescriptors(null, listener, new short[0]);
		assertEquals(0, failure());
		// Each failure above was read, so the queue holds no stray event.
		assertTrue(events.isEmpty());
		// PAT constraints have no IDs to check.
		assertTrue(SIConstrains.newSIConstrainsPAT().validate());
	}
}
