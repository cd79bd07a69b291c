/*
 * Checks that CA events raised through the ngbj.ShadowEventCAManagerService helpers reach
 * listeners registered on the CAManager singleton, and that CAManager calls update the box. setUp
 * resets the box, inserts card "8001" and registers listener, and tearDown removes it so later
 * tests see no stale listeners. Each test raises an event with insertCard, newMail, bookPrompt or
 * deal, which names a callback and its arguments. It then takes the event with next and checks its
 * class and fields.
 */
package org.ixnelix.toolkit.ca;

import static java.util.concurrent.TimeUnit.SECONDS;
import static ngbj.ShadowEventCAManagerService.deal;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import ngbj.Box;
import ngbj.ShadowEventCAManagerService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CAEventTest {
	/**
	 * Events in arrival order; a test fails if an unexpected event is queued first.
	 */
	private final BlockingQueue<CAEvent> got = new LinkedBlockingQueue<>();
	private final CAEventListener listener = got::add;
	private CAManager ca;

	@Before
	public void setUp() {
		Box.reset();
		Box.card = new Box.Card("8001", "1234");
		ca = CAManager.getCAManager();
		ca.addCaEventListener(listener);
	}

	@After
	public void tearDown() {
		ca.removeCaEventListener(listener);
	}

	/**
	 * Waits up to five seconds and casts to the expected class, so an event of another class fails
	 * the test with a ClassCastException.
	 */
	private <T extends CAEvent> T next(Class<T> type) throws InterruptedException {
		CAEvent event = got.poll(5, SECONDS);
		assertNotNull(event);
		return type.cast(event);
	}

	@Test
	public void cardEventsReachTheListener() throws Exception {
		// A null card means removal: the event reports the card out, and it is no longer present.
		ShadowEventCAManagerService.insertCard(null);
		assertTrue(next(CACardEvent.class).isOut());
		assertFalse(ca.isCardPresent());
		ShadowEventCAManagerService.insertCard(new Box.Card("8002", "1234"));
		assertFalse(next(CACardEvent.class).isOut());
		ShadowEventCAManagerService.newMail(new Box.Mail(1, "Hi", "hello"));
		CAMailEvent mail = next(CAMailEvent.class);
		assertEquals(CAEvent.CA_EVENT_TYPE_MAIL, mail.getType());
		assertEquals(CAMailEvent.CA_MAIL_EVENT_NEW_MAIL, mail.getMailEventType());
		// The manager counts the new mail.
		assertEquals(1, ca.getNewMailCount());

		deal("DealOSDEvent", false, 4, 2, "Renew now");
		CAOsdEvent osd = next(CAOsdEvent.class);
		assertEquals(0, osd.getStyle());
		assertEquals("Renew now", osd.getMessage());
		// The preview event reports the prompt type, any-key exit, and the 10 among the arguments
		// as service ID.
		deal("DealCAPreviewEvent", 0, 60, 1, 10, 20, 30);
		CAPreviewEvent preview = next(CAPreviewEvent.class);
		assertEquals(CAPreviewEvent.CA_PREVIEW_PROMPT, preview.getPreviewType());
		assertTrue(preview.isAnykeyExit());
		assertEquals(10, preview.getServiceID());
		// The int array arrives unchanged as the event data.
		deal("DealUrgencyBroadcastEvent", false, 3, 1, new int[] { 1, 2, 3, 4 });
		assertArrayEquals(new int[] { 1, 2, 3, 4 }, next(CAUrgencyBroadcastEvent.class).getData());
		ShadowEventCAManagerService.bookPrompt(0, 1, 1, 301, 100, 80, "2025-06-30", 5);
		CABOOKIPP book = next(CAIPPBookEvent.class).getCAIpp();
		assertEquals(301, book.getProductID());
		// The expiry string comes back as a Date equal to that string parsed with the yyyy-MM-dd
		// pattern.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2025-06-30"), book.getExpiredDate());
	}

	@Test
	public void tripleIdUrgencyAndBookWithoutExpiryAfterALaterService() throws Exception {
		// A second service instance is made first; events dealt afterwards must still reach the
		// listener registered in setUp.
		new EventCAManagerService();
		// With the triple-ID data type the three values pass through as they are.
		deal("DealUrgencyBroadcastEvent", false, 3, CAUrgencyBroadcastEvent.CA_URGENCY_BROADCAST_DATA_TYPE_TRIPLE_ID,
				new int[] { 1, 2, 3 });
		assertArrayEquals(new int[] { 1, 2, 3 }, next(CAUrgencyBroadcastEvent.class).getData());
		// Without an expiry string the booked product has no expiry date.
		ShadowEventCAManagerService.bookPrompt(0, 1, 1, 301, 100, 80, null, 5);
		assertNull(next(CAIPPBookEvent.class).getCAIpp().getExpiredDate());
	}

	@Test
	public void tokenConfirmation() throws Exception {
		deal("DealCAtokenInfo", 3, "Pay 3 tokens?");
		// The price type comes from the first argument, 3.
		assertEquals(3, next(CAtokenEvent.class).getpricetype());
		// Confirmation returns 0, and the chosen value reaches the box.
		assertEquals(0, ca.setcaConfirmTokenInfo(1));
		assertEquals(1, Box.tokenConfirm);
	}

	@Test
	public void removedListenerGetsNothingAndNullListenerIsIgnored() throws Exception {
		BlockingQueue<CAEvent> other = new LinkedBlockingQueue<>();
		CAEventListener second = other::add;
		// A null listener is accepted without error and must not break dispatch to second.
		ca.addCaEventListener(null);
		ca.addCaEventListener(second);
		ca.removeCaEventListener(listener);
		deal("DealSDTEvent", 714000);
		assertNotNull(other.poll(5, SECONDS));
		// listener was removed before the event, so only second receives it.
		assertTrue(got.isEmpty());
		// Removed here because tearDown only removes listener.
		ca.removeCaEventListener(second);
	}
}
