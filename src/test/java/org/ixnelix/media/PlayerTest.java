/*
 * Exercises the Player obtained from the MediaManager singleton against the ngbj.Box test double.
 * setUp resets the box, pins its clock at T0 and registers two services on one transport stream;
 * only news has a current event and tracks. Each test creates players by locator or DataSource,
 * drives them, and checks both the Player API and the box, where native players are keyed by
 * handle numbers that start at 1 after each reset. Listener events land in blocking queues and are
 * read with next, which waits for them instead of expecting them on the calling thread.
 */
package org.ixnelix.media;

import static org.junit.Assert.*;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ngbj.Box;
import org.davic.net.Locator;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/**
	 * Fixed box clock that every position and duration below is derived from, so the asserted
	 * numbers stay exact.
	 */
	private static final long T0 = 1_700_000_000_000L;
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	/**
	 * Event types received by listener, in arrival order.
	 */
	private final BlockingQueue<Integer> got = new LinkedBlockingQueue<>();
	private final PlayerListener listener = e -> got.add(e.getType());
	/**
	 * MediaManager is a process-wide instance, so state set on it, such as the video plane,
	 * outlives a test unless undone.
	 */
	private final MediaManager mm = MediaManager.getInstance();
	private Box.Svc news, movies;

	@Before
	public void setUp() {
		// Reset first so handle numbering, the player map, tracks and clock from an earlier test
		// cannot leak in.
		Box.reset();
		Box.clock = new Date(T0);
		news = new Box.Svc(0x65, "News");
		movies = new Box.Svc(0x66, "Movies");
		// The 0x1f and 0x2a given here match the first two hex parts of the locators built by loc.
		Box.add(new Box.Ts(403000, 1, 0x1f, 0x2a), news, movies);
		// The event began 600_000 ms before T0 and lasts 3600 s, so at T0 a news player reports a
		// duration of 3_600_000 ms and a relative position of 600_000 ms.
		news.events.add(new Box.Ev(7, new Date(T0 - 600_000), 3600, "Evening news"));
		// Width and height become the default video bounds checked in
		// videoWindowClipAspectRatioMatchMethod.
		Box.Track video = new Box.Track(Box.VIDEO, 0x100, 4, 25f, null);
		video.width = 720;
		video.height = 576;
		// Only news gets tracks: two audio streams in eng, ger order and one subtitle; movies
		// stays without tracks and without events.
		Box.tracks.put(news, List.of(video, new Box.Track(Box.AUDIO, 0x101, 1, 48000f, "eng"),
				new Box.Track(Box.AUDIO, 0x102, 9, 44100f, "ger"), new Box.Track(Box.SUBTITLE, 0x103, 0, 0f, "fre")));
	}

	private static Locator loc(Box.Svc s) {
		return new Locator("dvb://1f.2a." + Integer.toHexString(s.serviceId));
	}

	private static int next(BlockingQueue<Integer> q) throws InterruptedException {
		// Waits up to five seconds, so a missing event fails the test instead of hanging it.
		Integer e = q.poll(5, TimeUnit.SECONDS);
		assertNotNull("no player event", e);
		return e;
	}

	@Test
	public void startPauseResumeStopReachListenersUntilRemoved() throws Exception {
		Player p = mm.createPlayer(loc(news));
		BlockingQueue<Integer> other = new LinkedBlockingQueue<>();
		PlayerListener second = e -> other.add(e.getType());
		p.addListener(listener);
		p.addListener(second);
		p.start();
		assertEquals(PlayerEvent.STARTED, next(got));
		p.pause();
		assertEquals(PlayerEvent.PAUSED, next(got));
		p.resume();
		assertEquals(PlayerEvent.RESUMED, next(got));
		// From here only second should hear events; got must stay empty, which the assertion after
		// the list checks.
		p.removeListener(listener);
		p.stop();
		p.start();
		// second saw every event in order, including the STOPPED and STARTED sent after listener
		// was removed.
		assertEquals(List.of(PlayerEvent.STARTED, PlayerEvent.PAUSED, PlayerEvent.RESUMED, PlayerEvent.STOPPED, PlayerEvent.STARTED),
				List.of(next(other), next(other), next(other), next(other), next(other)));
		assertTrue(got.isEmpty());
		p.removeListener(second);
		// With both listeners gone the native player holds no registrations.
		assertTrue(Box.players.get(((PlayerImpl) p).getNativePlayer()).registrations.isEmpty());
		// Adding a listener after all were removed must register anew, shown by the STOPPED it
		// then receives.
		p.addListener(listener);
		p.stop();
		assertEquals(PlayerEvent.STOPPED, next(got));
	}

	@Test
	public void positionsDurationSeekAndRate() {
		DataSource ds = new DataSource(loc(news));
		Player p = mm.createPlayer(ds);
		assertSame(ds, p.getDataSource());
		assertEquals(loc(news), p.getLocator());
		assertEquals(3600_000, p.getDuration());
		// Position is clock minus event start: T0 - (T0 - 600_000) = 600_000; the absolute
		// position is the clock itself.
		assertEquals(600_000, p.getRelativeTimePosition());
		assertEquals(T0, p.getAbsoluteTimePosition());
		p.start();
		Box.clock = new Date(T0 + 1000);
		assertEquals(601_000, p.getRelativeTimePosition());
		p.setRate(2f);
		assertEquals(2f, p.getRate(), 0f);
		Box.clock = new Date(T0 + 2000);
		// At rate 2 the extra second counts double: 601_000 + 2 * 1000 = 603_000.
		assertEquals(603_000, p.getRelativeTimePosition());
		p.seek(60_000);
		assertEquals(60_000, p.getRelativeTimePosition());
		// Absolute T0 - 300_000 lies 300_000 ms after the event start.
		p.setAbsoluteTimePosition(T0 - 300_000);
		assertEquals(300_000, p.getRelativeTimePosition());
		p.setRelativeTimePosition(5000);
		// Relative 5000 maps back to (T0 - 600_000) + 5000.
		assertEquals(T0 - 595_000, p.getAbsoluteTimePosition());
		p.pause();
		Box.clock = new Date(T0 + 9000);
		// Paused, the position stays at 5000 although the clock moved seven seconds.
		assertEquals(5000, p.getRelativeTimePosition());
	}

	@Test
	public void changeDataSourceAndDeallocate() {
		Player p = mm.createPlayer(loc(news));
		p.setDataSource(loc(movies));
		assertEquals(loc(movies), p.getLocator());
		// movies has no event, so the duration falls to zero.
		assertEquals(0, p.getDuration());
		DataSource ds = new DataSource(loc(news));
		p.setDataSource(ds);
		assertSame(ds, p.getDataSource());
		assertEquals(3600_000, p.getDuration());
		// After deallocate the data source is marked unavailable, the duration reads zero and the
		// box holds no handle 2.
		p.deallocate();
		assertFalse(ds.resourceAvailable);
		assertEquals(0, p.getDuration());
		assertFalse(Box.players.containsKey(2));
	}

	@Test
	public void newDataSourceGetsItsOwnHandleControlsListenersAndSurface() throws Exception {
		// Gives movies one audio track so the language list can be seen to change with the data
		// source.
		Box.tracks.put(movies, List.of(new Box.Track(Box.AUDIO, 0x201, 1, 48000f, "spa")));
		Surface own = new Surface(new SurfaceTexture(false));
		Player p = mm.createPlayer(loc(news));
		p.addListener(listener);
		p.setSurface(own);
		assertArrayEquals(new String[] { "eng", "ger" }, p.getAudioLanguageControl().listAvailableLanguages());
		// A new DataSource drops handle 1 and opens handle 2, carrying over the surface set
		// earlier and the listener, which the STARTED below shows.
		p.setDataSource(new DataSource(loc(movies)));
		assertFalse(Box.players.containsKey(1));
		assertArrayEquals(new String[] { "spa" }, p.getAudioLanguageControl().listAvailableLanguages());
		assertSame(own, Box.players.get(2).surface);
		p.start();
		assertEquals(PlayerEvent.STARTED, next(got));
	}

	@Test
	public void videoPlaneAndSurfaceReachTheBox() {
		Surface plane = new Surface(new SurfaceTexture(false)), own = new Surface(new SurfaceTexture(false));
		// A video plane set on the manager becomes the surface of players created while it is set.
		mm.setVideoPlane(plane);
		try {
			mm.createPlayer(loc(news));
		} finally {
			// Cleared in finally because the manager outlives this test.
			mm.setVideoPlane(null);
		}
		assertSame(plane, Box.players.get(1).surface);
		// A surface set on the player itself goes to that player's own handle.
		mm.createPlayer(loc(news)).setSurface(own);
		assertSame(own, Box.players.get(2).surface);
	}

	@Test
	public void captureFrameKeepsOrBlanksByStopMode() throws Exception {
		Player p = mm.createPlayer(loc(news));
		VideoControl vc = p.getVideoControl();
		File before = new File(dir.getRoot(), "before.ppm"), playing = new File(dir.getRoot(), "playing.ppm");
		// Before start there is no frame, so no file is written.
		p.getVidFrameToPicture(before.getPath());
		assertFalse(before.exists());
		p.start();
		p.getVidFrameToPicture(playing.getPath());
		assertTrue(playing.length() > 0);
		// Stop mode 1 keeps the last frame after stop, so a capture still writes a file; with stop
		// mode 0 below nothing is left to capture.
		assertTrue(vc.setStopMode(1));
		assertEquals(1, vc.getStopMode());
		p.stop();
		File kept = new File(dir.getRoot(), "kept.ppm"), blank = new File(dir.getRoot(), "blank.ppm");
		p.getVidFrameToPicture(kept.getPath());
		assertTrue(kept.exists());
		p.start();
		vc.setStopMode(0);
		p.stop();
		p.getVidFrameToPicture(blank.getPath());
		assertFalse(blank.exists());
	}

	@Test
	public void volume() {
		AudioControl ac = mm.createPlayer(loc(news)).getAudioControl();
		assertTrue(ac.setVolume(30));
		assertEquals(30, ac.getVolume());
	}

	@Test
	public void audioAndSubtitleLanguages() {
		Player p = mm.createPlayer(loc(news));
		AudioLanguageControl alc = p.getAudioLanguageControl();
		SubtitleLanguageControl slc = p.getSubtitleLanguageControl();
		assertArrayEquals(new String[] { "eng", "ger" }, alc.listAvailableLanguages());
		// With nothing selected, eng, the first audio track, is current.
		assertEquals("eng", alc.getCurrentLanguage());
		// selectLanguage returns 0 on success and also switches the current audio stream, checked
		// through its stream ID 0x102.
		assertEquals(0, alc.selectLanguage("ger"));
		assertEquals("ger", alc.getCurrentLanguage());
		assertEquals(0x102, p.getAudioControl().getCurrentStream().getStreamId());
		// selectDefaultLanguage answers eng even after ger was selected.
		assertEquals("eng", alc.selectDefaultLanguage());
		assertArrayEquals(new String[] { "fre" }, slc.listAvailableLanguages());
		assertEquals(0, slc.selectLanguage("fre"));
		assertEquals("fre", slc.getCurrentLanguage());
	}

	@Test
	public void videoWindowClipAspectRatioMatchMethod() {
		VideoControl vc = mm.createPlayer(loc(news)).getVideoControl();
		assertTrue(vc.isVideoOpen());
		assertEquals(0, vc.closeVideo());
		assertFalse(vc.isVideoOpen());
		assertEquals(0, vc.openVideo());
		assertTrue(vc.isVideoOpen());
		// Default bounds are the origin plus the video track's 720x576; resetBounds below returns
		// to them after setBounds.
		assertArrayEquals(new int[] { 0, 0, 720, 576 }, vc.getBounds());
		assertEquals(0, vc.setBounds(10, 20, 360, 288));
		assertArrayEquals(new int[] { 10, 20, 360, 288 }, vc.getBounds());
		vc.resetBounds();
		assertArrayEquals(new int[] { 0, 0, 720, 576 }, vc.getBounds());
		assertEquals(0, vc.setClip(0, 0, 360, 288));
		assertArrayEquals(new int[] { 0, 0, 360, 288 }, vc.getClip());
		vc.setAspectRatio(2);
		vc.setMatchMethod(3);
		assertEquals(2, vc.getAspectRatio());
		assertEquals(3, vc.getMatchMethod());
	}

	@Test
	public void audioAndVideoStreamsAndTrickMode() {
		Player p = mm.createPlayer(loc(news));
		AudioControl ac = p.getAudioControl();
		Stream[] audio = ac.listAvailableStreams();
		assertEquals(2, audio.length);
		// Streams come in track order, so index 1 is the ger track.
		assertEquals("ger", ((AudioStream) audio[1]).getLanguageCode());
		assertEquals(0x101, ac.getCurrentStream().getStreamId());
		assertEquals(0, ac.selectStream(0x102));
		assertEquals(44100f, ((AudioStream) ac.getCurrentStream()).getRate(), 0f);
		VideoControl vc = p.getVideoControl();
		VideoStream v = (VideoStream) vc.getCurrentStream();
		assertEquals(1, vc.listAvailableStreams().length);
		assertEquals(720, v.getSourceWidth());
		// The stream group equals the news service ID 0x65.
		assertEquals(0x65, v.getStreamGroup());
		assertEquals(0, vc.selectStream(0x100));
		assertTrue(vc.isSupportTrickMode());
		// movies has no tracks here and reports no trick mode, while news with its video track
		// does.
		assertFalse(mm.createPlayer(loc(movies)).getVideoControl().isSupportTrickMode());
	}

	@Test
	public void noDataSourceOrUnknownLocatorGivesNoHandleUntilOneIsSet() throws Exception {
		// A player with no data source ignores start and has no locator.
		Player none = mm.createPlayer((DataSource) null);
		none.start();
		assertNull(none.getLocator());
		// An empty locator and one naming the unknown service 0x99 both yield a data source marked
		// unavailable.
		assertFalse(mm.createPlayer(new Locator()).getDataSource().resourceAvailable);
		Player p = mm.createPlayer(new Locator("dvb://1f.2a.99"));
		assertFalse(p.getDataSource().resourceAvailable);
		p.addListener(listener);
		p.start();
		// Starting without an available resource opens no native player.
		assertTrue(Box.players.isEmpty());
		// Once a valid locator is set, the listener added earlier receives STARTED.
		p.setDataSource(loc(news));
		p.start();
		assertEquals(PlayerEvent.STARTED, next(got));
	}
}
