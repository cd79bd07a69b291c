/*
 * Runs one JUnit test that drives three middleware areas in turn: conditional access, channel scan
 * with EPG, and playback of one service. Each helper first writes its data straight into Box's
 * static fields (card, tunerIds, services, tracks). It then goes through the public managers,
 * CAManager, ChannelScanEngine, EPGManager and MediaManager, and prints what they return. The scan
 * and the player report through listeners on other threads, so each of those helpers blocks on a
 * CountDownLatch that its listener counts down, waiting at most five seconds.
 */
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ngbj.Box;
import org.davic.net.Locator;
import org.ixnelix.broadcast.dvb.tuning.DvbcTuningParameters;
import org.ixnelix.media.MediaManager;
import org.ixnelix.media.Player;
import org.ixnelix.media.PlayerEvent;
import org.ixnelix.toolkit.ca.CACard;
import org.ixnelix.toolkit.ca.CAMail;
import org.ixnelix.toolkit.ca.CAManager;
import org.ixnelix.toolkit.ca.CAProvider;
import org.ixnelix.toolkit.ca.CAWallet;
import org.ixnelix.toolkit.channelscan.ChannelScanEngine;
import org.ixnelix.toolkit.channelscan.ChannelScanFinishEvent;
import org.ixnelix.toolkit.epg.EPGManager;
import org.ixnelix.toolkit.epg.ProgramEvent;
import org.ixnelix.toolkit.epg.ProgramService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: puts a small box on the stand-in and uses the middleware the way an app does,
 * printing what comes back. Each part has its own block below. Run it with
 * mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		// Box.reset runs before any helper writes to Box; the three helpers then run in this fixed
		// order.
		Box.reset();
		conditionalAccess();
		scanAndEpg();
		playOneService();
	}

	/** Conditional access: a card with a provider, a wallet and two mails; card info, providers, wallets, mails. */
	private void conditionalAccess() {
		Box.Card card = new Box.Card("8002003004005006", "123456");
		card.expiry = "2027-12-31 23:59:59";
		card.manuName = "City Cable";
		card.caVersion = "3.1.0";
		card.areaCode = 571;
		card.watchLevel = 12;
		card.providers.add(new Box.Provider(1, "City Cable"));
		card.wallets.add(new Box.Wallet(1, 1, 500));
		Box.Mail welcome = new Box.Mail(1, "Welcome", "Your card is active.");
		welcome.sendTime = "2025-01-02 08:00:00";
		welcome.read = true;
		Box.Mail news = new Box.Mail(2, "New channels", "Three new channels from Monday.");
		news.sendTime = "2025-03-01 18:30:00";
		// Welcome is flagged read and news is not, so of the two mails on the card one is unread.
		card.mails.addAll(Arrays.asList(welcome, news));
		// The card is complete, with providers, wallet and mails, before it is handed to Box and
		// before CAManager is first asked.
		Box.card = card;

		CAManager ca = CAManager.getCAManager();
		CACard info = ca.getCardInfo();
		System.out.println("CA card present: " + ca.isCardPresent() + ", serial " + info.getSerialNumber()
				+ ", expires " + info.getExpireDate() + ", " + info.getCaSManuName() + " CA " + info.getCaVersion()
				+ ", area " + info.getAreaCode() + ", watch level " + info.getWatchLevel());
		for (CAProvider provider : ca.getCAProviders()) {
			System.out.println("CA provider " + provider.getId() + ": " + provider.getName());
			// Wallets are fetched per provider id, so each wallet is printed under the provider
			// whose id was passed.
			for (CAWallet wallet : ca.getWallets(provider.getId())) {
				System.out.println("  wallet " + wallet.getId() + ": balance " + wallet.getBalance() + ", spent "
						+ wallet.getExpenditure());
			}
		}
		System.out.println("CA mails: " + ca.getMailCount() + ", new " + ca.getNewMailCount());
		for (CAMail mail : ca.getAllMails()) {
			// Each mail is printed twice over: with the fields of the list entry, and with
			// whatever getMailByID returns for the same id.
			System.out.println("  mail " + mail.getId() + (mail.getReadFlag() ? " (read) " : " (new) ")
					+ mail.getSendTime() + " " + mail.getTitle() + ": " + ca.getMailByID(mail.getId()));
		}
	}

	/** Channel scan and EPG: scans one frequency, saves, prints the EPG services and the present event of one. */
	private void scanAndEpg() throws Exception {
		Box.tunerIds = new int[] {0};
		Box.Svc news = new Box.Svc(101, "News One");
		news.channelNumber = 1;
		// The event begins 600000 ms, ten minutes, before Box.now(), so it has already started
		// when the present event is asked for below.
		news.events.add(new Box.Ev(1, new Date(Box.now().getTime() - 600000), 3600, "Evening News"));
		Box.Svc sport = new Box.Svc(102, "Sport");
		sport.channelNumber = 2;
		// Both services go into one transport stream; only news carries an event.
		Box.add(new Box.Ts(259000, 1, 10, 100), news, sport);

		ChannelScanEngine engine = ChannelScanEngine.getChannelScanEngine();
		CountDownLatch finished = new CountDownLatch(1);
		// Only the finish event counts the latch down; any other scan event reaching this listener
		// is ignored.
		engine.addChannelScanListener(e -> {
			if (e instanceof ChannelScanFinishEvent) {
				ChannelScanFinishEvent f = (ChannelScanFinishEvent) e;
				System.out.println("scan finished: " + f.getTransportStreamCount() + " streams, " + f.getServiceCount()
						+ " services");
				finished.countDown();
			}
		});
		// Scans tuner 0, the only id just put in Box.tunerIds; the frequency 259000 is the first
		// number given to the Ts above.
		engine.startScan(0, new DvbcTuningParameters[] {new DvbcTuningParameters(259000, 3, 6875)});
		// await returns false after five seconds without a finish event; the result is not
		// checked, so saving goes ahead either way.
		finished.await(5, TimeUnit.SECONDS);
		System.out.println("scan saved: " + engine.saveScanResult());
		// The engine is released only after the result has been saved.
		engine.release();

		// Takes the first EPGManager of the array the toolkit returns.
		EPGManager epg = EPGManager.getEPGManager()[0];
		// The filter accepts every service, so all EPG services are printed.
		for (ProgramService s : epg.getServices(s -> true))
			System.out.println("EPG service " + s.getServiceLogicNumber() + " " + s.getServiceName());
		ProgramEvent now = epg.getService(1, 1).getPresentProgramEvent();
		System.out.println("present on News One: " + now.getTitle() + " " + now.getBeginDate() + " - " + now.getEndDate());
	}

	/** A player: plays one service for a moment and prints its events. */
	private void playOneService() throws Exception {
		Box.Svc svc = new Box.Svc(0x70, "Media");
		// This event's start is based on System.currentTimeMillis, not on Box.now() as in the scan
		// part.
		svc.events.add(new Box.Ev(1, new Date(System.currentTimeMillis() - 60_000), 1800, "Concert"));
		Box.add(new Box.Ts(411000, 1, 0x1f, 0x30), svc);
		Box.Track video = new Box.Track(Box.VIDEO, 0x200, 1, 25f, null);
		video.width = 720;
		video.height = 576;
		Box.tracks.put(svc, List.of(video, new Box.Track(Box.AUDIO, 0x201, 1, 48000f, "eng")));
		CountDownLatch stopped = new CountDownLatch(1);
		// The locator's three hex fields 1f, 30 and 70 are the 0x1f and 0x30 given to the Ts and
		// the service id 0x70.
		Player p = MediaManager.getInstance().createPlayer(new Locator("dvb://1f.30.70"));
		p.addListener(e -> {
			System.out.println("player event " + e.getType() + " (1 started, 2 stopped, 3 paused, 4 resumed)");
			if (e.getType() == PlayerEvent.STOPPED)
				stopped.countDown();
		});
		p.start();
		// Gives the player 300 ms between start and pause; pause and resume then follow at once.
		Thread.sleep(300);
		p.pause();
		p.resume();
		System.out.println("playing " + p.getLocator() + ", " + p.getRelativeTimePosition() / 1000 + " s of "
				+ p.getDuration() / 1000 + " s, audio " + p.getAudioLanguageControl().getCurrentLanguage());
		p.stop();
		// deallocate runs only once the listener has seen STOPPED or five seconds have passed.
		stopped.await(5, TimeUnit.SECONDS);
		p.deallocate();
	}
}
