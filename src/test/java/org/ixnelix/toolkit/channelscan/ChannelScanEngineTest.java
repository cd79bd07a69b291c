/*
 * Runs the channel scan engine against transport streams declared in Box and checks the events it
 * sends to its listeners. Scans run in the background: scan() resets the finished latch, starts
 * the scan and waits up to five seconds for a finish event. described() then turns every recorded
 * event into a compact text line for a single assert. Other tests cover argument checks per scan
 * type, cancelling, restarting a scan from a finish callback, removing a listener inside its own
 * callback and saving the results into the EPG.
 */
package org.ixnelix.toolkit.channelscan;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.StringJoiner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import ngbj.Box;

import org.davic.mpeg.ResourceException;
import org.ixnelix.broadcast.dvb.si.SIService;
import org.ixnelix.broadcast.dvb.tuning.DvbcTuningParameters;
import org.ixnelix.broadcast.dvb.tuning.TuningParameters;
import org.ixnelix.toolkit.epg.EPGManager;
import org.ixnelix.toolkit.epg.EPGUpdateListener;
import org.ixnelix.toolkit.epg.ProgramService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelScanEngineTest {
	private ChannelScanEngine engine;
	/**
	 * Events arrive on a thread other than the one asserting, so a list that tolerates concurrent
	 * writes and reads is used.
	 */
	private final List<ChannelScanEvent> events = new CopyOnWriteArrayList<>();
	/**
	 * Not final, because scan() and one test replace it with a fresh latch for each run they wait
	 * on.
	 */
	private CountDownLatch finished = new CountDownLatch(1);
	private final ChannelScanListener recorder = e -> {
		events.add(e);
		if (e instanceof ChannelScanFinishEvent)
			finished.countDown();
	};

	@Before
	public void setUp() {
		Box.reset();
		// Two tuners and two transport streams: 259000 carries News One and Sport, and 267000
		// carries Movies.
		Box.tunerIds = new int[] {0, 1};
		Box.add(new Box.Ts(259000, 1, 10, 100), new Box.Svc(101, "News One"), new Box.Svc(102, "Sport"));
		Box.add(new Box.Ts(267000, 1, 10, 101), new Box.Svc(201, "Movies"));
		engine = ChannelScanEngine.getChannelScanEngine();
		engine.addChannelScanListener(recorder);
	}

	@After
	public void tearDown() {
		// Releasing the engine lets the next test get a new instance instead of one with this
		// test's listeners and state.
		engine.release();
	}

	private static DvbcTuningParameters at(int frequency) {
		return new DvbcTuningParameters(frequency, 3, 6875);
	}

	private String scan(int type, DvbcTuningParameters... params) throws Exception {
		// A new latch is made before startScan so that a finish event from an earlier scan cannot
		// satisfy this wait.
		finished = new CountDownLatch(1);
		engine.startScan(type, params);
		assertTrue(finished.await(5, SECONDS));
		return described();
	}

	/** The events so far, e.g. "S259000:News One,Sport X1@300000 N1 F1/2". */
	private String described() {
		StringBuilder b = new StringBuilder();
		for (ChannelScanEvent e : events) {
			if (e instanceof ChannelScanSuccessEvent) {
				ChannelScanSuccessEvent s = (ChannelScanSuccessEvent) e;
				StringJoiner names = new StringJoiner(",");
				for (SIService svc : s.getResult())
					names.add(svc.getServiceName());
				b.append(" S").append(((DvbcTuningParameters) s.getTuningParameters()).getFrequency()).append(':').append(names);
			} else if (e instanceof ChannelScanFailureEvent) {
				ChannelScanFailureEvent f = (ChannelScanFailureEvent) e;
				b.append(" X").append(f.getReason()).append('@').append(((DvbcTuningParameters) f.getTuningParameters()).getFrequency());
			} else if (e instanceof ChannelScanNITSuccessEvent) {
				b.append(" N").append(((ChannelScanNITSuccessEvent) e).getResult().length);
			} else {
				ChannelScanFinishEvent f = (ChannelScanFinishEvent) e;
				b.append(" F").append(f.getTransportStreamCount()).append('/').append(f.getServiceCount());
			}
			assertSame(engine, e.getSource());
		}
		return b.toString().trim();
	}

	@Test
	public void getEngineAndScanOneFrequency() throws Exception {
		assertSame(engine, ChannelScanEngine.getChannelScanEngine());
		List<ChannelScanEvent> stray = new CopyOnWriteArrayList<>();
		ChannelScanListener removed = stray::add;
		engine.addChannelScanListener(removed);
		engine.removeChannelScanListener(removed);
		// Type 0 scans one frequency: one success with both services, one NIT result, and a finish
		// with 1 stream and 2 services; the listener removed before the scan got nothing.
		assertEquals("S259000:News One,Sport N1 F1/2", scan(0, at(259000)));
		assertTrue(stray.isEmpty());
	}

	@Test
	public void scanListReportsFailureWhereNoCarrier() throws Exception {
		// Type 1 scans a list in order; 300000 has no carrier and yields a failure with reason 1,
		// yet the scan continues, and the finish counts only the two streams found (2 streams, 1 +
		// 2 = 3 services).
		assertEquals("S259000:News One,Sport X1@300000 S267000:Movies N2 F2/3",
				scan(1, at(259000), at(300000), at(267000)));
	}

	@Test
	public void scanRange() throws Exception {
		// Type 2 scans the range 250000 to 262000, which holds only the 259000 stream; 267000 lies
		// outside it.
		assertEquals("S259000:News One,Sport N1 F1/2", scan(2, at(250000), at(262000)));
	}

	@Test
	public void baseTypedParametersScanAndAListenerMayLeaveInItsCallback() throws Exception {
		// The self-removing listener is registered ahead of the recorder, so the recorder still
		// getting every event shows that removing a listener during delivery does not disturb the
		// others.
		engine.removeChannelScanListener(recorder);
		engine.addChannelScanListener(new ChannelScanListener() {
			public void processEvent(ChannelScanEvent e) {
				engine.removeChannelScanListener(this);
			}
		});
		engine.addChannelScanListener(recorder);
		// An array typed as the base TuningParameters is accepted as well as a DVB-C array.
		engine.startScan(0, new TuningParameters[] {at(259000)});
		assertTrue(finished.await(5, SECONDS));
		assertEquals("S259000:News One,Sport N1 F1/2", described());
	}

	@Test
	public void scanArgumentsPerType() {
		// The rules checked: null is refused; type 0 needs exactly one entry; type 1 needs at
		// least one; type 2 needs exactly two with the start strictly below the end; type 3 is
		// unknown.
		assertThrows(IllegalArgumentException.class, () -> engine.startScan(0, null));
		assertThrows(IllegalArgumentException.class, () -> engine.startScan(0, new DvbcTuningParameters[] {at(259000), at(267000)}));
		assertThrows(IllegalArgumentException.class, () -> engine.startScan(1, new DvbcTuningParameters[0]));
		assertThrows(IllegalArgumentException.class, () -> engine.startScan(2, new DvbcTuningParameters[] {at(259000)}));
		assertThrows(IllegalArgumentException.class, () -> engine.startScan(2, new DvbcTuningParameters[] {at(267000), at(259000)}));
		assertThrows(IllegalArgumentException.class, () -> engine.startScan(2, new DvbcTuningParameters[] {at(259000), at(259000)}));
		assertThrows(IllegalArgumentException.class, () -> engine.startScan(3, new DvbcTuningParameters[] {at(259000)}));
		// A refused call posts no events.
		assertTrue(events.isEmpty());
	}

	@Test
	public void cancelStopsTheScanAndReleaseDropsTheEngine() throws Exception {
		CountDownLatch first = new CountDownLatch(1);
		// Cancelling from the first event means 267000 is never reported and no finish event
		// follows, so the test waits on its own latch instead of finished.
		ChannelScanListener canceller = e -> {
			engine.cancel();
			first.countDown();
		};
		engine.addChannelScanListener(canceller);
		engine.startScan(1, new DvbcTuningParameters[] {at(259000), at(267000)});
		assertTrue(first.await(5, SECONDS));
		engine.removeChannelScanListener(canceller);
		assertEquals("S259000:News One,Sport", described());
		events.clear();
		// After the cancel the same engine still runs a new scan to completion.
		assertEquals("S267000:Movies N1 F1/1", scan(0, at(267000)));

		engine.release();
		assertNotSame(engine, ChannelScanEngine.getChannelScanEngine());
	}

	@Test
	public void scanStartedOnFinishRuns() throws Exception {
		AtomicBoolean restarted = new AtomicBoolean();
		engine.addChannelScanListener(e -> {
			try {
				// compareAndSet makes the restart happen once, on the first finish event only.
				if (e instanceof ChannelScanFinishEvent && restarted.compareAndSet(false, true))
					engine.startScan(0, new DvbcTuningParameters[] {at(267000)});
			} catch (ResourceException ex) {
				throw new AssertionError(ex);
			}
		});
		// Two finish events are expected: one from this scan and one from the scan started inside
		// the callback.
		finished = new CountDownLatch(2);
		engine.startScan(0, new DvbcTuningParameters[] {at(259000)});
		assertTrue(finished.await(5, SECONDS));
		assertEquals("S259000:News One,Sport N1 F1/2 S267000:Movies N1 F1/1", described());
	}

	@Test
	public void saveScanResultAndTheEpgListsIt() throws Exception {
		EPGManager epg = EPGManager.getEPGManager()[0];
		CountDownLatch updated = new CountDownLatch(1);
		StringBuilder names = new StringBuilder();
		EPGUpdateListener listener = e -> {
			for (ProgramService s : e.getServices())
				names.append(s.getServiceName());
			updated.countDown();
		};
		epg.addUpdateListener(listener);
		try {
			scan(0, at(267000));
			// Scan results do not reach the EPG until saveScanResult is called.
			assertEquals(0, epg.getServices(s -> true).length);
			assertTrue(engine.saveScanResult());
			// Saving posts an EPG update event whose services are the saved scan result, here only
			// Movies.
			assertTrue(updated.await(5, SECONDS));
			assertEquals("Movies", names.toString());
			assertEquals("Movies", epg.getServices(s -> true)[0].getServiceName());
		} finally {
			epg.removeUpdateListener(listener);
		}
	}
}
