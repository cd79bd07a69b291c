/*
 * Checks that VODManager reports the VOD carriers declared in Box and delivers VOD events sent
 * through Box.vodEvent to its registered listeners. setUp resets Box and clears the cached
 * managers, so getVODManager builds a new one each test. Recorder keeps the received event types
 * and uses a semaphore that each await() consumes, so a test waits for exactly one event per send.
 * The tests cover adding and removing listeners, a service created after registration, a manager
 * built directly and null listeners.
 */
package org.ixnelix.toolkit.vod;

import static org.junit.Assert.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import ngbj.Box;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VODManagerTest {

	@Before
	public void setUp() {
		Box.reset();
		// Without clearing, getVODManager would return the manager of an earlier test, still
		// holding its listeners.
		VODManager.THE_INSTANCES.clear();
	}

	/** Records the types it receives; await() waits for the next one. */
	static class Recorder implements VODEventListener {
		final List<Integer> types = new CopyOnWriteArrayList<>();
		/**
		 * Each event adds one permit, so successive await() calls wait for separate events, which
		 * a one-shot latch could not do.
		 */
		final Semaphore received = new Semaphore(0);

		@Override
		public void receiveVODEvent(VODEvent e) {
			types.add(e.getType());
			received.release();
		}

		void await() throws InterruptedException {
			assertTrue("VOD event not received", received.tryAcquire(5, TimeUnit.SECONDS));
		}
	}

	@Test
	public void vodInfoComesFromTheBoxCarriers() {
		// Frequency and region come from the constructor and the section bytes are returned with
		// the same content; the second carrier shows that a null section is accepted.
		Box.Vod carrier = new Box.Vod(259000, 12, new byte[] { 0x40, 1, 2 });
		carrier.symbolRate = 6900;
		carrier.qam = 5;
		Box.vodCarriers.add(carrier);
		Box.vodCarriers.add(new Box.Vod(267000, 13, null));

		VODInfo[] infos = VODManager.getVODManager().getVodInfo();

		assertEquals(2, infos.length);
		assertEquals(259000, infos[0].getVodFrequency());
		assertEquals(6900, infos[0].getVodSymbolRate());
		assertEquals(5, infos[0].getVodQAM());
		assertEquals(12, infos[0].getRegionId());
		assertArrayEquals(new byte[] { 0x40, 1, 2 }, infos[0].getVodSection());
		assertEquals(267000, infos[1].getVodFrequency());
		assertEquals(13, infos[1].getRegionId());
	}

	@Test
	public void vodEventsReachAddedListenersOnly() throws Exception {
		VODManager manager = VODManager.getVODManager();
		Recorder removed = new Recorder();
		Recorder kept = new Recorder();
		manager.addVodEventListener(removed);
		manager.addVodEventListener(kept);

		Box.vodEvent(4);
		removed.await();
		kept.await();
		// Removing is done only after both listeners got event 4, so event 7 reaches just kept and
		// removed's list stays [4].
		manager.removeVodEventListener(removed);
		Box.vodEvent(7);
		kept.await();

		assertEquals(List.of(4, 7), kept.types);
		assertEquals(List.of(4), removed.types);
	}

	@Test
	public void aLaterServiceKeepsTheListeners() throws Exception {
		VODManager manager = VODManager.getVODManager();
		Recorder listener = new Recorder();
		manager.addVodEventListener(listener);
		// A new EventVODManagerService created after a listener was added still delivers event 3
		// to that listener.
		new EventVODManagerService();

		Box.vodEvent(3);
		listener.await();
		manager.removeVodEventListener(listener);
	}

	@Test
	public void withoutAServiceThereIsNoInfoAndNoListener() {
		Box.vodCarriers.add(new Box.Vod(259000, 12, null));
		// Built directly rather than through getVODManager; add and remove do not throw, and
		// getVodInfo is null even though a carrier is declared.
		VODManager manager = new VODManager() {
		};
		Recorder listener = new Recorder();
		manager.addVodEventListener(listener);
		manager.removeVodEventListener(listener);

		assertNull(manager.getVodInfo());
	}

	@Test
	public void nullListenerIsIgnored() throws Exception {
		VODManager manager = VODManager.getVODManager();
		Recorder listener = new Recorder();
		// Adding and removing null are ignored: neither throws and the real listener gets event 2
		// exactly once.
		manager.addVodEventListener(null);
		manager.addVodEventListener(listener);
		manager.removeVodEventListener(null);

		Box.vodEvent(2);
		listener.await();

		assertEquals(List.of(2), listener.types);
	}
}
