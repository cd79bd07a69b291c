/*
 * Stand-in for the box's EPG natives of EPGManagerImpl (library ngbj_jni). It keeps nothing of its
 * own: the tuner ids, the saved service list and the events of its services come from Box (present
 * and following by the box clock), and the manager of each tuner that listens for changes of the
 * saved list is kept in Box.epgListeners.
 */
package ngbj;

import impl.ngb.toolkit.epg.EPGManagerImpl;
import impl.ngb.toolkit.epg.ProgramEventObject;
import impl.ngb.toolkit.epg.ProgramServiceObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ngbj.Box.Ev;
import ngbj.Box.Svc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(EPGManagerImpl.class)
public class ShadowEPGManagerImpl {
	@RealObject
	private EPGManagerImpl real;

	@Implementation
	protected static int[] native_getAllTuners() {
		return Box.tunerIds.clone();
	}

	@Implementation
	protected void startUpdateListener(int tunerID) {
		synchronized (Box.class) {
			Box.epgListeners.put(tunerID, real);
		}
	}

	@Implementation
	protected void stopUpdateListener(int tunerID) {
		synchronized (Box.class) {
			Box.epgListeners.remove(tunerID);
		}
	}

	@Implementation
	protected static ProgramServiceObject[] getAllProgramServices(int tunerID) {
		return services();
	}

	@Implementation
	protected static ProgramEventObject[] getAllProgramEvents(int tunerID, int originalNetworkID,
			int networkID, int TSID, int serviceID) {
		List<ProgramEventObject> out = new ArrayList<>();
		Svc s = find(originalNetworkID, networkID, TSID, serviceID);
		if (s != null)
			for (Ev e : s.events)
				out.add(event(s, e));
		return out.toArray(new ProgramEventObject[0]);
	}

	@Implementation
	protected static ProgramEventObject getPresentProgramEvent(int tunerID, int originalNetworkID,
			int networkID, int TSID, int serviceID) {
		Svc s = find(originalNetworkID, networkID, TSID, serviceID);
		Ev e = s == null ? null : present(s);
		return e == null ? null : event(s, e);
	}

	@Implementation
	protected static ProgramEventObject getFollowingProgramEvent(int tunerID, int originalNetworkID,
			int networkID, int TSID, int serviceID) {
		Svc s = find(originalNetworkID, networkID, TSID, serviceID);
		if (s == null)
			return null;
		Ev p = present(s);
		Date from = p != null ? end(p) : Box.now();
		Ev next = null;
		for (Ev e : s.events)
			if (!e.start.before(from) && (next == null || e.start.before(next.start)))
				next = e;
		return next == null ? null : event(s, next);
	}

	@Implementation
	protected final void removeScanResults() {
		synchronized (Box.class) {
			Box.saved.clear();
		}
		savedChanged();
	}

	/** The box reports its changed saved list to every listening manager, on a worker thread. */
	static void savedChanged() {
		ProgramServiceObject[] list = services();
		List<Object> managers;
		synchronized (Box.class) {
			managers = new ArrayList<>(Box.epgListeners.values());
		}
		new Thread(() -> {
			for (Object m : managers)
				((EPGManagerImpl) m).setServiceUpdateCall(list);
		}).start();
	}

	private static ProgramServiceObject[] services() {
		List<ProgramServiceObject> out = new ArrayList<>();
		synchronized (Box.class) {
			for (Svc s : Box.saved) {
				ProgramServiceObject o = new ProgramServiceObject();
				o.serviceName = s.name;
				o.originalNetworkID = s.ts.originalNetworkId;
				o.networkID = s.ts.networkId;
				o.tsID = s.ts.transportStreamId;
				o.serviceID = s.serviceId;
				o.serviceType = s.serviceType;
				o.logicNumber = s.channelNumber;
				o.CAFreeMode = s.freeCA;
				o.freq = s.ts.frequency;
				out.add(o);
			}
		}
		return out.toArray(new ProgramServiceObject[0]);
	}

	/** The saved service with these ids (-1 means any). */
	private static Svc find(int onid, int nid, int tsid, int sid) {
		synchronized (Box.class) {
			for (Svc s : Box.saved)
				if ((onid == -1 || onid == s.ts.originalNetworkId) && (nid == -1 || nid == s.ts.networkId)
						&& (tsid == -1 || tsid == s.ts.transportStreamId) && (sid == -1 || sid == s.serviceId))
					return s;
		}
		return null;
	}

	private static Date end(Ev e) {
		return new Date(e.start.getTime() + e.duration * 1000);
	}

	private static Ev present(Svc s) {
		Date now = Box.now();
		for (Ev e : s.events)
			if (!e.start.after(now) && now.before(end(e)))
				return e;
		return null;
	}

	private static ProgramEventObject event(Svc s, Ev e) {
		ProgramEventObject o = new ProgramEventObject();
		ReflectionHelpers.setField(o, "eventId", e.eventId);
		ReflectionHelpers.setField(o, "title", e.name);
		ReflectionHelpers.setField(o, "shortDesp", e.description);
		ReflectionHelpers.setField(o, "languageCode", "");
		ReflectionHelpers.setField(o, "beginDate", e.start);
		ReflectionHelpers.setField(o, "duration", e.duration);
		ReflectionHelpers.setField(o, "nibbles", e.nibbles);
		ReflectionHelpers.setField(o, "CALockMode", s.freeCA);
		return o;
	}
}
