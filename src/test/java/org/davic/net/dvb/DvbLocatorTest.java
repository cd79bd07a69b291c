/*
 * Checks that DvbLocator parses, formats, compares and rejects locators, and that
 * DvbNetworkBoundLocator adds a network ID without changing equality or text form.
 */
package org.davic.net.dvb;

import static org.junit.Assert.*;

import org.davic.net.InvalidLocatorException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DvbLocatorTest {

	@Before
	public void setUp() {
		ngbj.Box.reset();
	}

	@Test
	public void parseFormatAndCompare() throws Exception {
		// The upper-case scheme and the backslash are both accepted. Fields are hex, component
		// tags are joined by "&" and the event ID follows ";".
		DvbLocator l = new DvbLocator("DVB://233a.4.1044.1&2;5f/dir\\file");
		assertEquals(0x233a, l.getOriginalNetworkId());
		assertEquals(4, l.getTransportStreamId());
		assertEquals(0x1044, l.getServiceId());
		assertArrayEquals(new int[] { 1, 2 }, l.getComponentTags());
		assertEquals(0x5f, l.getEventId());
		assertEquals("/dir/file", l.getFilePath());
		DvbLocator built = new DvbLocator(0x233a, 4, 0x1044, 0x5f, new int[] { 1, 2 }, "/dir/file");
		// Formatting lower-cases the scheme, so the parsed locator and the built one compare and
		// hash alike.
		assertEquals("dvb://233a.4.1044.1&2;5f/dir/file", built.toExternalForm());
		assertEquals(built, l);
		assertEquals(built.hashCode(), l.hashCode());
		// A service ID of -1 drops the service and the event from the text, so the 7 never
		// appears.
		assertEquals("dvb://233a.4", new DvbLocator(0x233a, 4, -1, 7).toExternalForm());
		assertNotEquals(new DvbLocator(0x233a, 4, 0x1045), new DvbLocator("dvb://233a.4.1044"));
		// An empty transport stream field parses to -1 and formats back as an empty field.
		DvbLocator noTs = new DvbLocator("dvb://1..5");
		assertEquals(-1, noTs.getTransportStreamId());
		assertEquals(5, noTs.getServiceId());
		assertEquals("dvb://1..5", noTs.toExternalForm());
		// A scheme other than dvb is kept as given.
		assertEquals("rawipqam://10.0.0.1:80", new DvbLocator("rawipqam://10.0.0.1:80").toExternalForm());
	}

	@Test
	public void badLocatorsAreRejected() {
		for (String bad : new String[] { "http://1.2.3", "dvb://1", "dvb://x.2.3", "dvb://1.2.3;-2", "dvb://1.2.3.-4" }) {
			try {
				new DvbLocator(bad);
				fail(bad);
			} catch (InvalidLocatorException expected) {
			}
		}
		try {
			// A parsed -1 marks an absent field, but -2 is refused.
			new DvbLocator(1, -2, 3);
			fail();
		} catch (InvalidLocatorException expected) {
		}
	}

	@Test
	public void networkBoundLocators() throws Exception {
		DvbLocator unbound = new DvbLocator(0x20, 0x30, 0x101, 7);
		DvbNetworkBoundLocator bound = new DvbNetworkBoundLocator(unbound, 0x10);
		assertEquals(0x10, bound.getNetworkId());
		assertEquals(0x20, bound.getOriginalNetworkId());
		assertEquals(0x30, bound.getTransportStreamId());
		assertEquals(0x101, bound.getServiceId());
		assertEquals(7, bound.getEventId());
		// The network ID 0x10 is left out of the text, and the bound locator still equals the
		// unbound one.
		assertEquals("dvb://20.30.101;7", bound.toExternalForm());
		assertEquals(unbound, bound);
		try {
			new DvbNetworkBoundLocator(null, 0x10);
			fail();
		} catch (InvalidLocatorException expected) {
		}
	}
}
