/*
 * Stand-in for the box's media player (the natives of org.ixnelix.media.MediaManager in ngbj_jni).
 * It keeps the players it hands out in Box.players, by handle from 1 up: the service its URL names
 * (dvb://onid.tsid.sid with hex ids, looked up in Box.plant; the box carries no other), play state,
 * rate, position and the running event's start and duration, volume, video window and clip, stop
 * mode, aspect ratio, match method, the chosen tracks of Box.tracks, listener registrations and
 * the surface. Start, stop, pause and resume are reported to MediaManager.mediaEvent on a worker
 * thread while a listener is registered. Stream and language types: 0 audio, 1 video, 2 subtitle.
 * Stop mode 1 keeps the last picture on the video plane, any other mode blanks it.
 */
package ngbj;

import android.view.Surface;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.ixnelix.media.MediaManager;
import org.ixnelix.media.PlayerEvent;
import org.ixnelix.media.Stream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(MediaManager.class)
public class ShadowMediaManager {
	private static final int STOPPED = 0, PLAYING = 1, PAUSED = 2;
	private static final ExecutorService events = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "box media events");
		t.setDaemon(true);
		return t;
	});

	@Implementation
	protected static void initMediaNative() {
	}

	@Implementation
	protected static synchronized int preparePlayer(byte[] URL) {
		Box.Play p = new Box.Play();
		if (!point(p, URL))
			return 0;
		Box.players.put(Box.nextPlayer, p);
		return Box.nextPlayer++;
	}

	/** A handle that cannot be pointed at the URL is released. */
	@Implementation
	protected static int setPlayerUrl(int nativePlayer, byte[] url) {
		Box.Play p = Box.players.get(nativePlayer);
		if (p != null && point(p, url))
			return nativePlayer;
		Box.players.remove(nativePlayer);
		return 0;
	}

	/** Points a player at the service a URL names, joining the event running now; false if the box lacks it. */
	private static boolean point(Box.Play p, byte[] url) {
		Box.Svc svc = url == null ? null : service(new String(url));
		if (svc == null)
			return false;
		long now = Box.now().getTime();
		p.url = new String(url);
		p.svc = svc;
		p.current.clear();
		p.langKind = Box.AUDIO;
		p.start = now;
		p.duration = 0;
		for (Box.Ev e : svc.events) {
			if (e.start.getTime() <= now && now < e.start.getTime() + e.duration * 1000) {
				p.start = e.start.getTime();
				p.duration = e.duration * 1000;
			}
		}
		p.pos = now - p.start;
		p.since = now;
		return true;
	}

	private static Box.Svc service(String url) {
		if (!url.regionMatches(true, 0, "dvb://", 0, 6))
			return null;
		String[] ids = url.substring(6).split("[./;]");
		try {
			int onid = Integer.parseInt(ids[0], 16);
			int tsid = ids[1].isEmpty() ? -1 : Integer.parseInt(ids[1], 16);
			int sid = Integer.parseInt(ids[2], 16);
			for (List<Box.Ts> list : Box.plant.values())
				for (Box.Ts ts : list)
					if (ts.originalNetworkId == onid && (tsid == -1 || ts.transportStreamId == tsid))
						for (Box.Svc s : ts.services)
							if (s.serviceId == sid)
								return s;
		} catch (RuntimeException e) {
			// too few ids or not hex: no service
		}
		return null;
	}

	/** The player of a handle; an unknown handle answers from a fresh player that nothing keeps. */
	private static Box.Play p(int nativePlayer) {
		Box.Play p = Box.players.get(nativePlayer);
		return p != null ? p : new Box.Play();
	}

	private static int status(int nativePlayer) {
		return Box.players.containsKey(nativePlayer) ? 0 : -1;
	}

	@Implementation
	protected static int deallocate(int nativePlayer) {
		Box.players.remove(nativePlayer);
		return 0;
	}

	@Implementation
	protected static void setSurface(int nativePlayer, Surface surface) {
		p(nativePlayer).surface = surface;
	}

	@Implementation
	protected static synchronized int registPlayerListener(int nativePlayer) {
		if (!Box.players.containsKey(nativePlayer))
			return 0;
		Box.players.get(nativePlayer).registrations.add(Box.nextRegistration);
		return Box.nextRegistration++;
	}

	@Implementation
	protected static void unregistPlayerListener(int nativePlayer, int regHandle) {
		p(nativePlayer).registrations.remove(regHandle);
	}

	// ---- play state, positions, rate ----

	@Implementation
	protected static void start(int nativePlayer) {
		change(nativePlayer, PLAYING, PlayerEvent.STARTED, STOPPED, PAUSED);
	}

	@Implementation
	protected static void stop(int nativePlayer, int stopMode) {
		if (change(nativePlayer, STOPPED, PlayerEvent.STOPPED, PLAYING, PAUSED))
			p(nativePlayer).frame = stopMode == 1;
	}

	@Implementation
	protected static void pause(int nativePlayer) {
		change(nativePlayer, PAUSED, PlayerEvent.PAUSED, PLAYING);
	}

	@Implementation
	protected static void resume(int nativePlayer) {
		change(nativePlayer, PLAYING, PlayerEvent.RESUMED, PAUSED);
	}

	/** Moves a player in one of the states from to state to and reports the event. */
	private static boolean change(int nativePlayer, int to, int event, int... from) {
		Box.Play p = Box.players.get(nativePlayer);
		if (p == null || Arrays.stream(from).noneMatch(s -> s == p.state))
			return false;
		anchor(p, position(p));
		p.state = to;
		p.frame = true;
		if (!p.registrations.isEmpty()) {
			PlayerEvent e = new PlayerEvent();
			ReflectionHelpers.setField(e, "type", event);
			events.execute(() -> ReflectionHelpers.callStaticMethod(MediaManager.class, "mediaEvent",
					ClassParameter.from(PlayerEvent.class, e), ClassParameter.from(int.class, nativePlayer)));
		}
		return true;
	}

	/** The position (ms from the event's start) now: it moves at the rate while playing. */
	private static long position(Box.Play p) {
		return p.pos + (p.state == PLAYING ? (long) ((Box.now().getTime() - p.since) * p.rate) : 0);
	}

	private static void anchor(Box.Play p, long pos) {
		p.pos = pos;
		p.since = Box.now().getTime();
	}

	@Implementation
	protected static float getRate(int nativePlayer) {
		return p(nativePlayer).rate;
	}

	@Implementation
	protected static void setRate(int nativePlayer, float rate) {
		Box.Play p = p(nativePlayer);
		anchor(p, position(p));
		p.rate = rate;
	}

	@Implementation
	protected static long getDuration(int nativePlayer) {
		return p(nativePlayer).duration;
	}

	@Implementation
	protected static long getRelativeTimePosition(int nativePlayer) {
		return position(p(nativePlayer));
	}

	@Implementation
	protected static long getAbsoluteTimePosition(int nativePlayer) {
		Box.Play p = p(nativePlayer);
		return p.start + position(p);
	}

	@Implementation
	protected static void seek(int nativePlayer, long ms) {
		anchor(p(nativePlayer), ms);
	}

	@Implementation
	protected static void setRelativeTimePosition(int nativePlayer, long ms) {
		anchor(p(nativePlayer), ms);
	}

	@Implementation
	protected static void setAbsoluteTimePosition(int nativePlayer, long ms) {
		Box.Play p = p(nativePlayer);
		anchor(p, ms - p.start);
	}

	/** Trick play needs an event of known length to move in. */
	@Implementation
	protected static boolean isSupportTrickMode(int nativePlayer) {
		return p(nativePlayer).duration > 0;
	}

	// ---- tracks: streams and languages ----

	private static List<Box.Track> tracks(Box.Play p, int kind) {
		return Box.tracks.getOrDefault(p.svc, List.of()).stream().filter(t -> t.kind == kind).collect(Collectors.toList());
	}

	private static Box.Track current(Box.Play p, int kind) {
		List<Box.Track> l = tracks(p, kind);
		return p.current.getOrDefault(kind, l.isEmpty() ? null : l.get(0));
	}

	/** Built as the native library builds them, through the JNI constructors. */
	private static Stream stream(Box.Play p, Box.Track t) {
		ClassLoader cl = MediaManager.class.getClassLoader();
		ClassParameter<?>[] common = { ClassParameter.from(int.class, t.pid), ClassParameter.from(int.class, p.svc.serviceId),
				ClassParameter.from(int.class, t.type), ClassParameter.from(float.class, t.rate) };
		if (t.kind == Box.VIDEO)
			return (Stream) ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(cl, "org.ixnelix.media.VideoStreamImpl"),
					common[0], common[1], common[2], common[3], ClassParameter.from(int.class, t.width), ClassParameter.from(int.class, t.height));
		return (Stream) ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(cl, "org.ixnelix.media.AudioStreamImpl"),
				common[0], common[1], common[2], common[3], ClassParameter.from(String.class, t.lang));
	}

	@Implementation
	protected static Stream[] listAvailableStreams(int nativePlayer, int streamType) {
		Box.Play p = p(nativePlayer);
		return tracks(p, streamType).stream().map(t -> stream(p, t)).toArray(Stream[]::new);
	}

	@Implementation
	protected static Stream getCurrentStream(int nativePlayer, int streamType) {
		Box.Play p = p(nativePlayer);
		Box.Track t = current(p, streamType);
		return t == null ? null : stream(p, t);
	}

	@Implementation
	protected static int selectStream(int nativePlayer, int streamType, int id) {
		Box.Play p = p(nativePlayer);
		for (Box.Track t : tracks(p, streamType)) {
			if (t.pid == id) {
				p.current.put(streamType, t);
				return 0;
			}
		}
		return -1;
	}

	@Implementation
	protected static String[] listAvailableLanguages(int nativePlayer, int flag) {
		return tracks(p(nativePlayer), flag).stream().map(t -> t.lang).distinct().toArray(String[]::new);
	}

	/** The service's first language of the type is its default. */
	@Implementation
	protected static String selectDefaultLanguage(int nativePlayer, int type) {
		String[] langs = listAvailableLanguages(nativePlayer, type);
		return langs.length > 0 && selectLanguage(nativePlayer, type, langs[0]) == 0 ? langs[0] : null;
	}

	/** Plays the first track of the type in that language. */
	@Implementation
	protected static int selectLanguage(int nativePlayer, int type, String lang) {
		Box.Play p = p(nativePlayer);
		for (Box.Track t : tracks(p, type)) {
			if (Objects.equals(t.lang, lang)) {
				p.current.put(type, t);
				p.langKind = type;
				return 0;
			}
		}
		return -1;
	}

	/** The language of the type last selected (audio at first). */
	@Implementation
	protected static String getCurrentLanguage(int nativePlayer) {
		Box.Play p = p(nativePlayer);
		Box.Track t = current(p, p.langKind);
		return t == null ? null : t.lang;
	}

	// ---- volume and video ----

	@Implementation
	protected static int getVolume(int nativePlayer) {
		return p(nativePlayer).volume;
	}

	/** Levels run from 0 to 100. */
	@Implementation
	protected static boolean setVolume(int nativePlayer, int level) {
		if (status(nativePlayer) != 0 || level < 0 || level > 100)
			return false;
		p(nativePlayer).volume = level;
		return true;
	}

	@Implementation
	protected static int openVideo(int nativePlayer) {
		p(nativePlayer).videoOpen = true;
		return status(nativePlayer);
	}

	@Implementation
	protected static int closeVideo(int nativePlayer) {
		p(nativePlayer).videoOpen = false;
		return status(nativePlayer);
	}

	@Implementation
	protected static boolean isVideoOpen(int nativePlayer) {
		return status(nativePlayer) == 0 && p(nativePlayer).videoOpen;
	}

	@Implementation
	protected static int setBounds(int nativePlayer, int x, int y, int w, int h) {
		int[] r = rect(nativePlayer, x, y, w, h);
		if (r != null)
			p(nativePlayer).bounds = r;
		return r == null ? -1 : 0;
	}

	@Implementation
	protected static int setClip(int nativePlayer, int x, int y, int w, int h) {
		int[] r = rect(nativePlayer, x, y, w, h);
		if (r != null)
			p(nativePlayer).clip = r;
		return r == null ? -1 : 0;
	}

	private static int[] rect(int nativePlayer, int x, int y, int w, int h) {
		return status(nativePlayer) == 0 && w > 0 && h > 0 ? new int[] { x, y, w, h } : null;
	}

	/** Reset, the window shows the video at its own size. */
	@Implementation
	protected static void resetBounds(int nativePlayer) {
		p(nativePlayer).bounds = null;
	}

	@Implementation
	protected static int[] getBounds(int nativePlayer) {
		return orWhole(p(nativePlayer), p(nativePlayer).bounds);
	}

	@Implementation
	protected static int[] getClip(int nativePlayer) {
		return orWhole(p(nativePlayer), p(nativePlayer).clip);
	}

	/** A rectangle set, or the whole picture of the current video stream. */
	private static int[] orWhole(Box.Play p, int[] r) {
		Box.Track v = current(p, Box.VIDEO);
		return r != null ? r.clone() : v == null ? null : new int[] { 0, 0, v.width, v.height };
	}

	@Implementation
	protected static int getStopMode(int nativePlayer) {
		return p(nativePlayer).stopMode;
	}

	@Implementation
	protected static boolean setStopMode(int nativePlayer, int mode) {
		p(nativePlayer).stopMode = mode;
		return status(nativePlayer) == 0;
	}

	@Implementation
	protected static int getAspectRatio(int nativePlayer) {
		return p(nativePlayer).aspectRatio;
	}

	@Implementation
	protected static void setAspectRatio(int nativePlayer, int aspectRatio) {
		p(nativePlayer).aspectRatio = aspectRatio;
	}

	@Implementation
	protected static int getMatchMethod(int nativePlayer) {
		return p(nativePlayer).matchMethod;
	}

	@Implementation
	protected static void setMatchMethod(int nativePlayer, int matchMethod) {
		p(nativePlayer).matchMethod = matchMethod;
	}

	/**
	 * Writes the picture on the video plane as a small PPM (1/16 of the stream's size, the service
	 * id as its grey level, URL and position in a comment); -1 when the plane shows none.
	 */
	@Implementation
	protected static int getVidFrameToPicture(int nativePlayer, String path) {
		Box.Play p = p(nativePlayer);
		Box.Track v = current(p, Box.VIDEO);
		if (!p.frame || !p.videoOpen || v == null)
			return -1;
		int w = Math.max(1, v.width / 16), h = Math.max(1, v.height / 16);
		byte[] pixels = new byte[w * h * 3];
		Arrays.fill(pixels, (byte) p.svc.serviceId);
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(("P6\n# " + p.url + " at " + position(p) + " ms\n" + w + " " + h + "\n255\n").getBytes());
			out.write(pixels);
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}
}
