/*
 * Stand-in for the box's input device removal (native of PeripheralManager): the call names no
 * device, so the box only counts the requests in Box.
 */
package ngbj;

import org.ixnelix.system.PeripheralManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PeripheralManager.class)
public class ShadowPeripheralManager {

	@Implementation
	protected final void native_RemoveInputDevice() {
		synchronized (Box.class) {
			Box.inputDeviceRemovals++;
		}
	}
}
