/*
 * Checks that a hotel's photo gallery keeps its pager and its thumbnail strip in step in both
 * directions. A swipe on the pager must select the matching thumbnail, and a tap on a thumbnail
 * must turn the pager. The swipe helper feeds raw touch events to the pager and advances the
 * host's clock between them, so the pager's gesture tracking sees time pass between moves.
 */
package com.ixnerex.shopping;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;

import com.ixnerex.AppHost;
import com.ixnerex.applib.R;
import com.ixnerex.hotels.ui.HotelDetailsActivity;
import com.ixnerex.shopping.ui.PhotoGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.ixnerex.hotels.HotelsTest.openHotel;
import static com.ixnerex.hotels.HotelsTest.searchHotels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** E3: the photo gallery as a hotel's detail opens it: a swipe to the next photo, a tap on a thumbnail of the strip. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	@Test
	public void swipeToTheNextPhotoThenPickAThumbnail() {
		AppHost host = AppHost.start();
		HotelDetailsActivity detail = openHotel(host, searchHotels(host, "Rio de", "Rio de Janeiro, Brasil"), "Atlântica Palace");
		host.waitUntil(() -> host.visibleTexts().contains("Av. Atlântica 1702, Copacabana"));
		// The user taps while the detail shows its first photo: the gallery opens at it
		AdapterViewFlipper flipper = detail.findViewById(R.id.hotelImageViewFlipper);
		// The gallery opens at the photo the detail shows, so waiting for child 0 fixes the
		// starting page.
		host.waitUntil(() -> flipper.getDisplayedChild() == 0);
		detail.findViewById(R.id.nameRatingAndPoints).performClick();
		PhotoGalleryActivity gallery = host.waitFor(PhotoGalleryActivity.class);
		ViewPager photos = gallery.findViewById(R.id.viewPager);
		// The strip's first child holds the thumbnails, one per photo; this hotel has three.
		ViewGroup thumbnails = (ViewGroup)((ViewGroup)gallery.findViewById(R.id.thumbnails)).getChildAt(0);
		// Touch positions are fractions of the width, so the swipe must wait for layout to give
		// the pager a non-zero width.
		host.waitUntil(() -> photos.getWidth() > 0);
		assertEquals(3, thumbnails.getChildCount());
		assertTrue(thumbnails.getChildAt(0).isSelected());

		// The user swipes to the next photo: the strip marks its thumbnail
		swipe(host, photos, 0.9f, 0.1f);
		// The always-true wait is here only to let the host advance once before the page is read.
		host.waitUntil(() -> true);
		assertEquals(1, photos.getCurrentItem());
		assertTrue(thumbnails.getChildAt(1).isSelected());

		// and taps the last thumbnail: the gallery turns to its photo
		thumbnails.getChildAt(2).performClick();
		host.waitUntil(() -> true);
		assertEquals(2, photos.getCurrentItem());
		assertTrue(thumbnails.getChildAt(2).isSelected());
		// Selection moves, so the previous thumbnail must be cleared as well as the new one set.
		assertFalse(thumbnails.getChildAt(1).isSelected());
	}

	/** The user's finger moves across the view, from and to fractions of its width, in a sixth of a second. */
	private static void swipe(AppHost host, View view, float from, float to) {
		// Every event of the gesture shares this down time.
		long down = SystemClock.uptimeMillis();
		// The finger moves along the vertical middle of the view.
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, view.getWidth() * from, y, 0));
		// Ten steps of 16 ms, 160 ms in all; going from 0.9 to 0.1, x moves 0.08 of the width per
		// step, and the tenth event is ACTION_UP at 0.1.
		for (int i = 1; i <= 10; i++) {
			host.passTime(Duration.ofMillis(16));
			view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
					view.getWidth() * (from + (to - from) * i / 10), y, 0));
		}
	}
}
