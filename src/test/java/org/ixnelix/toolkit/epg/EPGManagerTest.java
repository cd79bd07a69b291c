/*
 * Tests EPGManager over one Box transport stream whose three services are saved, with the Box
 * clock fixed at 20:00 on the DAY timestamp. setUp creates events at clock times using at(hhmm)
 * and clears the manager instances so the manager is built over this test's data. Synchronous
 * lookups (networks, services, present and following events) are checked directly. The retrieve
 * calls answer on another thread, so each one posts to a Reply whose latch the test waits on.
 */
package org.ixnelix.toolkit.epg;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.security.InvalidParameterException;
import java.util.Date;
import java.util.StringJoiner;
import java.util.concurrent.CountDownLatch;

import ngbj.Box;

import org.davic.net.dvb.DvbLocator;
import org.davic.net.dvb.DvbNetworkBoundLocator;
import org.ixnelix.broadcast.dvb.si.InvalidPeriodException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EPGManagerTest {
	private static final long DAY = 1714521600000L; // 2024-05-01 00:00 UTC
	private EPGManager mgr;

	private static Date at(int hhmm) {
		// Minutes past midnight times one minute in ms: at(2030) is (20·60 + 30)·60000 =
		// 73,800,000 ms after DAY.
		return new Date(DAY + ((hhmm / 100) * 60 + hhmm % 100) * 60000L);
	}

	private static Box.Svc svc(int sid, String name, int lcn, int type) {
		Box.Svc s = new Box.Svc(sid, name);
		s.channelNumber = lcn;
		s.serviceType = type;
		return s;
	}

	private static void ev(Box.Svc s, int id, int hhmm, long seconds, String title) {
		s.events.add(new Box.Ev(id, at(hhmm), seconds, title));
	}

	@Before
	public void setUp() {
		Box.reset();
		Box.tunerIds = new int[] {0, 1};
		// Box.clock is the "now" the present and following events and Box.now() are measured
		// against.
		Box.clock = at(2000);
		Box.Ts ts = new Box.Ts(259000, 1, 10, 100);
		ts.networkName = "Cable";
		Box.Svc tv = svc(101, "News One", 1, 1), radio = svc(103, "Radio", 5, 2);
		radio.freeCA = true;
		// Events are added out of time order (Late, Morning, Film, News); several expected strings
		// below follow this order of addition rather than time.
		ev(tv, 4, 2200, 1800, "Late");
		ev(tv, 1, 800, 3600, "Morning");
		ev(tv, 3, 2030, 5400, "Film");
		ev(tv, 2, 1930, 3600, "News");
		ev(radio, 5, 2000, 3600, "Music");
		// The services are saved in Box, so the manager lists them without a scan; Sport has no
		// events.
		Box.saved.addAll(Box.add(ts, tv, svc(102, "Sport", 2, 1), radio).services);
		// Clearing the cached managers makes getEPGManager build new ones over the Box state just
		// set up.
		EPGManager.THE_INSTANCES.clear();
		mgr = EPGManager.getEPGManager()[0];
	}

	/** Waits for the one event a request posts. */
	private static class Reply implements EPGRetrieveListener {
		private final CountDownLatch done = new CountDownLatch(1);
		private volatile EPGRetrieveEvent event;

		public void postEvent(EPGRetrieveEvent e) {
			event = e;
			done.countDown();
		}

		ProgramService[] services() throws InterruptedException {
			assertTrue(done.await(5, SECONDS));
			// Casts to the success event, so a failure reply makes the caller fail with
			// ClassCastException.
			return ((EPGSuccessRetrieveEvent) event).getResult();
		}
	}

	private static String names(ProgramService[] services) {
		StringJoiner j = new StringJoiner(" ");
		for (ProgramService s : services)
			j.add(s.getServiceName());
		return j.toString();
	}

	private static String titles(ProgramEvent[] events) {
		StringJoiner j = new StringJoiner(" ");
		for (ProgramEvent e : events)
			j.add(e.getTitle());
		return j.toString();
	}

	private static String titles(ProgramService s) {
		return titles(s.getProgramEvents(null));
	}

	@Test
	public void managersPerTuner() {
		EPGManager[] managers = EPGManager.getEPGManager();
		assertEquals(2, managers.length);
		assertSame(managers[1], EPGManager.getEPGManager()[1]);
	}

	@Test
	public void networkIdsAndNames() throws Exception {
		// Network ids fill in after the manager starts, so the test polls for up to five seconds
		// before asserting.
		long deadline = System.currentTimeMillis() + 5000;
		while (mgr.getNetworkIDs().length == 0 && System.currentTimeMillis() < deadline)
			Thread.sleep(10);
		assertArrayEquals(new Integer[] {1}, mgr.getNetworkIDs());
		assertEquals("Cable", mgr.getNetworkName(1));
		// An unknown network id gives null rather than an exception.
		assertNull(mgr.getNetworkName(2));
	}

	@Test
	public void servicesWithFilter() {
		// The filter keeps the two services of type 1 and drops Radio; a null filter is refused.
		assertEquals("News One Sport", names(mgr.getServices(s -> s.getServiceType() == ProgramService.SERVICE_TYPE_DIGITAL_TELEVISION)));
		assertThrows(InvalidParameterException.class, () -> mgr.getServices(null));
	}

	@Test
	public void serviceByLogicNumberOrLocatorAndItsDetails() throws Exception {
		// The lookup takes the network id and the logical channel number, so 5 finds Radio and the
		// unknown 9 throws.
		ProgramService radio = mgr.getService(1, 5);
		assertEquals("Radio", radio.getServiceName());
		assertEquals(ProgramService.SERVICE_TYPE_DIGITAL_RADIO_SOUND, radio.getServiceType());
		assertTrue(radio.getCAFreeMode());
		assertEquals(259000, radio.getTuningParameter().getFrequency());
		assertEquals("Radio", mgr.getService(radio.getDvbLocator()).getServiceName());
		assertThrows(InvalidParameterException.class, () -> mgr.getService(1, 9));
		assertThrows(InvalidParameterException.class,
				() -> mgr.getService(new DvbNetworkBoundLocator(new DvbLocator(10, 100, 999), 1)));
	}

	@Test
	public void presentAndFollowingEvents() {
		ProgramService tv = mgr.getService(1, 1);
		// At 20:00 News (19:30 plus 3600 s, ending 20:30) is running and Film follows; Sport has
		// no events, so it has no present event.
		assertEquals("News", tv.getPresentProgramEvent().getTitle());
		assertEquals(at(2030), tv.getPresentProgramEvent().getEndDate());
		assertEquals("Film", tv.getFollowingProgramEvent().getTitle());
		assertNull(mgr.getService(1, 2).getPresentProgramEvent());
	}

	@Test
	public void eventsWithFilter() {
		ProgramService tv = mgr.getService(1, 1);
		// Events starting after 20:00 are Film (20:30) and Late (22:00), listed in the order they
		// were added.
		assertEquals("Late Film", titles(tv.getProgramEvents(e -> e.getBeginDate().after(Box.now()))));
		assertEquals(4, tv.getProgramEvents(null).length);
	}

	@Test
	public void retrieveOneServiceInDateWindow() throws Exception {
		Reply reply = new Reply();
		EPGRequest request = mgr.retrieveProgramService("app", reply, mgr.getService(1, 1).getDvbLocator(), at(2015), at(2100));
		// The window 20:15–21:00 takes every event that overlaps it: Film starting 20:30 and News,
		// which began at 19:30 but runs until 20:30.
		assertEquals("Film News", titles(reply.services()[0]));
		assertSame(request, reply.event.getSource());
		assertEquals("app", reply.event.getAppData());
	}

	@Test
	public void retrieveEventsAfterOrBeforeATime() throws Exception {
		DvbNetworkBoundLocator tv = mgr.getService(1, 1).getDvbLocator();
		Reply after = new Reply(), before = new Reply();
		mgr.retrieveProgramService(null, after, tv, at(1930), 2, true);
		// From 19:30 forward, two events are News and Film; going back from 21:00, two events are
		// News and then Morning, nearest first, and Film is left out even though it starts at
		// 20:30.
		assertEquals("News Film", titles(after.services()[0]));
		mgr.retrieveProgramService(null, before, tv, at(2100), 2, false);
		assertEquals("News Morning", titles(before.services()[0]));
	}

	@Test
	public void retrieveFilteredServicesWithEvents() throws Exception {
		Reply all = new Reply(), window = new Reply();
		mgr.retrieveProgramServices(null, all, s -> true);
		// Sport has no events, so it is left out of the result even though the filter accepts it.
		assertEquals("News One Radio", names(all.services()));
		mgr.retrieveProgramServices(null, window, s -> true, at(2130), at(2300));
		ProgramService[] found = window.services();
		assertEquals("News One", names(found));
		// Only News One has events overlapping 21:30–23:00 (Film until 22:00, Late 22:00–22:30);
		// Radio's Music ends at 21:00.
		assertEquals("Late Film", titles(found[0]));
	}

	@Test
	public void cancelledRequestPostsNothing() throws Exception {
		CountDownLatch filtering = new CountDownLatch(1), cancelled = new CountDownLatch(1);
		Reply reply = new Reply();
		// The filter blocks until the test has cancelled, so the cancel lands while the request is
		// still running.
		EPGRequest request = mgr.retrieveProgramServices(null, reply, s -> {
			filtering.countDown();
			try {
				cancelled.await(5, SECONDS);
			} catch (InterruptedException e) {
			}
			return true;
		});
		assertTrue(filtering.await(5, SECONDS));
		request.cancelRequest();
		cancelled.countDown();
		// No event of either kind arrives within half a second after the cancel.
		assertFalse(reply.done.await(500, MILLISECONDS));
	}

	@Test
	public void badDateWindowsAreRejected() {
		DvbNetworkBoundLocator tv = mgr.getService(1, 1).getDvbLocator();
		// Checks run before any listener is used: a window of zero length, an end before its start
		// and a null start are period errors, and a null locator is a parameter error.
		assertThrows(InvalidPeriodException.class, () -> mgr.retrieveProgramService(null, null, tv, at(2100), at(2100)));
		assertThrows(InvalidPeriodException.class, () -> mgr.retrieveProgramServices(null, null, s -> true, at(2100), at(2000)));
		assertThrows(InvalidPeriodException.class, () -> mgr.retrieveProgramServices(null, null, s -> true, null, at(2000)));
		assertThrows(InvalidParameterException.class, () -> mgr.retrieveProgramService(null, null, null, at(2000), at(2100)));
	}

	@Test
	public void failureEventWhenNothingMatches() throws Exception {
		Reply unknown = new Reply(), noEvents = new Reply();
		mgr.retrieveProgramService(null, unknown, new DvbNetworkBoundLocator(new DvbLocator(10, 100, 999), 1), at(0), at(2359));
		assertTrue(unknown.done.await(5, SECONDS));
		// An unknown service yields a failure event, and the test expects failure type 2.
		assertEquals(2, ((EPGFailureRetrieveEvent) unknown.event).getFailureType().getType());
		// Sport matches the filter but has no events, so the request fails instead of returning an
		// empty success.
		mgr.retrieveProgramServices(null, noEvents, s -> s.getServiceLogicNumber() == 2);
		assertTrue(noEvents.done.await(5, SECONDS));
		assertTrue(noEvents.event instanceof EPGFailureRetrieveEvent);
	}

	@Test
	public void updateListenersHearRemoveAllServices() throws Exception {
		CountDownLatch got = new CountDownLatch(1);
		EPGUpdateEvent[] update = new EPGUpdateEvent[1];
		EPGUpdateListener listener = e -> {
			update[0] = e;
			got.countDown();
		};
		mgr.addUpdateListener(listener);
		try {
			mgr.removeAllServices();
			assertTrue(got.await(5, SECONDS));
		} finally {
			mgr.removeUpdateListener(listener);
		}
		assertSame(mgr, update[0].getSource());
		// Removing all services posts one update from the manager with an empty service list, and
		// later lookups find nothing.
		assertEquals(0, update[0].getServices().length);
		assertEquals(0, mgr.getServices(s -> true).length);
	}
}
