/*
 * Stand-in for the box's CA core and its smart card (the CA_* natives of EventCAManagerService in
 * ngbj_jni). It answers from Box.card and the CA fields of Box: the card checks the PIN and the
 * product's wallet where the card does (0 success, non-zero a refusal), builds the CA info objects
 * as the native library builds them, keeps the service that CA_CaSetCallback registers, and puts the
 * card's events to it through its Deal* methods on a worker thread.
 */
package ngbj;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.ixnelix.toolkit.ca.CABOOKIPPInfo;
import org.ixnelix.toolkit.ca.CACardUpgrade;
import org.ixnelix.toolkit.ca.CACardUpgradeInfo;
import org.ixnelix.toolkit.ca.CAIPP;
import org.ixnelix.toolkit.ca.CAIPPInfo;
import org.ixnelix.toolkit.ca.CAMail;
import org.ixnelix.toolkit.ca.CAMailInfo;
import org.ixnelix.toolkit.ca.CAManager;
import org.ixnelix.toolkit.ca.CAMotherCard;
import org.ixnelix.toolkit.ca.CAMotherCardInfo;
import org.ixnelix.toolkit.ca.CAPaird;
import org.ixnelix.toolkit.ca.CAPairdInfo;
import org.ixnelix.toolkit.ca.CAProvider;
import org.ixnelix.toolkit.ca.CAProviderInfo;
import org.ixnelix.toolkit.ca.CAServiceEntitlement;
import org.ixnelix.toolkit.ca.CAServiceEntitlementInfo;
import org.ixnelix.toolkit.ca.CAWallet;
import org.ixnelix.toolkit.ca.CAWalletInfo;
import org.ixnelix.toolkit.ca.CAWorkTime;
import org.ixnelix.toolkit.ca.DVNca;
import org.ixnelix.toolkit.ca.DVNcainfo;
import org.ixnelix.toolkit.ca.EventCAManagerService;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(EventCAManagerService.class)
public class ShadowEventCAManagerService {
	/** What the card answers: success, or why it refuses. */
	public static final int OK = 0, NO_CARD = 1, WRONG_PIN = 2, NO_BALANCE = 3, NO_PRODUCT = 4, NO_MAIL = 5;

