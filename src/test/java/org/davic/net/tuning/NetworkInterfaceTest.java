/*
 * Drives the tuning API against the plant simulated in Box. Two tuner IDs give two network
 * interfaces, and two cable streams at 306000 and 314000 share network 1 and original network 10,
 * with tsids 1 and 2. Each test reserves through a NetworkInterfaceController, then tunes, and
 * waits on one queue that receives both interface and resource-status events. tearDown releases
 * any reservation still held, so the next test finds the interface free.
 */
package org.davic.net.tuning;

import static org.junit.Assert.*;

import impl.davic.net.tuning.NetworkInterfaceImpl;
import impl.davic.net.tuning.TuningUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ngbj.Box;
import ngbj.ShadowTuningUtils;

import org.davic.mpeg.TransportStream;
import org.davic.mpeg.dvb.DvbTransportStream;
import org.davic.net.dvb.DvbLocator;
import org.davic.net.dvb.DvbNetworkBoundLocator;
import org.davic.resources.ResourceStatusListener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkInterfaceTest {
	/**
	 * Both listeners add to this one queue, so events of both kinds arrive in delivery order.
	 */
	private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
	private final NetworkInterfaceListener listener = events::add;
	private final ResourceStatusListener resourceListener = events::add;
	/**
	 * tearDown releases this controller only when it holds an interface, since a release without
	 * one throws NotOwnerException.
	 */
	private final NetworkInterfaceController controller = new NetworkInterfaceController(null);
	private NetworkInterfaceManager manager;
	private NetworkInterface nwif;
	private Box.Ts a, b;

	@Before
	public void setUp() {
		Box.reset();
		Box.tunerIds = new int[] { 0, 1 };
		a = Box.add(new Box.Ts(306000, 1, 10, 1));
		b = Box.add(new Box.Ts(314000, 1, 10, 2));
		manager = NetworkInterfaceManager.getInstance();
		nwif = manager.getNetworkInterfaces()[0];
		nwif.addNetworkInterfaceListener(listener);
	}

	@After
	public void tearDown() throws Exception {
		manager.removeResourceStatusEventListener(resourceListener);
		nwif.removeNetworkInterfaceListener(listener);
		if (controller.getNetworkInterface() != null) {
			controller.release();
		}
	}

	/**
	 * Waits up to five seconds for each event and drops events of other classes. It fails once the
	 * queue stays empty that long.
	 */
	private <T> T next(Class<T> type) throws InterruptedException {
		for (Object e; (e = events.poll(5, TimeUnit.SECONDS)) != null;) {
			if (type.isInstance(e)) {
				return type.cast(e);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private int tunerId() {
		// Only the implementation class gives the tuner ID that TuningUtils takes.
		return ((NetworkInterfaceImpl) nwif).getTunerId();
	}

	@Test
	public void listsReservesAndReleasesInterfaces() throws Exception {
		NetworkInterface[] all = manager.getNetworkInterfaces();
		assertEquals(2, all.length);
		for (NetworkInterface n : all) {
			assertTrue(n.isLocal());
			assertEquals(ShadowTuningUtils.CABLE, n.getDeliverySystemType());
		}
		manager.addResourceStatusEventListener(resourceListener);
		controller.reserve(nwif, null);
		assertSame(nwif, next(NetworkInterfaceReservedEvent.class).getSource());
		assertTrue(nwif.isReserved());
		try {
			// The interface is held by controller, so a second controller finds no free interface.
			new NetworkInterfaceController(null).reserve(nwif, null);
			fail();
		} catch (NoFreeInterfaceException expected) {
		}
		controller.release();
		assertSame(nwif, next(NetworkInterfaceReleasedEvent.class).getSource());
		assertFalse(nwif.isReserved());
		try {
			// After the release this controller owns nothing, so a second release is refused.
			controller.release();
			fail();
		} catch (NotOwnerException expected) {
		}
	}

	@Test
	public void tunesToLocator() throws Exception {
		// Stream b has tsid 2, the one DvbLocator(10, 2) selects. The strength and quality set
		// here are read back through the tuner below.
		b.signalStrength = 73;
		b.signalQuality = 88;
		controller.reserve(nwif, null);
		controller.tune(new DvbLocator(10, 2));
		assertSame(nwif, next(NetworkInterfaceTuningEvent.class).getSource());
		assertEquals(NetworkInterfaceTuningOverEvent.SUCCEEDED, next(NetworkInterfaceTuningOverEvent.class).getStatus());
		DvbTransportStream current = (DvbTransportStream) nwif.getCurrentTransportStream();
		assertEquals(2, current.getTransportStreamId());
		assertEquals(10, current.getOriginalNetworkId());
		assertEquals(1, current.getNetworkId());
		DvbNetworkBoundLocator locator = (DvbNetworkBoundLocator) nwif.getLocator();
		assertEquals(new DvbLocator(10, 2), locator);
		assertEquals(1, locator.getNetworkId());
		// Both streams of the plant are listed, not only the tuned one.
		assertEquals(2, nwif.listAccessibleTransportStreams().length);
		assertEquals(73, TuningUtils.getSignalIntensity(tunerId()));
		assertEquals(88, TuningUtils.getSignalQuality(tunerId()));
	}

	@Test
	public void tunesToStreamAndReservesTheInterfaceTunedToALocator() throws Exception {
		controller.reserve(nwif, null);
		TransportStream streamA = StreamTable.getTransportStreams(new DvbLocator(10, 1))[0];
		controller.tune(streamA);
		assertEquals(NetworkInterfaceTuningOverEvent.SUCCEEDED, next(NetworkInterfaceTuningOverEvent.class).getStatus());
		assertSame(streamA, nwif.getCurrentTransportStream());
		assertSame(nwif, manager.getNetworkInterface(streamA));
		controller.release();

		NetworkInterfaceController other = new NetworkInterfaceController(null);
		// reserveFor picks the interface already tuned to stream (10, 1) rather than the other
		// one.
		other.reserveFor(new DvbLocator(10, 1), null);
		assertSame(nwif, other.getNetworkInterface());
		other.release();
	}

	@Test
	public void reservesForAnUntunedLocatorAndReleasesTheHeldInterface() throws Exception {
		Box.add(new Box.Ts(322000, 1, 10, 3));
		controller.reserve(nwif, null);
		// Stream 3 is on no tuner, so the controller moves to another interface and gives up nwif,
		// which the next controller can then reserve.
		controller.reserveFor(new DvbLocator(10, 3), null);
		assertNotSame(nwif, controller.getNetworkInterface());
		assertFalse(nwif.isReserved());
		NetworkInterfaceController other = new NetworkInterfaceController(null);
		other.reserve(nwif, null);
		assertSame(nwif, other.getNetworkInterface());
		other.release();
	}

	@Test
	public void tuningToAStreamThePlantLacksFails() throws Exception {
		// TuningUtils is called directly, without a reservation. No stream in Box has frequency
		// 999000, so tuning fails and leaves no stream and no signal.
		TuningUtils.tune(tunerId(), 999000, 3, 6875);
		assertEquals(NetworkInterfaceTuningOverEvent.FAILED, next(NetworkInterfaceTuningOverEvent.class).getStatus());
		assertNull(nwif.getCurrentTransportStream());
		assertEquals(0, TuningUtils.getSignalIntensity(tunerId()));
	}

	@Test
	public void refusesTuningWithoutReservationOrToAnUnknownStream() throws Exception {
		try {
			controller.tune(new DvbLocator(10, 1));
			fail();
		} catch (NotOwnerException expected) {
		}
		controller.reserve(nwif, null);
		try {
			// Even with a reservation, a tsid the plant lacks is refused before any tuning.
			controller.tune(new DvbLocator(10, 7));
			fail();
		} catch (StreamNotFoundException expected) {
		}
		try {
			new NetworkInterfaceController(null).reserveFor(new DvbLocator(10, 7), null);
			fail();
		} catch (StreamNotFoundException expected) {
		}
	}
}
