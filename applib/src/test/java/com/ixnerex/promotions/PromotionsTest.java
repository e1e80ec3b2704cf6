/*
 * Exercises the promotion features under Robolectric: the special offers tile's campaign list,
 * promotion landings opened by link, the hotel promotion banner and its disclaimer, the hotel
 * discount through checkout, and discount pushes. Each test drives the UI through AppHost and
 * waits on visible texts. Tests that touch hotel promotions first renew PromotionsContainerManager
 * so its state belongs to this run's app. The money checks read the total from the booking screen
 * and compare it with the reservation the server stored under the transaction shown on the thanks
 * page.
 */
package com.ixnerex.promotions;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.ixnerex.AppHost;
import com.ixnerex.applib.R;
import com.ixnerex.core.util.Utils;
import com.ixnerex.flights.ui.FlightListActivity;
import com.ixnerex.hotels.ui.HotelDetailsActivity;
import com.ixnerex.hotels.ui.HotelListActivity;
import com.ixnerex.hotels.ui.HotelSearchActivity;
import com.ixnerex.hotels.ui.booking.HotelBookingActivity;
import com.ixnerex.hotels.ui.booking.HotelBookingThanksActivity;
import com.ixnerex.promotions.ui.LandingSalesCampaignListActivity;
import com.ixnerex.promotions.ui.PromotionLangingActivity;
import com.ixnerex.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import static com.ixnerex.checkout.CheckoutSteps.addRoomGuest;
import static com.ixnerex.checkout.CheckoutSteps.buy;
import static com.ixnerex.checkout.CheckoutSteps.dialog;
import static com.ixnerex.checkout.CheckoutSteps.dialogTexts;
import static com.ixnerex.checkout.CheckoutSteps.fillContact;
import static com.ixnerex.checkout.CheckoutSteps.openSection;
import static com.ixnerex.checkout.CheckoutSteps.pay;
import static com.ixnerex.checkout.CheckoutSteps.withText;
import static com.ixnerex.hotels.HotelsTest.hotelSearch;
import static com.ixnerex.hotels.HotelsTest.openHotel;
import static com.ixnerex.hotels.HotelsTest.searchHotels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J and K5: promotions, from home, links and pushes, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {

	/**
	 * J1: home's special offers tile opens the day's campaigns, hotels first, then flights on their tab; a sold-out
	 * hotel opens nothing, another opens its detail for the campaign's stay.
	 */
	@Test
	public void dailyDealsFromHome() {
		AppHost host = AppHost.start();
		host.launch();
		host.tap(host.waitFor(HomeActivity.class).getString(R.string.prmLandingSalesCampaign));
		LandingSalesCampaignListActivity landing = host.waitFor(LandingSalesCampaignListActivity.class);
		// R$ 743 a night, 30% off, for 6 more days
		String end = "Até " + LocalDate.now().plusDays(6).format(DateTimeFormatter.ofPattern("dd/MM"));
		host.waitUntil(() -> host.visibleTexts().containsAll(List.of("Ipanema Sol", "520", "743", "-30%", end)));

		TabLayout tabs = landing.findViewById(R.id.promoSlidingTabs);
		// Tab 1 holds the flights; tab 0 is selected again before the hotel taps, since hotel
		// names are looked up among visible texts.
		tabs.getTabAt(1).select();
		// The cheapest airline's round trip from São Paulo, 15% off (its fare depends on the day of the week)
		host.waitUntil(() -> host.visibleTexts().containsAll(List.of("Rio de Janeiro", "Saindo de São Paulo", "Rio Atlântico", "-15%")));
		tabs.getTabAt(0).select();

		host.tap("Pousada Santa Teresa");
		host.waitUntil(() -> true);
		// Tapping the sold-out hotel must leave the campaign list in front.
		assertEquals(LandingSalesCampaignListActivity.class, host.current().getClass());

		host.tap("Ipanema Sol");
		host.waitFor(HotelDetailsActivity.class);
		host.waitUntil(() -> host.visibleTexts().containsAll(List.of("Ipanema Sol", "3 nights")));
	}

	/** J2: a link to a promotion landing shows it, and its button opens the link it names; an unknown one goes home. */
	@Test
	public void promotionLandingFromALink() {
		AppHost host = AppHost.start();
		// An unknown landing id is answered with a dialog, whose accept button is found by the
		// app's own accept text and leads home.
		host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.site-two.example/promo?promotionlandingid=no-such-landing")));
		host.waitFor(PromotionLangingActivity.class);
		host.waitUntil(() -> dialog() != null);
		withText(dialog().getWindow().getDecorView(), host.current().getString(R.string.accept)).performClick();
		host.waitFor(HomeActivity.class);

		// A known landing id opens the same activity again through a new VIEW intent.
		host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.site-two.example/promo?promotionlandingid=verao-rio")));
		host.waitFor(PromotionLangingActivity.class);
		// Rio's three hotels, the cheapest Pousada Santa Teresa
		host.waitUntil(() -> host.visibleTexts().containsAll(List.of("Verão em Rio de Janeiro", "3 hotéis com desconto em Rio de Janeiro.")));
		host.tap("Ver hotéis");
		// The landing's button must start the hotel search with the link it names passed in the
		// appStartedUriExtra extra.
		assertEquals(Uri.parse("https://www.br.travelsite.example/hoteis"), host.waitFor(HotelSearchActivity.class).getIntent()
				.getParcelableExtra("appStartedUriExtra"));
	}

	/**
	 * J3: the hotel results of a search from home show the site's hotel promotion, whose disclaimer shows once; the
	 * promotion whose coupon is no longer valid is not shown.
	 */
	@Test
	public void promotionBannerInTheHotelResults() {
		AppHost host = AppHost.start();
		// The promotions' manager keeps the repository of the app that first used it: here this app's, whose user has seen
		// no disclaimer yet
		AppHost.renew(PromotionsContainerManager.get());
		// hotelSearch returns the search screen with the place already chosen, and the search
		// starts only when its button is clicked.
		hotelSearch(host, "Rio de", "Rio de Janeiro, Brasil").findViewById(R.id.search_button).performClick();
		host.waitFor(HotelListActivity.class);

		host.waitUntil(() -> dialog() != null);
		// subList(0, 2) needs at least two texts in the dialog, and the title and body must be the
		// first two.
		assertEquals(List.of("Hotéis com 10% de desconto", "O desconto é aplicado ao pagar seu hotel em 6 parcelas."), dialogTexts().subList(0, 2));
		withText(dialog().getWindow().getDecorView(), host.current().getString(R.string.accept)).performClick();
		host.waitUntil(() -> host.visibleTexts().containsAll(List.of("10% OFF", "em hotéis pagando em 6 parcelas")));
		// contains matches whole texts, so this fails only if some visible text is exactly
		// inverno.
		assertFalse(host.visibleTexts().contains("inverno"));
	}

	/**
	 * J4: the hotel promotion's discount, paid in 6 instalments, shows on the checkout and the thanks page as what the
	 * booking is charged: 10% off the total.
	 */
	@Test
	public void hotelDiscountOnTheCheckoutAndTheThanksPage() {
		AppHost host = AppHost.start();
		AppHost.renew(PromotionsContainerManager.get());
		HotelDetailsActivity detail = openHotel(host, searchHotels(host, "Rio de", "Rio de Janeiro, Brasil"), "Ipanema Sol");
		host.waitUntil(() -> host.visibleTexts().contains("Ipanema Sol"));
		detail.findViewById(R.id.bottomPriceBox).findViewById(R.id.buttonBook).performClick();
		HotelBookingActivity booking = host.waitFor(HotelBookingActivity.class);
		host.waitUntil(() -> host.visibleTexts().contains(booking.getString(R.string.chkBuy)));
		// Tonight's price (a Friday or Saturday night costs more)
		int total = Utils.parsePrice(((TextView)booking.findViewById(R.id.totalAmount)).getText().toString());
		addRoomGuest(host, booking, "Room 1", "Ana", "García");
		fillContact(host, booking, "ana.garcia@example.com", "55", "21", "987654321");
		openSection(host, booking, R.id.method_of_payment_expandable_view);
		// The option's label holds more than its count, so the full text starting with 6 payments
		// is read from the screen for pay; get() throws if no such option shows.
		String six = host.visibleTexts().stream().filter(text -> text.startsWith("6 payments")).findFirst().get();
		// The section was opened only to read that label; openSection is called on it again before
		// pay.
		openSection(host, booking, R.id.method_of_payment_expandable_view);
		pay(host, booking, six, "Visa", "4111111111111111", "Ana Garcia", "11144477735", "123");
		// Integer division: a total of 2230 shows a saving of 223, and so would 2235.
		host.waitUntil(() -> host.visibleTexts().containsAll(List.of("Você economiza", "-R$", String.valueOf(total / 10))));

		buy(host, booking);
		HotelBookingThanksActivity thanks = host.waitFor(HotelBookingThanksActivity.class);
		host.waitUntil(() -> host.visibleTexts().containsAll(List.of("Você economizou", "-R$", String.valueOf(total / 10))));
		// Here the transaction comes from the request number view rather than from scanning the
		// visible texts.
		String transaction = ((TextView)thanks.findViewById(R.id.request_number)).getText().toString();
		// The stored total must be 90% of the shown total within 0.01, e.g. 2230 gives 2007.0;
		// only the transaction's first reservation is checked.
		assertEquals(total * 0.9, AppHost.server().reservations().ofTransaction(transaction).get(0).detail.path("total").asDouble(), 0.01);
	}

	/**
	 * K5: a discount push is notified and its tap opens the flight campaigns of its link; its token unlocks the flight
	 * promotion that the flight results then show. One for a later version of the app shows nothing.
	 */
	@Test
	public void discountPushOpensItsCampaigns() {
		AppHost host = AppHost.start();
		host.launch();
		host.waitFor(HomeActivity.class);
		// The pushes below are broadcasts the app sends to itself, so it is first granted the
		// push-sending permission.
		shadowOf(host.app()).grantPermissions("com.google.android.c2dm.permission.SEND");
		NotificationManager notifications = (NotificationManager)host.app().getSystemService(Context.NOTIFICATION_SERVICE);

		// A reactivation push with a very high minimum version code and no token, for which no
		// notification may be posted.
		host.app().sendBroadcast(push(host, "reactivation", "999999999", null));
		host.waitUntil(() -> true);
		assertEquals(0, shadowOf(notifications).size());

		host.app().sendBroadcast(push(host, "promotion_discount", "190000000", "VOO15PUSH"));
		// This discount push, with a lower minimum version code and a token, must post exactly one
		// notification.
		host.waitUntil(() -> shadowOf(notifications).size() == 1);
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		// The notification's title is the push's title extra, the same for every push built here.
		assertEquals("15% off flights", shadowOf(notification).getContentTitle().toString());

		host.tap(notification);
		host.waitFor(LandingSalesCampaignListActivity.class);
		host.waitUntil(() -> host.visibleTexts().containsAll(List.of("Rio de Janeiro", "Rio Atlântico")));
		host.tap("Rio de Janeiro");
		host.waitFor(FlightListActivity.class);
		host.waitUntil(() -> host.visibleTexts().containsAll(List.of("15% OFF", "no seu próximo voo em 6 parcelas")));
	}

	/**
	 * Builds a push broadcast for this app. The title, text and url are the same every time, and
	 * only the type, the minimum version code and the discount token vary.
	 */
	private static Intent push(AppHost host, String type, String minAppVersionCode, String discountToken) {
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
		// setPackage limits delivery to receivers in this app.
		push.setPackage(host.app().getPackageName());
		push.putExtra("type", type);
		push.putExtra("title", "15% off flights");
		push.putExtra("textRaw", "For your next trip");
		push.putExtra("minAppVersionCode", minAppVersionCode);
		// A null token is still put as an extra, holding null.
		push.putExtra("discountToken", discountToken);
		push.putExtra("url", "https://mobile.site-two.example/promocoesdeviagens?pt=FLIGHTS");
		return push;
	}
}
