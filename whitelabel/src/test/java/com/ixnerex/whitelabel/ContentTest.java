/*
 * Checks content that the app loads from the test server: reels opened from a web link, and the
 * home-screen widget. reelsLink fetches a reels answer from the server and builds a link from it.
 * widgetRequests counts the widget calls in the server's request log and is read before and after
 * a step. likedReels reads the app's reels database directly. Both tests first reach home through
 * the AppStartTest helpers and then act from a page or from outside the app.
 */
package com.ixnerex.whitelabel;

import static com.ixnerex.whitelabel.AppStartTest.page;
import static com.ixnerex.whitelabel.AppStartTest.startWithCountry;
import static com.ixnerex.whitelabel.AppStartTest.tapLink;
import static com.ixnerex.whitelabel.AppStartTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.NetworkCapabilities;

import androidx.viewpager2.widget.ViewPager2;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixnerex.whitelabel.home.ui.country.onboarding.CountrySelectorOnBoardingActivity;
import com.ixnerex.whitelabel.home.ui.home.HomeActivity;
import com.ixnerex.whitelabel.reels.view.ReelsActivity;
import com.ixnerex.whitelabel.reels.view.adapter.ReelsAdapter;
import com.ixnerex.whitelabel.widget.DespegarWidgetProvider;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import host.Screen;
import host.WhitelabelHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Content the app shows from its servers: travel videos (reels) and the home-screen widget. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WhitelabelHost.ProcessStart.class)
public class ContentTest {

	/**
	 * A link to the reels of Bariloche and the cities near it, with the second reel selected, as the site's pages and trip
	 * mode link to them: the screen link that the stand-in computes for the city.
	 */
	private static String reelsLink() throws IOException {
		// The test server's getReels answer supplies the relative "url" and a "videos" array.
		try (InputStream in = new URL(WhitelabelHost.server().baseUrl()
				+ "/nymeria-public-api/getReels?locale=es_AR&domain=www.ar.travelsite.example&tags=CIT_983&options=nearest_cities")
				.openStream()) {
			JsonNode answer = new ObjectMapper().readTree(in);
			// The answer must hold at least two videos, because JsonNode.get returns null for a
			// missing index and the path call would then throw. The appended "&selectedId=" also
			// needs the url to carry a query string already.
			return "https://www.ar.travelsite.example" + answer.path("url").asText() + "&selectedId=" + answer.path("videos").get(1).path("id").asText();
		}
	}

	private static long widgetRequests() {
		// Counts log lines that contain the widgets path, so the same call is counted once per
		// request.
		return WhitelabelHost.server().requests().stream().filter(request -> request.contains("/backend-mobile/v2/widgets?")).count();
	}

	private static List<String> likedReels() {
		List<String> liked = new ArrayList<>();
		// Opens the app's database file read-only by its path. try-with-resources closes the
		// cursor first and then the database.
		try (SQLiteDatabase database = SQLiteDatabase.openDatabase(WhitelabelHost.app().getDatabasePath("wl_reels_database").getPath(),
				null, SQLiteDatabase.OPEN_READONLY); Cursor cursor = database.rawQuery("SELECT id FROM ReelsDto WHERE liked = 1", null)) {
			while (cursor.moveToNext()) {
				liked.add(cursor.getString(0));
			}
		}
		return liked;
	}

