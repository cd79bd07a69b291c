/*
 * Stand-in for the box's VOD natives of EventVODManagerService (ngbj_jni): VOD_GetVODInfo answers
 * the box's VOD carriers (Box.vodCarriers), and VOD events put on the box (Box.vodEvent) are handed
 * on to the middleware's service through DealVODEvent on a worker thread. It keeps no state of its own.
 */
package ngbj;

import java.util.Vector;

import org.ixnelix.toolkit.vod.EventVODManagerService;
import org.ixnelix.toolkit.vod.VODInfo;
import org.ixnelix.toolkit.vod.VODManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(EventVODManagerService.class)
public class ShadowEventVODManagerService {

	@Implementation
	protected static VODInfo[] VOD_GetVODInfo() {
		synchronized (Box.class) {
			VODInfo[] infos = new VODInfo[Box.vodCarriers.size()];
			for (int i = 0; i < infos.length; i++) {
				Box.Vod v = Box.vodCarriers.get(i);
				VODInfo info = new VODInfo();
				ReflectionHelpers.setField(info, "m_VodFre", v.frequency);
				ReflectionHelpers.setField(info, "m_VodSymb", (short) v.symbolRate);
				ReflectionHelpers.setField(info, "m_VodQam", (char) v.qam);
				ReflectionHelpers.setField(info, "m_RegionId", v.regionId);
				ReflectionHelpers.setField(info, "m_VodSection", v.section);
				ReflectionHelpers.setField(info, "invalid_flag", v.invalidFlag);
				infos[i] = info;
			}
			return infos;
		}
	}

	/**
	 * Hands the pending VOD events, in order, to the first service VODManager made, as the device does
	 * from its own thread; with no service yet there is nobody to tell, and they are dropped.
	 */
	static void handOn() {
		new Thread(() -> {
			synchronized (ShadowEventVODManagerService.class) {
				Integer type;
				while ((type = next()) != null) {
					Vector<EventVODManagerService> services = ReflectionHelpers.getStaticField(VODManager.class, "THE_INSTANCES");
					if (!services.isEmpty())
						services.get(0).DealVODEvent(type);
				}
			}
		}, "box-vod-events").start();
	}

	private static Integer next() {
		synchronized (Box.class) {
			return Box.vodEvents.isEmpty() ? null : Box.vodEvents.remove(0);
		}
	}
}
