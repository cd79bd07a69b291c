/*
 * Checks that CAManager and the CACard, CAIPP, mail and pairing objects it returns read and change
 * the state of the static Box smart card. Each test first resets Box and installs a fresh card
 * with PIN "1234". It then edits the card's public fields or lists, calls the CA API and asserts
 * either the converted values or the changes written back to the card. Dates travel as text on the
 * card and are compared with values parsed by time(). One test swaps in a shadow of
 * EventCAManagerService to change the mailbox between a fetch and a delete.
 */
package org.ixnelix.toolkit.ca;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import ngbj.Box;
import ngbj.ShadowEventCAManagerService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class CAManagerTest {
	/**
	 * The correct PIN for every card built in setUp; the tests pass "0000" as the wrong PIN.
	 */
	private static final String PIN = "1234";
	private CAManager ca;
	private Box.Card card;

	@Before
	public void setUp() {
		// Box keeps its state in static fields, so it is reset before a new card is installed;
		// otherwise lists and flags from an earlier test would leak in.
		Box.reset();
		card = new Box.Card("8001", PIN);
		Box.card = card;
		ca = CAManager.getCAManager();
	}

	private static Date time(String text) throws Exception {
		// The pattern is picked by length: "2025-02-28" has 10 characters and parses as a date
		// only, while "2025-01-02 08:00:00" has 19 and parses with the time.
		return new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(text);
	}

	private static int[] ids(CAMail[] mails) {
		// The ids keep the array's order, so assertArrayEquals on them checks order as well as
		// content.
		return Arrays.stream(mails).mapToInt(CAMail::getId).toArray();
	}

	/** Provider 1 with a wallet of that balance and an IPP product booked at 100. */
	private void ippOffer(int balance) {
		// The first argument is the provider that getWallets filters on; 500 here is the balance
		// the booking tests draw from.
		card.wallets.add(new Box.Wallet(1, 1, balance));
		Box.Ipp ipp = new Box.Ipp(1, 1, 301, "Cup final", 100);
		// These start and end dates become the IPP's start time and, after a booking, the end time
		// of the entitlement it creates.
		ipp.start = "2025-06-01";
		ipp.end = "2025-06-02";
		card.ipps.add(ipp);
	}

	@Test
	public void manufacturerId() {
		Box.casType = CAManager.CA_MANUFACTURE_ID_DVN;
		assertEquals(CAManager.CA_MANUFACTURE_ID_DVN, ca.getManufactureId());
	}

	@Test
	public void cardPresent() {
		assertTrue(ca.isCardPresent());
		// A null card is how the tests model a removed card.
		Box.card = null;
		assertFalse(ca.isCardPresent());
	}

	@Test
	public void cardInfo() throws Exception {
		card.expiry = "2027-12-31 23:59:59";
		card.stbAttribute = "STB-A";
		card.accountNo = "ACC-9";
		card.manuName = "Card Maker";
		card.caVersion = "3.1";
		card.cosVersion = 33;
		card.areaCode = 571;
		card.areaStarted = true;
		card.pinLocked = true;
		card.watchLevel = 14;
		// Six values in CAWorkTime order (start hour, minute, second, then end hour, minute,
		// second), so index 3 gives END_HOUR 22 and index 4 gives END_MINUTE 30.
		card.workTime = new int[] { 8, 0, 0, 22, 30, 0 };
		card.token = 2.5f;
		card.cardType = 1;
		card.msExpiry = "2026-01-01 00:00:00";
		card.motherCardNo = "M1";
		card.upgradeStatus = 2;
		card.upgradeTime = "2025-05-05 05:05:05";
		CACard info = ca.getCardInfo();
		assertEquals("8001", info.getSerialNumber());
		assertEquals(time("2027-12-31 23:59:59"), info.getExpireDate());
		assertEquals("STB-A", info.getDVNSTBAttribute());
		assertEquals("ACC-9", info.getDVNAccountNo());
		assertEquals("Card Maker", info.getCaSManuName());
		assertEquals("3.1", info.getCaVersion());
		assertEquals(33, info.getCosVersion());
		assertEquals(571, info.getAreaCode());
		assertTrue(info.isAreaLocked());
		assertTrue(info.isPinLocked());
		assertEquals(14, info.getWatchLevel());
		assertEquals(22, info.getWorkTime().get(CAWorkTime.END_HOUR));
		assertEquals(30, info.getWorkTime().get(CAWorkTime.END_MINUTE));
		DVNca dvn = info.getDVNCaInfo();
		assertEquals(2.5f, dvn.getdvntokenvalue(), 0f);
		assertEquals(1, dvn.getdvnCardType());
		assertEquals(time("2026-01-01 00:00:00"), dvn.getMSExpiryDate());
		// ssExpiry is never set here, and an unset date is expected to read as null rather than
		// fail to parse.
		assertNull(dvn.getSSExpiryDate());
		assertEquals("M1", dvn.getMothercardnum());
		assertEquals(2, info.getSmartCardUpgradeInfo().getcupstatus());
		assertEquals(time("2025-05-05 05:05:05"), info.getSmartCardUpgradeInfo().getcupTime());
		// The flags change after info was fetched and the getters still follow them, so CACard
		// reads these two values from the card live instead of keeping a snapshot.
		card.areaStarted = false;
		card.pinLocked = false;
		assertFalse(info.isAreaLocked());
		assertFalse(info.isPinLocked());
	}

	@Test
	public void changePin() {
		CACard info = ca.getCardInfo();
		assertEquals(0, info.changePin(PIN, "9999", "9999"));
		// Once changePin has returned 0, the old PIN is refused and only the new one is accepted,
		// which shows the change reached the card.
		assertNotEquals(0, info.setWatchLevel(PIN, 18));
		assertEquals(0, info.setWatchLevel("9999", 18));
	}

	@Test
	public void verifyPinTakesOnlyTheCardsPin() {
		CACard info = ca.getCardInfo();
		assertNotEquals(0, info.verifyPin("0000"));
		assertEquals(0, info.verifyPin(PIN));
		// A failed and then a successful verify both leave the stored PIN unchanged.
		assertEquals(PIN, card.pin);
	}

	@Test
	public void setWatchLevelAndWorkTime() {
		CACard info = ca.getCardInfo();
		assertEquals(0, info.setWatchLevel(PIN, 16));
		assertEquals(0, info.setWorkTime(PIN, new CAWorkTime(7, 15, 0, 23, 45, 30)));
		assertEquals(16, info.getWatchLevel());
		CAWorkTime time = info.getWorkTime();
		assertEquals(7, time.get(CAWorkTime.START_HOUR));
		assertEquals(15, time.get(CAWorkTime.START_MINUTE));
		assertEquals(45, time.get(CAWorkTime.END_MINUTE));
		assertEquals(30, time.get(CAWorkTime.END_SECOND));
	}

	@Test
	public void wrongPinIsRefused() {
		card.watchLevel = 10;
		CACard info = ca.getCardInfo();
		assertNotEquals(0, info.changePin("0000", "1111", "1111"));
		assertNotEquals(0, info.setWatchLevel("0000", 18));
		assertNotEquals(0, info.setWorkTime("0000", new CAWorkTime(1, 0, 0, 2, 0, 0)));
		// A null work time is refused with 1 even when the PIN is right.
		assertEquals(1, info.setWorkTime(PIN, null));
		assertEquals(10, info.getWatchLevel());
		// Every refused call left the card as it was: level 10 from above and the default end hour
		// of 0.
		assertEquals(0, info.getWorkTime().get(CAWorkTime.END_HOUR));
		// Three wrong PINs in a row do not lock out the right one.
		assertEquals(0, info.setWatchLevel(PIN, 12));
	}

	@Test
	public void providersAndFeatureCodes() {
		Box.Provider city = new Box.Provider(1, "City");
		city.featureCodes = new int[] { 7, 8 };
		card.providers.addAll(Arrays.asList(city, new Box.Provider(2, "Sport")));
		CAProvider[] providers = ca.getCAProviders();
		assertEquals(2, providers.length);
		// Providers come back in the order of the card's list.
		assertEquals("Sport", providers[1].getName());
		int[] codes = ca.getOperatorFeatureInfo(providers[0].getId());
		// The feature code array is always 18 long; a provider with codes {7, 8} gets them first
		// and zeros after.
		assertEquals(18, codes.length);
		assertArrayEquals(new int[] { 7, 8, 0 }, Arrays.copyOf(codes, 3));
	}

	@Test
	public void serviceEntitlementsOfAProvider() throws Exception {
		card.entitlements.add(new Box.Entitlement(1, 11, "News", "2025-01-01", "2025-12-31"));
		card.entitlements.add(new Box.Entitlement(2, 21, "Sport", "2025-02-01", "2025-02-28"));
		// The first Entitlement argument is the provider id, so asking for provider 2 leaves only
		// the Sport product 21.
		CAServiceEntitlement[] entitlements = ca.getServiceEntitlements(2);
		assertEquals(1, entitlements.length);
		assertEquals(21, entitlements[0].getProductID());
		assertEquals("Sport", entitlements[0].getProductName());
		assertEquals(time("2025-02-28"), entitlements[0].getEndTime());
	}

	@Test
	public void walletsOfAProvider() throws Exception {
		card.wallets.add(new Box.Wallet(1, 1, 500));
		Box.Wallet sport = new Box.Wallet(2, 5, 70);
		sport.time = "2025-03-03 12:00:00";
		card.wallets.add(sport);
		CAWallet[] wallets = ca.getWallets(2);
		assertEquals(1, wallets.length);
		assertEquals(5, wallets[0].getId());
		assertEquals(70, wallets[0].getBalance());
		assertEquals(time("2025-03-03 12:00:00"), wallets[0].getwallettime());
	}

	@Test
	public void bookAnIppFromTheList() throws Exception {
		ippOffer(500);
		CAIPP[] ipps = ca.getAllIPP(1);
		assertEquals(1, ipps.length);
		assertEquals("Cup final", ipps[0].getProductName());
		assertEquals(time("2025-06-01"), ipps[0].getStartTime());
		// Booking at price 100 from a balance of 500 sets book status 1, leaves 400 with 100 spent
		// and creates an entitlement for product 301 ending on the IPP's end date.
		assertEquals(0, ipps[0].book(PIN, 1));
		assertEquals(1, ca.getAllIPP(1)[0].getBookStatus());
		assertEquals(400, ca.getWallets(1)[0].getBalance());
		assertEquals(100, ca.getWallets(1)[0].getExpenditure());
		CAServiceEntitlement bought = ca.getServiceEntitlements(1)[0];
		assertEquals(301, bought.getProductID());
		assertEquals(time("2025-06-02"), bought.getEndTime());
	}

	@Test
	public void bookFromTheCard() {
		ippOffer(500);
		// Booking through the card with the right PIN has the same effect as booking from the IPP
		// list: 500 drops to 400 and product 301 is entitled.
		assertEquals(0, ca.getCardInfo().book(PIN, 100, 0));
		assertEquals(400, ca.getWallets(1)[0].getBalance());
		assertEquals(301, ca.getServiceEntitlements(1)[0].getProductID());
	}

	@Test
	public void addIppvSubscription() throws Exception {
		ippOffer(500);
		// The price argument 50 is charged (500 − 50 = 450), and the end and buy times come from
		// the 2025-07-31 and 2025-06-30 arguments.
		assertEquals(0, ca.getCardInfo().AddIPPVSubscription(301, 50f, "2025-07-01", "2025-07-31", "2025-06-30", PIN));
		assertEquals(450, ca.getWallets(1)[0].getBalance());
		CAServiceEntitlement bought = ca.getServiceEntitlements(1)[0];
		assertEquals(time("2025-07-31"), bought.getEndTime());
		assertEquals(time("2025-06-30"), bought.getBuyTime());
	}

	@Test
	public void purchaseWithoutBalanceOrWithWrongPinIsRefused() {
		ippOffer(50);
		CACard info = ca.getCardInfo();
		// A balance of 50 cannot cover the price of 100, so the booking fails; the next call fails
		// on the wrong PIN even though 10 fits the balance.
		assertNotEquals(0, ca.getAllIPP(1)[0].book(PIN, 0));
		assertNotEquals(0, info.AddIPPVSubscription(301, 10f, "2025-07-01", "2025-07-31", "2025-06-30", "0000"));
		// Neither refusal charged, entitled or booked anything.
		assertEquals(50, ca.getWallets(1)[0].getBalance());
		assertEquals(0, ca.getServiceEntitlements(1).length);
		assertEquals(0, ca.getAllIPP(1)[0].getBookStatus());
	}

	@Test
	public void mails() throws Exception {
		Box.Mail welcome = new Box.Mail(1, "Welcome", "alpha");
		welcome.read = true;
		welcome.sendTime = "2025-01-02 08:00:00";
		card.mails.addAll(Arrays.asList(welcome, new Box.Mail(2, "News", "beta"), new Box.Mail(3, "Offer", "gamma")));
		assertEquals(3, ca.getMailCount());
		assertEquals(2, ca.getNewMailCount());
		assertEquals(time("2025-01-02 08:00:00"), ca.getAllMails()[0].getSendTime());
		// Mails are split into new and read by their read flag, keeping card order.
		assertArrayEquals(new int[] { 2, 3 }, ids(ca.getNewMails()));
		assertArrayEquals(new int[] { 1 }, ids(ca.getReadMails()));
		// getMailByID returns the mail's content (the third constructor argument), not its title.
		assertEquals("beta", ca.getMailByID(2));
		// Marking mail 2 read moves it from the new list to the read list, which is still ordered
		// 1, 2.
		ca.setMailRead(ca.getNewMails()[0]);
		assertEquals(1, ca.getNewMailCount());
		assertArrayEquals(new int[] { 1, 2 }, ids(ca.getReadMails()));
		assertEquals(0, ca.deleteMail(ca.getReadMails()[0]));
		assertArrayEquals(new int[] { 2, 3 }, ids(ca.getAllMails()));
	}

	@Test
	public void deleteNewReadAndAllMails() {
		for (int id = 1; id <= 4; id++) {
			Box.Mail mail = new Box.Mail(id, "T" + id, "c" + id);
			// Even ids are read, so mails 2 and 4 are read and mails 1 and 3 are new.
			mail.read = id % 2 == 0;
			card.mails.add(mail);
		}
		// Mode 0 deletes the new mails and leaves 2 and 4; with mail 5 added as new, mode 1
		// deletes the read ones and leaves 5; mode 2 empties the box.
		ca.deleteMails(0);
		assertArrayEquals(new int[] { 2, 4 }, ids(ca.getAllMails()));
		card.mails.add(new Box.Mail(5, "T5", "c5"));
		ca.deleteMails(1);
		assertArrayEquals(new int[] { 5 }, ids(ca.getAllMails()));
		ca.deleteMails(2);
		assertEquals(0, ca.getMailCount());
	}

	/** A card whose mailbox takes a new mail just after the CA core hands out its list. */
	@Implements(EventCAManagerService.class)
	public static class MailAfterFetch extends ShadowEventCAManagerService {
		@Implementation
		protected static CAMail[] CA_GetCAAllMails() {
			CAMail[] mails = ShadowEventCAManagerService.CA_GetCAAllMails();
			Box.card.mails.add(new Box.Mail(9, "Late", "late"));
			return mails;
		}
	}

	@Test
	@Config(shadows = MailAfterFetch.class)
	public void mailArrivingWhileDeletingStays() {
		Box.Mail old = new Box.Mail(1, "Old", "a");
		old.read = true;
		card.mails.addAll(Arrays.asList(old, new Box.Mail(2, "New", "b")));
		// Trace: mode 0 fetches [1, 2], mail 9 arrives and only new mail 2 is deleted, leaving {1,
		// 9}; mode 1 fetches [1, 9], a second mail 9 arrives and only read mail 1 is deleted,
		// leaving two unread mails with id 9.
		ca.deleteMails(0);
		ca.deleteMails(1);
		// The counts of 2 and 2 hold only if each delete removes just the mails in the list it
		// fetched, so mail that arrives meanwhile is kept.
		assertEquals(2, ca.getMailCount());
		assertEquals(2, ca.getNewMailCount());
	}

	@Test
	public void pairing() {
		Box.stbId = "STB-42";
		// A successful pairing returns 0, and the paired info then shows one pairing, the box's
		// STB id and status 1.
		assertEquals(0, ca.dvnPerformPair());
		CAPaird paired = ca.getCAPairedinfo();
		assertEquals(1, paired.getpairdnum());
		assertEquals("STB-42", paired.getstbid());
		assertEquals(1, paired.getpairstatus());
	}

	@Test
	public void motherCardAndFeedData() throws Exception {
		Box.MotherCard mother = new Box.MotherCard(3, "M-100");
		mother.child = true;
		mother.lastFeedTime = "2025-04-01 10:00:00";
		card.motherCards.add(mother);
		CAMotherCard info = ca.getMotherCardInfo()[0];
		assertEquals(3, info.getTVSID());
		assertTrue(info.IsChild());
		assertEquals("M-100", info.getMotherSN());
		assertEquals(time("2025-04-01 10:00:00"), info.getLastFeedTime());
		// Feed data is stored under the second argument: key 2 reads back 77 and the unset key 3
		// reads 0.
		assertEquals(0, ca.setFeedData(77, 2));
		assertEquals(77, ca.getFeedData(2));
		assertEquals(0, ca.getFeedData(3));
	}

	@Test
	public void missingDatesReadNull() {
		card.ssExpiry = null;
		Box.MotherCard mother = new Box.MotherCard(3, "M-100");
		mother.lastFeedTime = null;
		card.motherCards.add(mother);
		assertNull(ca.getCardInfo().getDVNCaInfo().getSSExpiryDate());
		// A null last feed time is expected to read as null, like the null SS expiry above.
		assertNull(ca.getMotherCardInfo()[0].getLastFeedTime());
	}

	@Test
	public void debugMessageSignIsOnly0Or1() {
		ca.setAddDebugMsgSign(1);
		assertEquals(1, Box.debugMsgSign);
		// A value other than 0 or 1 gets a nonzero result and leaves the stored sign at 1.
		assertEquals(1, ca.getEventCAManagerService().setAddDebugMsgSign(5));
		assertEquals(1, Box.debugMsgSign);
		ca.setAddDebugMsgSign(0);
		assertEquals(0, Box.debugMsgSign);
	}

	@Test
	public void frequency() {
		ca.setfreq(714000);
		// The frequency reaches Box unchanged.
		assertEquals(714000, Box.caFreq);
	}
}