	/** The service CA_CaSetCallback registered, which gets the card's events. */
	private static volatile EventCAManagerService service;
	private static final ExecutorService events = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "ca-events");
		t.setDaemon(true);
		return t;
	});

	@RealObject
	private EventCAManagerService real;

	// ---- what the caller puts on the card ----

	/** A card event: the CA core calls the Deal* method of that name on the registered service, on a worker thread. */
	public static void deal(String name, Object... args) {
		EventCAManagerService s = service;
		for (Method m : EventCAManagerService.class.getMethods()) {
			if (s != null && m.getName().equals(name)) {
				events.execute(() -> {
					try {
						m.invoke(s, args);
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException(e);
					}
				});
			}
		}
	}

	/** Puts a card in the slot (null pulls it out) and tells the service. */
	public static void insertCard(Box.Card card) {
		Box.card = card;
		deal("DealCardEvent", card == null);
	}

	/** A new mail arrives in the card's mailbox. */
	public static void newMail(Box.Mail mail) {
		Box.card.mails.add(mail);
		deal("DealCAEmailInfo", 0);
	}

	/** The card prompts to book an IPP product (expiredDate "yyyy-MM-dd"). */
	public static void bookPrompt(int messageType, int providerId, int walletId, int productId, int canTapePrice,
			int noCanTapePrice, String expiredDate, int intervalMin) {
		deal("DealCAIpptvBookInfo", make(new CABOOKIPPInfo(), "mCaManager", CAManager.getCAManager(),
				"mMessageType", messageType, "mProviderId", providerId, "mWalletID", walletId, "mProductID", productId,
				"mCanTapePrice", canTapePrice, "mNOCanTapePrice", noCanTapePrice, "mExpiredDate", expiredDate,
				"mIntervalMin", intervalMin));
	}

	// ---- the natives ----

	@Implementation
	protected void CA_CaSetCallback() {
		service = real;
	}

	@Implementation
	protected static int CA_getCurrentStartCasType() {
		return Box.casType;
	}

	@Implementation
	protected static int CA_SumaOSDover() {
		Box.osdOver++;
		return OK;
	}

	@Implementation
	protected static int CA_GetSCStatus() {
		return Box.card != null ? OK : NO_CARD;
	}

	@Implementation
	protected static int CA_GetAreaStartFlag() {
		return read(c -> c.areaStarted ? 1 : 0, 0);
	}

	@Implementation
	protected static int CA_GetCaPinLocked() {
		return read(c -> c.pinLocked ? 1 : 0, 0);
	}

	@Implementation
	protected static String CA_GetScCardSN() {
		return read(c -> c.serial, null);
	}

	@Implementation
	protected static String CA_GetSTBAttribute() {
		return read(c -> c.stbAttribute, null);
	}

	@Implementation
	protected static String CA_GetAccountNo() {
		return read(c -> c.accountNo, null);
	}

	@Implementation
	protected static String CA_GetScExpireDate() {
		return read(c -> c.expiry, null);
	}

	@Implementation
	protected static String CA_GetSManuName() {
		return read(c -> c.manuName, null);
	}

	@Implementation
	protected static String CA_GetCAVersion() {
		return read(c -> c.caVersion, null);
	}

	@Implementation
	protected static int CA_GetCAAreaCode() {
		return read(c -> c.areaCode, 0);
	}

	@Implementation
	protected static int CA_GetCASCCOSVer() {
		return read(c -> c.cosVersion, 0);
	}

	@Implementation
	protected static int CA_GetCAWatchLevel() {
		return read(c -> c.watchLevel, 0);
	}

	@Implementation
	protected static CAWorkTime CA_GetCAWorkTime() {
		return read(c -> new CAWorkTime(c.workTime[0], c.workTime[1], c.workTime[2], c.workTime[3], c.workTime[4],
				c.workTime[5]), null);
	}

	@Implementation
	protected static CACardUpgrade CA_GetSmartCardUpgradeInfo() {
		return read(c -> make(new CACardUpgradeInfo(), "mcupstatus", c.upgradeStatus, "mcupTime", c.upgradeTime), null);
	}

	@Implementation
	protected static DVNca CA_GetDVNCaInfo() {
		return read(c -> make(new DVNcainfo(), "mMSExpiryDate", c.msExpiry, "mcardtype", c.cardType, "mtoken", c.token,
				"mMothercardnum", c.motherCardNo, "mSSExpiryDate", c.ssExpiry), null);
	}

	@Implementation
	protected static CAProvider[] CA_GetCAProviders() {
		return read(c -> c.providers.stream().map(p -> make(new CAProviderInfo(), "mProviderId", p.id,
				"mProviderName", p.name)).toArray(CAProvider[]::new), null);
	}

	@Implementation
	protected static void CA_GetCAFeatureCode(int providerId, int[] featureCode) {
		for (Box.Provider p : read(c -> c.providers, List.<Box.Provider>of())) {
			if (p.id == providerId) {
				System.arraycopy(p.featureCodes, 0, featureCode, 0, Math.min(p.featureCodes.length, featureCode.length));
			}
		}
	}

	@Implementation
	protected static CAServiceEntitlement[] CA_GetCAServiceEntitlements(int providerId) {
		return read(c -> c.entitlements.stream().filter(e -> of(providerId, e.providerId)).map(e -> make(
				new CAServiceEntitlementInfo(), "mProductID", e.productId, "mProductName", e.name, "mStartTimeTick",
				e.start, "mEndTimeTick", e.end, "mBuyTimeTick", e.buy, "mCanRecodeNum", e.recordable ? 1 : 0))
				.toArray(CAServiceEntitlement[]::new), null);
	}

	@Implementation
	protected static CAWallet[] CA_GetCAWallets(int providerId) {
		return read(c -> c.wallets.stream().filter(w -> of(providerId, w.providerId)).map(w -> make(new CAWalletInfo(),
				"mWalletID", w.id, "mProviderId", w.providerId, "mExpenditure", w.expenditure, "mBalance", w.balance,
				"mtime", w.time, "mprice", w.price, "mconfirmcode", w.confirmCode)).toArray(CAWallet[]::new), null);
	}

	@Implementation
	protected static CAIPP[] CA_GetCAAllIPPs(int providerId) {
		return read(c -> c.ipps.stream().filter(p -> of(providerId, p.providerId)).map(p -> make(new CAIPPInfo(),
				"mProviderId", p.providerId, "mWalletID", p.walletId, "mProductID", p.productId, "mProductName", p.name,
				"mServiceName", p.serviceName, "mStartTimeTick", p.start, "mEndTimeTick", p.end, "mType", p.type,
				"mPrice", p.price, "mPersistTime", p.persistTime, "mInterval", p.interval, "mIntervalUnit",
				p.intervalUnit, "mPeriod", p.period, "mBookStatus", p.bookStatus, "mBookType", p.bookType,
				"mBookPrice", p.bookPrice, "mBookInterval", p.bookInterval, "mCaManager", CAManager.getCAManager()))
				.toArray(CAIPP[]::new), null);
	}

	@Implementation
	protected static CAPaird CA_GetCAisPaired() {
		return read(c -> make(new CAPairdInfo(), "mPairdnum", c.pairedNum, "mPairdstbid", c.pairedStbId,
				"mPairstatus", c.pairStatus), null);
	}

	@Implementation
	protected static int CA_PerformPairing() {
		return read(c -> {
			if (!Box.stbId.equals(c.pairedStbId)) {
				c.pairedStbId = Box.stbId;
				c.pairedNum++;
			}
			c.pairStatus = 1;
			return OK;
		}, NO_CARD);
	}

	@Implementation
	protected static CAMotherCard[] CA_GetCAMotherCardInfo() {
		return read(c -> c.motherCards.stream().map(m -> make(new CAMotherCardInfo(), "mTVSID", m.tvsId, "mIsChild",
				m.child ? 1 : 0, "mDelayTime", m.delayTime, "mLastFeedTime", m.lastFeedTime, "mMotherSN", m.motherSN,
				"mMotherSNsuma", m.motherSNsuma, "mIsCanFeed", m.canFeed)).toArray(CAMotherCard[]::new), null);
	}

	@Implementation
	protected static int CA_WriteFeedDataToChild(int data, int ID) {
		return read(c -> {
			c.feedData.put(ID, data);
			return OK;
		}, NO_CARD);
	}

	@Implementation
	protected static int CA_GetFeedDataFromParent(int ID) {
		return read(c -> c.feedData.getOrDefault(ID, 0), 0);
	}

	// ---- PIN and purchases ----

	@Implementation
	protected static int CA_ChangeCAPin(String oldpin, String newpin) {
		return withPin(oldpin, c -> c.pin = newpin);
	}

	@Implementation
	protected static int CA_SetCAWatchLevel(String pin, int age) {
		return withPin(pin, c -> c.watchLevel = age);
	}

	@Implementation
	protected static int CA_SetCAWorkTime(String pin, int starthour, int startmin, int startsec, int endhour,
			int endmin, int endsec) {
		return withPin(pin, c -> c.workTime = new int[] { starthour, startmin, startsec, endhour, endmin, endsec });
	}

	/** Books the unbooked IPP product of that book price (the native gets no product id). */
	@Implementation
	protected static int CA_BookCaIppvBuy(String pin, int price, int priceType) {
		return buy(pin, p -> p.bookStatus == 0 && p.bookPrice == price, price, p -> {
			p.bookStatus = 1;
			p.bookType = priceType;
			entitle(p, p.start, p.end, new SimpleDateFormat("yyyy-MM-dd").format(Box.now()), priceType == 1);
		});
	}

	@Implementation
	protected static int CA_AddIPPVSubscription(int productid, float price, String startTime, String endTime,
			String transTime, String pin) {
		return buy(pin, p -> p.productId == productid, Math.round(price),
				p -> entitle(p, startTime, endTime, transTime, false));
	}

	// ---- mails ----

	@Implementation
	protected static int CA_GetCAMailCount() {
		return read(c -> c.mails.size(), 0);
	}

	@Implementation
	protected static int CA_GetCANewMailCount() {
		return read(c -> (int) c.mails.stream().filter(m -> !m.read).count(), 0);
	}

	@Implementation
	protected static CAMail[] CA_GetCAAllMails() {
		return read(c -> c.mails.stream().map(m -> make(new CAMailInfo(), "mId", m.id, "mRead", m.read ? 0 : 1,
				"mType", m.type, "mSenderName", m.sender, "mDelete", m.canDelete ? 0 : 1, "mContentLength",
				m.content.length(), "mContent", m.content, "mTitle", m.title, "mSendTime", m.sendTime, "mLockFlag",
				m.lockFlag ? 0 : 1)).toArray(CAMail[]::new), null);
	}

	@Implementation
	protected static String CA_GetCAMailConent(int ID) {
		return read(c -> c.mails.stream().filter(m -> m.id == ID).map(m -> m.content).findFirst().orElse(null), null);
	}

	@Implementation
	protected static int CA_SetCAMailRead(int MailID) {
		return read(c -> {
			for (Box.Mail m : c.mails) {
				if (m.id == MailID) {
					m.read = true;
					return OK;
				}
			}
			return NO_MAIL;
		}, NO_CARD);
	}

	/** Deletes the mail of that id (-1: every mail); a mail that cannot be deleted stays. */
	@Implementation
	protected static int CA_DeleteCAMail(int MailID) {
		return read(c -> c.mails.removeIf(m -> (MailID == -1 || m.id == MailID) && m.canDelete) || MailID == -1
				? OK : NO_MAIL, NO_CARD);
	}

	// ---- what the CA core is told ----

	@Implementation
	protected static int CA_SetAddDebugMsgSign(int sign) {
		Box.debugMsgSign = sign;
		return OK;
	}

	@Implementation
	protected static int CA_ConfirmTokenInfo(int value) {
		Box.tokenConfirm = value;
		return OK;
	}

	@Implementation
	protected static int CA_Setfreq(int freq) {
		Box.caFreq = freq;
		return OK;
	}

	// ---- helpers ----

	/** What the card in the slot answers, or none without a card. */
	private static <T> T read(Function<Box.Card, T> answer, T none) {
		Box.Card c = Box.card;
		return c == null ? none : answer.apply(c);
	}

	/** Does the change once the card took the PIN. */
	private static int withPin(String pin, Consumer<Box.Card> change) {
		Box.Card c = Box.card;
		if (c == null) {
			return NO_CARD;
		}
		if (c.pinLocked || !Objects.equals(c.pin, pin)) {
			return WRONG_PIN;
		}
		change.accept(c);
		return OK;
	}

	/** Buys the first IPP product that matches: the PIN, then the price from the product's wallet. */
	private static int buy(String pin, Predicate<Box.Ipp> which, int price, Consumer<Box.Ipp> bought) {
		int ret = withPin(pin, c -> {
		});
		if (ret != OK) {
			return ret;
		}
		for (Box.Ipp p : Box.card.ipps) {
			if (which.test(p)) {
				for (Box.Wallet w : Box.card.wallets) {
					if (w.providerId == p.providerId && w.id == p.walletId && w.balance >= price) {
						w.balance -= price;
						w.expenditure += price;
						bought.accept(p);
						return OK;
					}
				}
				return NO_BALANCE;
			}
		}
		return NO_PRODUCT;
	}

	private static void entitle(Box.Ipp p, String start, String end, String buy, boolean recordable) {
		Box.Entitlement e = new Box.Entitlement(p.providerId, p.productId, p.name, start, end);
		e.buy = buy;
		e.recordable = recordable;
		Box.card.entitlements.add(e);
	}

	private static boolean of(int wanted, int providerId) {
		return wanted == -1 || wanted == providerId;
	}

	/** An object as the native library builds it: no-argument constructor, private fields set by name. */
	private static <T> T make(T o, Object... fields) {
		for (int i = 0; i < fields.length; i += 2) {
			ReflectionHelpers.setField(o, (String) fields[i], fields[i + 1]);
		}
		return o;
	}
}
