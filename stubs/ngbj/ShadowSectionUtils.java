/*
 * Stand-in for the box's demux section filters (the natives of SectionUtils in ngbj_jni). It keeps
 * a pool of FILTERS filters in Box.sectionFilters (filter id to the tuner and transport_stream_id
 * attached) and the started ones in Box.filtering (filter id to its delivery thread). A started
 * filter delivers, as a carousel repeating every CYCLE ms, the whole sections that the stream its
 * tuner is on (Box.tuned) carries on its PID, when that is the attached stream and the section
 * matches the table id and masks, through SectionUtils.reportSection. Stopping takes effect at once.
 */
package ngbj;

import impl.davic.mpeg.sections.SectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.davic.mpeg.NotAuthorizedException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SectionUtils.class)
public class ShadowSectionUtils {
	/** The demux's section filters. */
	public static final int FILTERS = 32;
	private static final long CYCLE = 50;
	/** Filter ids are unique in the process: the Java side routes an id over all its groups. */
	private static int nextId = 0;
	private static final Object lock = Box.sectionFilters;

	@Implementation
	protected static int native_getUnusedFilterNumber() {
		synchronized (lock) {
			return FILTERS - Box.sectionFilters.size();
		}
	}

	@Implementation
	protected static int native_requestFilter() {
		synchronized (lock) {
			if (Box.sectionFilters.size() >= FILTERS) {
				return -1;
			}
			Box.sectionFilters.put(nextId, new int[] { -1, -1 });
			return nextId++;
		}
	}

	@Implementation
	protected static void native_releaseFilter(int filterId) {
		synchronized (lock) {
			Box.filtering.remove(filterId);
			Box.sectionFilters.remove(filterId);
		}
	}

	@Implementation
	protected static void native_attachStream(int filterId, int netId, int streamId) {
		synchronized (lock) {
			Box.sectionFilters.replace(filterId, new int[] { netId, streamId });
		}
	}

	@Implementation
	protected static void native_detachStream(int filterId) {
		synchronized (lock) {
			Box.filtering.remove(filterId);
			Box.sectionFilters.replace(filterId, new int[] { -1, -1 });
		}
	}

	@Implementation
	protected static void native_startFiltering(int filterId, int PID, int tableID, int sectionFilterId, byte[] filterValue,
			byte[] filterMask, byte[] exFilterValue, byte[] exFilterMask) throws NotAuthorizedException {
		synchronized (lock) {
			Box.Ts ts = stream(filterId);
			if (ts != null && ts.scrambledPids.contains(PID)) {
				throw new NotAuthorizedException();
			}
			Thread thread = new Thread(() -> deliver(filterId, PID, tableID, sectionFilterId, filterValue, filterMask,
					exFilterValue, exFilterMask));
			thread.setDaemon(true);
			Box.filtering.put(filterId, thread);
			thread.start();
		}
	}

	@Implementation
	protected static void native_stopFiltering(int filterId) {
		synchronized (lock) {
			Box.filtering.remove(filterId);
		}
	}

	/** The tuner left its stream: its started filters are reported disconnected, on a worker thread. */
	static void disconnect(int tunerId) {
		List<Integer> ids = new ArrayList<>();
		synchronized (lock) {
			for (Map.Entry<Integer, Thread> e : Box.filtering.entrySet()) {
				if (Box.sectionFilters.get(e.getKey())[0] == tunerId) {
					ids.add(e.getKey());
				}
			}
		}
		new Thread(() -> ids.forEach(SectionUtils::reportForceDisconnected)).start();
	}

	/** The stream the filter's tuner is on, if it is the attached one; caller holds the lock. */
	private static Box.Ts stream(int filterId) {
		int[] attached = Box.sectionFilters.get(filterId);
		Box.Ts ts = attached == null ? null : Box.tuned.get(attached[0]);
		return ts != null && ts.transportStreamId == attached[1] ? ts : null;
	}

	private static void deliver(int id, int pid, int tableId, int offset, byte[] pos, byte[] posMask, byte[] neg,
			byte[] negMask) {
		while (true) {
			try {
				Thread.sleep(CYCLE);
			} catch (InterruptedException e) {
				return;
			}
			List<byte[]> sections;
			synchronized (lock) {
				if (Box.filtering.get(id) != Thread.currentThread()) {
					return;
				}
				Box.Ts ts = stream(id);
				sections = new ArrayList<>(ts == null ? Collections.emptyList()
						: ts.sections.getOrDefault(pid, Collections.emptyList()));
			}
			for (byte[] section : sections) {
				if (!matches(section, tableId, offset, pos, posMask, neg, negMask)) {
					continue;
				}
				synchronized (lock) {
					if (Box.filtering.get(id) != Thread.currentThread()) {
						return;
					}
					SectionUtils.reportSection(id, section.clone());
				}
			}
		}
	}

	/** Table id (-1 any); every masked byte from the offset as the positive values; not all as the negative ones (a zero mask rejects nothing). */
	private static boolean matches(byte[] s, int tableId, int offset, byte[] pos, byte[] posMask, byte[] neg,
			byte[] negMask) {
		if (tableId != -1 && (s[0] & 0xFF) != tableId) {
			return false;
		}
		for (int i = 0; pos != null && i < pos.length; i++) {
			if (!same(s, offset + i, pos[i], posMask[i])) {
				return false;
			}
		}
		boolean masked = false;
		for (int i = 0; neg != null && i < neg.length; i++) {
			if (!same(s, offset + i, neg[i], negMask[i])) {
				return true;
			}
			masked |= negMask[i] != 0;
		}
		return !masked;
	}

	private static boolean same(byte[] s, int at, byte value, byte mask) {
		return at < s.length && ((s[at] ^ value) & mask) == 0;
	}
}
