/*
 * Stand-in for the box's system values (natives of JZSystemInfo): the hardware and system versions
 * and the front panel NVM items kept in Box.
 */
package ngbj;

import org.ixnelix.system.jzsysteminfo.JZSystemInfo;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JZSystemInfo.class)
public class ShadowJZSystemInfo {

	@Implementation
	protected String dvb_GetHardWareVersion() {
		return Box.hardwareVersion;
	}

	@Implementation
	protected byte[] dvb_NVMReadAndroidSerial(int index) {
		synchronized (Box.class) {
			byte[] item = Box.nvm.get(index);
			return item == null ? null : item.clone();
		}
	}

	@Implementation
	protected String dvb_GetSystemVersion() {
		return Box.systemVersion;
	}
}
