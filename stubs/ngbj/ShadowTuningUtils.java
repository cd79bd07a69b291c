/*
 * Stand-in for the box's tuners (the natives of TuningUtils in ngbj_jni). It keeps nothing of its
 * own: a tune looks the stream up in Box.plant and records it in Box.tuned (removed when the plant
 * lacks it), which the SI and section stand-ins treat as the tuner's current stream. The tuner
 * answers "tuning" to the first status poll after a tune, then locked if tuned, else unlocked.
 * Retuning away from a stream reports the tuner's started section filters disconnected.
 */
package ngbj;

import impl.davic.net.tuning.TuningUtils;

import java.util.List;
import java.util.function.Predicate;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TuningUtils.class)
public class ShadowTuningUtils {
	/** The delivery system of every tuner: cable (the tag of the cable delivery system descriptor). */
	public static final int CABLE = 0x44;
	private static final int LOCK = 0, UNLOCK = 1, TUNING = 2;

	@Implementation
	protected static int[] native_getAllTuners() {
		return Box.tunerIds.clone();
	}

	@Implementation
	protected static int native_getDeliverySystemType(int tunerId) {
		return CABLE;
	}

	@Implementation
	protected static void native_tuneStream(int tunerId, int originalNetworkId, int transportStreanId) {
		tune(tunerId, ts -> ts.originalNetworkId == originalNetworkId && ts.transportStreamId == transportStreanId);
	}

	@Implementation
	protected static void native_tune(int tunerId, int frequency, int modulation, int symbolRate) {
		tune(tunerId, ts -> ts.frequency == frequency && ts.modulation == modulation && ts.symbolRate == symbolRate);
	}

	@Implementation
	protected static int native_getTunerStatus(int tunerId) {
		synchronized (Box.class) {
			return Box.tuning.remove(tunerId) ? TUNING : Box.tuned.containsKey(tunerId) ? LOCK : UNLOCK;
		}
	}

	@Implementation
	protected static int native_getSignalIntensity(int tunerId) {
		Box.Ts ts = locked(tunerId);
		return ts == null ? 0 : ts.signalStrength;
	}

	@Implementation
	protected static int native_getSignalQuality(int tunerId) {
		Box.Ts ts = locked(tunerId);
		return ts == null ? 0 : ts.signalQuality;
	}

	private static Box.Ts locked(int tunerId) {
		synchronized (Box.class) {
			return Box.tuning.contains(tunerId) ? null : Box.tuned.get(tunerId);
		}
	}

	private static void tune(int tunerId, Predicate<Box.Ts> wanted) {
		Box.Ts found = null, before;
		synchronized (Box.class) {
			for (List<Box.Ts> streams : Box.plant.values()) {
				for (Box.Ts ts : streams) {
					if (found == null && wanted.test(ts)) {
						found = ts;
					}
				}
			}
			before = found != null ? Box.tuned.put(tunerId, found) : Box.tuned.remove(tunerId);
			Box.tuning.add(tunerId);
		}
		if (before != null && before != found) {
			ShadowSectionUtils.disconnect(tunerId);
		}
	}
}
