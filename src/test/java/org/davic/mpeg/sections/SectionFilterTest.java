/*
 * Robolectric tests of DAVIC section filtering against the simulated Box. setUp places two
 * transport streams on network 10 and tunes interface 0 to the first. Each test then attaches
 * filter groups through attach, starts filters, and waits on one shared queue. The network
 * listener, the group and filter listeners and the resource client all add to that queue, so next
 * skips entries of other types until it finds the one it wants. tearDown detaches every group that
 * was made and releases the controller, so each test starts from a fresh tune.
 */
package org.davic.mpeg.sections;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ngbj.Box;
import ngbj.ShadowSectionUtils;

import org.davic.mpeg.NotAuthorizedException;
import org.davic.mpeg.TransportStream;
import org.davic.mpeg.TuningException;
import org.davic.mpeg.dvb.DvbTransportStream;
import org.davic.net.dvb.DvbLocator;
import org.davic.net.tuning.NetworkInterfaceController;
import org.davic.net.tuning.NetworkInterfaceListener;
import org.davic.net.tuning.NetworkInterfaceManager;
import org.davic.net.tuning.NetworkInterfaceTuningOverEvent;
import org.davic.net.tuning.StreamTable;
import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SectionFilterTest {
	/**
	 * One queue holds events of every kind plus the client's strings; entries skipped by one next
	 * call are lost to later calls, so order matters only among entries of the awaited type.
	 */
	private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
	/**
	 * This lambda is kept in a field so that tearDown can remove the same instance that tune
	 * added.
	 */
	private final NetworkInterfaceListener listener = events::add;
	private final NetworkInterfaceController controller = new NetworkInterfaceController(null);
	private final List<SectionFilterGroup> groups = new ArrayList<>();
	private Box.Ts ts;
	private TransportStream stream;

	/** A client that gives its filters up when asked, and records what it is told. */
	private final ResourceClient client = new ResourceClient() {
		// The client always agrees to release, so a high-priority group can take the filters
		// without being refused.
		public boolean requestRelease(ResourceProxy proxy, Object requestData) {
			return true;
		}

		public void release(ResourceProxy proxy) {
			events.add("release");
		}

		public void notifyRelease(ResourceProxy proxy) {
			events.add("notifyRelease");
		}
	};

	/** A whole section: 8 header bytes and a CRC, with the given header fields. */
	private static byte[] section(int tableId, int extension, int version, int number, int last) {
		// Byte 0 is the table_id, and 0xB0 sets the syntax indicator and clears the private one.
		// Together with 9 it gives section_length 9, which covers the five remaining header bytes
		// and the four CRC bytes, so the array is 3 + 9 = 12 bytes. Example: version 5 gives 0xC1
		// | 0x0A = 0xCB, where the low bit is current_next, and extension 2 gives the bytes 0 and
		// 2.
		return new byte[] { (byte) tableId, (byte) 0xB0, 9, (byte) (extension >> 8), (byte) extension,
				(byte) (0xC1 | version << 1), (byte) number, (byte) last, 1, 2, 3, 4 };
	}

	@Before
	public void setUp() throws Exception {
		// Box is configured through static members, so it is reset before each test's setup.
		Box.reset();
		Box.tunerIds = new int[] { 0, 1 };
		ts = Box.add(new Box.Ts(306000, 1, 10, 1));
		Box.add(new Box.Ts(314000, 1, 10, 2));
		stream = tune(new DvbLocator(10, 1));
	}

	@After
	public void tearDown() throws Exception {
		groups.forEach(SectionFilterGroup::detach);
		NetworkInterfaceManager.getInstance().getNetworkInterfaces()[0].removeNetworkInterfaceListener(listener);
		controller.release();
	}

	private TransportStream tune(DvbLocator locator) throws Exception {
		// Interface 0 must be reserved before it can be tuned, and the listener is added before
		// tune so that the tuning-over event cannot be missed.
		controller.reserve(NetworkInterfaceManager.getInstance().getNetworkInterfaces()[0], null);
		controller.getNetworkInterface().addNetworkInterfaceListener(listener);
		controller.tune(locator);
		next(NetworkInterfaceTuningOverEvent.class);
		return controller.getNetworkInterface().getCurrentTransportStream();
	}

	private SectionFilterGroup attach(int filters, boolean priority) throws Exception {
		SectionFilterGroup group = new SectionFilterGroup(filters, priority);
		groups.add(group);
		group.addResourceStatusEventListener(events::add);
		group.attach(stream, client, null);
		return group;
	}

	private <T extends SectionFilter> T listen(T filter) {
		filter.addSectionFilterListener(events::add);
		return filter;
	}

	private <T> T next(Class<T> type) throws InterruptedException {
		// Each poll waits up to 5 seconds and drops entries of other types, and a quiet queue ends
		// the loop. Example: with the queue [tuning event, SectionAvailableEvent] and
		// SectionAvailableEvent as the type, the first entry is dropped and the second is
		// returned.
		for (Object e; (e = events.poll(5, TimeUnit.SECONDS)) != null;) {
			if (type.isInstance(e)) {
				return type.cast(e);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	@Test
	public void simpleFilterDeliversTheMatchingSection() throws Exception {
		// PID 0x11 carries three sections, and only the second matches table 0x42 with the
		// extension bytes 0, 2 under the mask FF FF: the first has extension 1, and the third has
		// table 0x46.
		ts.sections.put(0x11, Arrays.asList(section(0x42, 1, 3, 0, 0), section(0x42, 2, 5, 0, 1), section(0x46, 2, 5, 0, 0)));
		SimpleSectionFilter filter = listen(attach(1, false).newSimpleSectionFilter());
		filter.startFiltering("app", 0x11, 0x42, new byte[] { 0, 2 }, new byte[] { (byte) 0xFF, (byte) 0xFF });
		assertEquals("app", next(SectionAvailableEvent.class).getAppData());
		Section s = filter.getSection();
		// Each accessor reads back a field that section() packed, including the indicator bits
		// from 0xB0 and the current_next bit from 0xC1.
		assertEquals(0x42, s.table_id());
		assertEquals(2, s.table_id_extension());
		assertEquals(5, s.version_number());
		assertEquals(0, s.section_number());
		assertEquals(1, s.last_section_number());
		assertEquals(9, s.section_length());
		assertTrue(s.section_syntax_indicator());
		assertTrue(s.current_next_indicator());
		assertFalse(s.private_indicator());
	}

	@Test
	public void aListenerThatRemovesItselfLeavesTheEventToTheNext() throws Exception {
		ts.sections.put(0x11, Arrays.asList(section(0x42, 1, 3, 0, 0)));
		SimpleSectionFilter filter = attach(1, false).newSimpleSectionFilter();
		filter.addSectionFilterListener(new SectionFilterListener() {
			public void sectionFilterUpdate(SectionFilterEvent e) {
				filter.removeSectionFilterListener(this);
			}
		});
		// listen adds the queue listener after the self-removing one, so the assert shows that
		// dispatch continues past a removal made during the event.
		listen(filter).startFiltering("app", 0x11);
		assertEquals("app", next(SectionAvailableEvent.class).getAppData());
	}

	@Test
	public void tableFilterCollectsTheWholeTable() throws Exception {
		// The sections arrive out of order and mixed with table 0x4A; the filter keeps only the
		// two 0x42 sections, and the test expects them ordered by section number.
		ts.sections.put(0x11, Arrays.asList(section(0x42, 1, 3, 1, 1), section(0x4A, 1, 3, 0, 1), section(0x42, 1, 3, 0, 1)));
		TableSectionFilter filter = listen(attach(1, false).newTableSectionFilter());
		filter.startFiltering(null, 0x11, 0x42);
		next(EndOfFilteringEvent.class);
		Section[] table = filter.getSections();
		assertEquals(2, table.length);
		assertEquals(0, table[0].section_number());
		assertEquals(1, table[1].section_number());
	}

	@Test
	public void tableFilterReportsVersionChangeAndIncompleteTable() throws Exception {
		// Both sections belong to two-section tables but differ in version, 3 and 4, so the table
		// never completes and the version change is reported instead.
		ts.sections.put(0x11, Arrays.asList(section(0x42, 1, 3, 0, 1), section(0x42, 1, 4, 0, 1)));
		TableSectionFilter filter = listen(attach(1, false).newTableSectionFilter());
		filter.startFiltering("app", 0x11, 0x42);
		VersionChangeDetectedEvent change = next(VersionChangeDetectedEvent.class);
		assertEquals("app", change.getAppData());
		assertEquals(3, change.getOriginalVersion());
		assertEquals(4, change.getNewVersion());
		// Stopping a table filter whose table is unfinished produces an IncompleteFilteringEvent.
		filter.stopFiltering();
		next(IncompleteFilteringEvent.class);
	}

	@Test
	public void ringFilterEndsWhenFull() throws Exception {
		// Three sections go to a ring of 2: the first two fill it and end the filtering, so the
		// third 0x70 section never lands.
		ts.sections.put(0x12, Arrays.asList(section(0x70, 0, 0, 0, 0), section(0x73, 0, 0, 0, 0), section(0x70, 0, 0, 0, 0)));
		RingSectionFilter filter = listen(attach(1, false).newRingSectionFilter(2));
		filter.startFiltering(null, 0x12);
		next(EndOfFilteringEvent.class);
		assertEquals(0x70, filter.getSections()[0].table_id());
		assertEquals(0x73, filter.getSections()[1].table_id());
	}

	@Test
	public void timesOutWithoutSections() throws Exception {
		SimpleSectionFilter filter = listen(attach(1, false).newSimpleSectionFilter());
		// The timeout is 100 ms on PID 0x13, which has no sections, so the TimeOutEvent arrives
		// well within the 5-second wait in next.
		filter.setTimeOut(100);
		filter.startFiltering("app", 0x13);
		assertEquals("app", next(TimeOutEvent.class).getAppData());
	}

	@Test
	public void highPriorityGroupPreemptsLowPriorityOne() throws Exception {
		// A low-priority group takes all ShadowSectionUtils.FILTERS filters, so a second
		// low-priority attach of even one filter must fail.
		SectionFilterGroup low = attach(ShadowSectionUtils.FILTERS, false);
		low.newSimpleSectionFilter();
		try {
			attach(1, false);
			fail();
		} catch (FilterResourceException expected) {
		}
		// A high-priority attach then takes the filters: the client agrees, receives release and
		// then notifyRelease, and the low group is forced off and left with no source.
		attach(1, true);
		assertEquals("release", next(String.class));
		assertEquals("notifyRelease", next(String.class));
		assertSame(low, next(ForcedDisconnectedEvent.class).getSource());
		assertNull(low.getSource());
	}

	@Test
	public void retuningAwayDisconnectsStartedFilters() throws Exception {
		SectionFilterGroup group = attach(1, false);
		group.newSimpleSectionFilter().startFiltering(null, 0x13);
		// Retuning the shared controller to the other stream while a filter runs must disconnect
		// the group.
		controller.tune(new DvbLocator(10, 2));
		assertSame(group, next(ForcedDisconnectedEvent.class).getSource());
		// the tune ends here, not in the next test
		for (int i = 0; i < 500 && controller.getNetworkInterface().getLocator() == null; i++) {
			// The loop waits at most 500 × 10 ms = 5 seconds and stops as soon as the interface
			// reports a locator.
			Thread.sleep(10);
		}
	}

	@Test(expected = NotAuthorizedException.class)
	public void scrambledPidIsNotAuthorized() throws Exception {
		// PID 0x14 is marked scrambled on the tuned stream, so starting a filter on it must throw.
		ts.scrambledPids.add(0x14);
		attach(1, false).newSimpleSectionFilter().startFiltering(null, 0x14);
	}

	@Test
	public void rejectsBadGroupsFiltersAndSources() throws Exception {
		try {
			new SectionFilterGroup(0);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		SectionFilterGroup group = new SectionFilterGroup(1);
		SimpleSectionFilter filter = group.newSimpleSectionFilter();
		byte[] one = { 1 };
		byte[] two = { 1, 2 };
		// Each row fills the four arrays of the offset form: a positive definition without its
		// mask, a definition and mask of different lengths, and a negative mask without a
		// definition; every row must be refused.
		byte[][][] bad = { { one, null, null, null }, { one, two, null, null }, { null, null, null, one } };
		for (byte[][] def : bad) {
			try {
				filter.startFiltering(null, 0x10, 0x42, 3, def[0], def[1], def[2], def[3]);
				fail();
			} catch (IllegalFilterDefinitionException expected) {
			}
		}
		// PID -1 and table ID -2 are refused, and so are offsets 2 and 32, which lie outside the
		// range the filter accepts even with one-byte definitions.
		for (int[] pidTableOffset : new int[][] { { -1, 0, 0 }, { 0x10, -2, 0 }, { 0x10, 0, 2 }, { 0x10, 0, 32 } }) {
			try {
				filter.startFiltering(null, pidTableOffset[0], pidTableOffset[1], pidTableOffset[2], one, one);
				fail();
			} catch (IllegalFilterDefinitionException expected) {
			}
		}
		try {
			group.newTableSectionFilter().startFiltering(null, 0x10);
			fail();
		} catch (IllegalFilterDefinitionException expected) {
		}
		try {
			// A stream that is not tuned gives a TuningException, while a stream object the test
			// makes up gives an InvalidSourceException.
			group.attach(StreamTable.getTransportStreams(new DvbLocator(10, 2))[0], client, null);
			fail();
		} catch (TuningException expected) {
		}
		try {
			group.attach(new DvbTransportStream(1, 10, 9), client, null);
			fail();
		} catch (InvalidSourceException expected) {
		}
	}
}
