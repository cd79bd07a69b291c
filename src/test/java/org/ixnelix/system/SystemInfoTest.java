/*
 * Reads hardware and software properties, some from values placed in the box and some the test
 * never sets. Hardware and OS versions come from box fields, and the serial number from NVM slot 9
 * as UTF-8 bytes.
 */
package org.ixnelix.system;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import ngbj.Box;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoTest {

	@Before
	public void setUp() {
		Box.reset();
	}

	@Test
	public void hardwareAndSoftwarePropertiesComeFromTheFileAndTheBox() {
		Box.hardwareVersion = "HW-2.1";
		Box.systemVersion = "4.4.2-build7";
		// The serial is stored as raw bytes and must read back as the same text.
		Box.nvm.put(9, "SN20140001".getBytes(StandardCharsets.UTF_8));

		// Flash size, model, middleware name and driver version are not set here, so they come
		// from a source other than these box fields.
		assertEquals("512MB", HardwareInfo.getProperty(HardwareInfo.FLASH_SIZE));
		assertEquals("HW-2.1", HardwareInfo.getProperty(HardwareInfo.HW_VERSION));
		assertEquals("SN20140001", HardwareInfo.getProperty(HardwareInfo.STB_SERIAL_NUMBER));
		assertEquals("STB model", HardwareInfo.getProperty(HardwareInfo.STB_MODEL));
		assertEquals("4.4.2-build7", SoftwareInfo.getProperty(SoftwareInfo.OS_VERSION));
		assertEquals("NGB middleware", SoftwareInfo.getProperty(SoftwareInfo.MW_NAME));
		assertEquals("1.0", SoftwareInfo.getProperty(SoftwareInfo.DRIVER_VERSION));
	}
}