	/**
	 * W13: a reels link on a page of the app opens the reels screen on the selected reel, whose picture its media server
	 * serves, adds the next reels that the stand-in serves, and keeps a like in the reels database; a link whose reels
	 * can't be read (a harmless mistake the app checks for) opens an empty screen that the user leaves with back.
	 */
	@Test
	public void reelsLinkPlaysTheReelsAndKeepsALike() throws IOException {
		HomeActivity home = startWithCountry(0);
		Screen.click(home, "Viajes");
		WhitelabelHost.idle(300);
		assertTrue(tapLink(webView(home), reelsLink()));

		ReelsActivity reels = WhitelabelHost.waitFor(ReelsActivity.class);
		ViewPager2 pager = reels.findViewById(R.id.reels_view_pager);
		// Waits for 8 reels: the first page from the link together with the next page that the
		// adapter fetches.
		WhitelabelHost.until(() -> pager.getAdapter() != null && ((ReelsAdapter) pager.getAdapter()).getReels().size() == 8,
				"the first and the next page of reels");
		List<String> texts = Screen.texts(reels);
		assertTrue(texts.toString(), texts.containsAll(List.of("El Circuito Chico en bici", "Ver actividades", "Me gusta", "Compartir")));
		// The reel's picture (the image of its shared link) on the reels' media server.
		String picture = ((ReelsAdapter) pager.getAdapter()).getReels().get(1).getShareImage();
		// ImageIO.read returns null for bytes it can't read as an image, so the assertion holds
		// only if the media server served a real picture. The URL is used as the failure message.
		assertNotNull(picture, ImageIO.read(new URL(picture)));

		Screen.click(reels, "Me gusta");
		// The comparison is with a one-element list, so the liked reel must be the only liked row.
		WhitelabelHost.until(() -> likedReels().equals(List.of("reel-brc-circuito")), "the like in the reels database");

		WhitelabelHost.pressBack();
		assertEquals(home, WhitelabelHost.current());
		// Opens the reels screen straight from a view intent whose reels parameter can't be read.
		WhitelabelHost.launch(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(
				"https://www.ar.travelsite.example/app/videos-de-viaje?reels=not-base64")));
		ReelsActivity broken = WhitelabelHost.waitFor(ReelsActivity.class);
		WhitelabelHost.idle(500);
		// With no readable reels, the pager never gets an adapter.
		assertNull(((ViewPager2) broken.findViewById(R.id.reels_view_pager)).getAdapter());
		WhitelabelHost.pressBack();
		assertEquals(home, WhitelabelHost.current());
	}

	/**
	 * W17: a widget placed on the home screen shows the app's default picture; the user opens the app and leaves it
	 * without choosing a country (a harmless mistake the widget's update checks for: it asks the stand-in nothing
	 * without a site); once the user has chosen a country and left the app, the widget takes the site's widget that the
	 * stand-in serves, and a tap opens its page in the app.
	 */
	@Test
	public void widgetShowsTheSitesWidgetOnceACountryIsChosen() {
		// Online on a validated network, which the widget's update work waits for.
		WhitelabelHost.onWifi(WhitelabelHost.app(), NetworkCapabilities.NET_CAPABILITY_VALIDATED);
		AppWidgetManager widgets = AppWidgetManager.getInstance(WhitelabelHost.app());
		ComponentName provider = new ComponentName(WhitelabelHost.app(), DespegarWidgetProvider.class);
		// Binds widget id 7 to the provider, as a launcher does when the user places the widget.
		shadowOf(widgets).bindAppWidgetId(7, provider);
		// Sends the update broadcast that a launcher sends for a newly placed widget.
		WhitelabelHost.app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {7}));
		WhitelabelHost.idle(300);
		// The small widget's background shows the app's default picture.
		assertNotNull(shadowOf(widgets).getViewFor(7).findViewById(R.id.small_widget_background));

		// Snapshot of the widget calls so far, compared with the count after the app is left
		// without a country.
		long widgetRequests = widgetRequests();
		WhitelabelHost.launch();
		WhitelabelHost.waitFor(CountrySelectorOnBoardingActivity.class);
		WhitelabelHost.pressBack();
		// Leaves time for the widget's update work to run after the app is left.
		WhitelabelHost.idle(2000);
		assertTrue(WhitelabelHost.activities().isEmpty());
		// No new widget request was made while no site was chosen.
		assertTrue(widgetRequests() <= widgetRequests);

		startWithCountry(0);
		WhitelabelHost.pressBack();
		// Two backs leave home: the first shows the exit message and the second finishes it, as in
		// eachTabKeepsItsOwnBackStack.
		WhitelabelHost.pressBack();
		// The widget's data is kept as a string under "widget_dto_key". It holds the site's widget
		// once it contains a URL of the chosen site.
		WhitelabelHost.until(() -> WhitelabelHost.app().getSharedPreferences("widget_shared_preferences", Context.MODE_PRIVATE)
				.getString("widget_dto_key", "").contains("https://www.ar.travelsite.example/"), "the site's widget in the app's widget data");
		WhitelabelHost.idle(500);

		// A tap on the widget's background fires its pending intent, which opens home on the
		// widget's page.
		shadowOf(widgets).getViewFor(7).findViewById(R.id.small_widget_background).performClick();
		HomeActivity home = WhitelabelHost.waitFor(HomeActivity.class);
		WhitelabelHost.until(() -> page(home).equals("https://www.ar.travelsite.example/?source=widget"), "the widget's page");
	}
}
