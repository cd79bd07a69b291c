import java.util.Arrays;

import ngbj.Box;
import org.ixnelix.toolkit.ca.CACard;
import org.ixnelix.toolkit.ca.CAMail;
import org.ixnelix.toolkit.ca.CAManager;
import org.ixnelix.toolkit.ca.CAProvider;
import org.ixnelix.toolkit.ca.CAWallet;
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
	public void run() {
		Box.reset();
		conditionalAccess();
	}

	/** Conditional access: a card with a provider, a wallet and two mails; card info, providers, wallets, mails. */
	private void conditionalAccess() {
		Box.Card card = new Box.Card("8002003004005006", "123456");
		card.expiry = "2027-12-31 23:59:59";
		card.manuName = "City Cable CA";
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
		card.mails.addAll(Arrays.asList(welcome, news));
		Box.card = card;

		CAManager ca = CAManager.getCAManager();
		CACard info = ca.getCardInfo();
		System.out.println("CA card present: " + ca.isCardPresent() + ", serial " + info.getSerialNumber()
				+ ", expires " + info.getExpireDate() + ", " + info.getCaSManuName() + " CA " + info.getCaVersion()
				+ ", area " + info.getAreaCode() + ", watch level " + info.getWatchLevel());
		for (CAProvider provider : ca.getCAProviders()) {
			System.out.println("CA provider " + provider.getId() + ": " + provider.getName());
			for (CAWallet wallet : ca.getWallets(provider.getId())) {
				System.out.println("  wallet " + wallet.getId() + ": balance " + wallet.getBalance() + ", spent "
						+ wallet.getExpenditure());
			}
		}
		System.out.println("CA mails: " + ca.getMailCount() + ", new " + ca.getNewMailCount());
		for (CAMail mail : ca.getAllMails()) {
			System.out.println("  mail " + mail.getId() + (mail.getReadFlag() ? " (read) " : " (new) ")
					+ mail.getSendTime() + " " + mail.getTitle() + ": " + ca.getMailByID(mail.getId()));
		}
	}
}
