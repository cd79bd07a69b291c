/*
 * Tests the DataAccess singleton, which keeps named JSON sections that can be saved to and
 * restored from an NVM file. setUp resets the box and restores defaults so every test starts from
 * the default sections, e.g. "{}" for NTP.
 */
package org.ixnelix.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataAccessTest {

	private final DataAccess store = DataAccess.getInstance();

	@Before
	public void setUp() {
		ngbj.Box.reset();
		// restoreDefault must succeed, or the defaults the tests expect would not hold.
		assertTrue(store.restoreDefault());
	}

	@Test
	public void getsSetsSavesAndRestores() {
		assertEquals("{}", store.getProperty("NTP"));
		// setProperty returns 1 for an accepted value.
		assertEquals(1, store.setProperty("NTP", "{\"server\":\"127.0.0.1\"}"));
		assertTrue(store.saveToNvm());
		// Overwritten so the restore below can be seen to bring back the saved server value.
		store.setProperty("NTP", "{}");
		assertTrue(store.restoreFromNvm());
		assertEquals("{\"server\":\"127.0.0.1\"}", store.getProperty("NTP"));
		assertTrue(store.restoreDefault());
		assertEquals("{}", store.getProperty("NTP"));
	}

	@Test
	public void refusesValuesThatAreNotJsonAndMissingKeys() throws Exception {
		// A value that is not complete JSON is refused with 0, and the section keeps its previous
		// value.
		assertEquals(0, store.setProperty("Portal", "{\"url\":"));
		assertEquals("{}", store.getProperty("Portal"));
		// Unknown sections read as null.
		assertNull(store.getProperty("NoSuchSection"));

		// an NVM file lacking a section: the restore stops there, earlier sections already replaced
		try (FileWriter w = new FileWriter(System.getProperty("ngb.root") + "/private/data_access_nvm.json")) {
			// Written under the directory named by the ngb.root system property, which is where
			// restoreFromNvm reads from.
			w.write("{\"DVBMainFrequencyInfo\":{\"deliveryType\":2,\"umtpid\":1,\"umttableid\":2}}");
		}
		assertFalse(store.restoreFromNvm());
		// The section read from the file stays applied even though restoreFromNvm reported
		// failure.
		assertEquals("{\"deliveryType\":2,\"umtpid\":1,\"umttableid\":2}", store.getProperty("DVBMainFrequencyInfo"));
	}
}
