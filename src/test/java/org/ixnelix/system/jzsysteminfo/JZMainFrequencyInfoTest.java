/*
 * Checks that JZMainFrequencyInfo reads the main frequency parameters, writes new ones, and that a
 * fresh instance reads back what was written. setUp restores the DataAccess defaults, so each test
 * starts from 714000, 6952, modulation 4, UMT PID 7200 and table ID 201.
 */
package org.ixnelix.system.jzsysteminfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.ixnelix.system.DataAccess;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JZMainFrequencyInfoTest {

	@Before
	public void setUp() {
		ngbj.Box.reset();
		assertTrue(DataAccess.getInstance().restoreDefault());
	}

	@Test
	public void readsSetsAndReadsBackTheMainFrequency() {
		JZMainFrequencyInfo info = new JZMainFrequencyInfo();
		assertEquals(714000, info.getFrequency());
		assertEquals(6952, info.getSymbolRate());
		assertEquals(4, info.getModulation());
		assertEquals(7200, info.getUMTPID());
		assertEquals(201, info.getUMTTableID());

		// Both setters report success, and a new instance sees the values, so they are kept
		// outside the instance that wrote them.
		assertTrue(info.SetFrequency(698000, 6900, 5));
		assertTrue(info.SetUMT(7400, 203));
		JZMainFrequencyInfo again = new JZMainFrequencyInfo();
		assertEquals(698000, again.getFrequency());
		assertEquals(6900, again.getSymbolRate());
		assertEquals(5, again.getModulation());
		assertEquals(7400, again.getUMTPID());
		assertEquals(203, again.getUMTTableID());
	}

	@Test
	public void modulationOutOfRangeReadsAsQam64() {
		// SetFrequency still accepts the out-of-range modulation 9, but it reads back as 3.
		assertTrue(new JZMainFrequencyInfo().SetFrequency(698000, 6900, 9));
		assertEquals(3, new JZMainFrequencyInfo().getModulation());
	}
}
