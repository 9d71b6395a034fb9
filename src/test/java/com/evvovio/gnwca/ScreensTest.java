/*
 * Drives the host's screens after a normal start: the home gallery and its links, the single home
 * image shown without a gallery, the mobile site with its drag-revealed browser bar, the plain web
 * page, the contact rows and the map. WebViews run on Robolectric's shadow, which records loaded
 * URLs and back, forward and reload calls instead of rendering. Page progress and followed links
 * are therefore fed by hand, and timed animations are moved on with idle.
 */
package com.evvovio.gnwca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovio.gnwca.animation.GalleryFlow;
import com.evvovio.gnwca.ui.ContactUsActivity;
import com.evvovio.gnwca.ui.FloorActivity;
import com.evvovio.gnwca.ui.HomePageActivity;
import com.evvovio.gnwca.ui.HostActivity;
import com.evvovio.gnwca.ui.Map;
import com.evvovio.gnwca.ui.MoreInfoActivity;
import com.evvovio.gnwca.ui.WebActivity;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwca.util.GrobalVar;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * One back key-down event, reused for every simulated back press.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	private HostActivity host;

	@Before
	public void setUp() throws Exception {
		AppRun.reset();
		host = AppRun.start();
	}

	/**
	 * Clicks a host tab and returns the screen the host then embeds.
	 */
	private Activity tab(int id) {
		host.findViewById(id).performClick();
		return AppRun.current(host);
	}

	/**
	 * Takes the very next started intent without filtering, or null when none was started.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Runs the main-looper tasks falling due within the given milliseconds, moving its clock that
	 * far.
	 */
	private static void idle(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * A touch at x 10 and the given y, with zero down and event times.
	 */
	private static MotionEvent touch(int action, float y) {
		return MotionEvent.obtain(0, 0, action, 10, y, 0);
	}

	// a followed link loads in the same view; the engine (here the shadow) records both pages
	private static void followLink(WebView wv, String url) {
		// The current page goes into the history first. The link then passes through the page's
		// WebViewClient, which must load it in this same view, and the new URL is recorded too, so
		// back and forward have entries to act on.
		shadowOf(wv).pushEntryToHistory(shadowOf(wv).getLastLoadedUrl());
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, url);
		assertEquals(url, shadowOf(wv).getLastLoadedUrl());
		shadowOf(wv).pushEntryToHistory(url);
	}

	/**
	 * Three gallery items: item 2 is a 400-pixel-wide bitmap, and a tap at position 1 opens
	 * WebActivity with the second row's link.
	 */
	@Test
	public void homeGalleryShowsCachedImagesAndOpensTheirLinks() throws Exception {
		HomePageActivity home = (HomePageActivity) AppRun.current(host);
		GalleryFlow gallery = home.findViewById(R.id.gallery_flow);
		assertEquals(3, gallery.getAdapter().getCount());
		assertEquals(400, ((Bitmap) gallery.getAdapter().getItem(2)).getWidth());
		gallery.performItemClick(null, 1, 1);
		Intent web = nextStarted();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://gnw.example/page/2.html", web.getBundleExtra("bd").getString("url"));

		// an image that is not cached keeps its place: a tap still opens its own row's link
		File cache = new File(Environment.getExternalStorageDirectory(), "demoapp/"
				+ BaseApplication.getInstance().getFilePath() + "/home1");
		// Deleting home1 leaves item 1 null but keeps the count at 3, so a tap at position 2 still
		// opens the third row's link.
		assertTrue(cache.delete());
		gallery = Robolectric.buildActivity(HomePageActivity.class).setup().get().findViewById(R.id.gallery_flow);
		assertEquals(3, gallery.getAdapter().getCount());
		assertNull(gallery.getAdapter().getItem(1));
		gallery.performItemClick(null, 2, 2);
		assertEquals("http://gnw.example/page/3.html", nextStarted().getBundleExtra("bd").getString("url"));

		// back twice leaves, with a toast the first time
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertEquals(home.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertTrue(home.isFinishing());
	}

	/**
	 * With GrobalVar.size at 0 there is no gallery, so the home image, read from the file cached
	 * as six, is shown instead.
	 */
	@Test
	public void homeWithoutGalleryShowsTheImageCachedAsSix() {
		GrobalVar.size = 0;
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		ImageView img = home.findViewById(R.id.home_img);
		assertEquals(View.VISIBLE, img.getVisibility());
		assertEquals(400, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void mobileSiteShowsItsBrowserBarOnADragAndHandsBack() {
		// The second tab loads the company's mobile site.
		FloorActivity floor = (FloorActivity) tab(R.id.navigation_lay2);
		WebView wv = floor.findViewById(R.id.contactus_web);
		View bar = floor.findViewById(R.id.host_group2);
		View hostBar = host.findViewById(R.id.host_group1);
		assertEquals("http://gnw.example/wap/DEMO.html", shadowOf(wv).getLastLoadedUrl());

		// before the page has loaded a drag does nothing
		wv.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300));
		wv.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 420));
		assertEquals(View.GONE, bar.getVisibility());

		// Dragging only counts once progress reaches 100. A move 50 pixels below the press keeps
		// the bar hidden; a move to 180, 120 above the press, shows it, and 300 ms later the
		// host's own bar is gone.
		shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
		idle(0);
		wv.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300));
		wv.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 350));
		assertEquals(View.GONE, bar.getVisibility());
		wv.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 180));
		assertEquals(View.VISIBLE, bar.getVisibility());
		idle(300);
		assertEquals(View.GONE, hostBar.getVisibility());

		// back, forward and refresh act on the page's history
		followLink(wv, "http://gnw.example/wap/2.html");
		floor.findViewById(R.id.web_lay2).performClick();
		assertEquals(1, shadowOf(wv).getGoBackInvocations());
		floor.findViewById(R.id.web_lay4).performClick();
		assertEquals(1, shadowOf(wv).getReloadInvocations());

		// the last button gives the bottom back to the host, on the more screen
		floor.findViewById(R.id.web_lay5).performClick();
		// The page bar hides at once. After 600 ms the host bar is back, navigation_bar holds 4
		// and the host shows the more screen.
		assertEquals(View.GONE, bar.getVisibility());
		idle(600);
		assertEquals(View.VISIBLE, hostBar.getVisibility());
		assertEquals(4, GrobalVar.navigation_bar);
		assertTrue(AppRun.current(host) instanceof MoreInfoActivity);
	}

	/**
	 * WebActivity takes its URL from the bd bundle. Network images stay blocked until progress
	 * reaches 100 and the looper has run. web_lay2, web_lay3, web_lay4 and web_lay1 then go back,
	 * forward, reload and close.
	 */
	@Test
	public void webPageLoadsItsUrlWithFourButtons() {
		Bundle bd = new Bundle();
		bd.putString("url", "http://gnw.example/page/1.html");
		WebActivity page = Robolectric.buildActivity(WebActivity.class,
				new Intent().putExtra("bd", bd)).setup().get();
		WebView wv = page.findViewById(R.id.contactus_web);
		assertEquals("http://gnw.example/page/1.html", shadowOf(wv).getLastLoadedUrl());
		// network images wait until the page has loaded
		assertTrue(wv.getSettings().getBlockNetworkImage());
		shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(wv.getSettings().getBlockNetworkImage());
		followLink(wv, "http://gnw.example/page/2.html");
		page.findViewById(R.id.web_lay2).performClick();
		assertEquals(1, shadowOf(wv).getGoBackInvocations());
		page.findViewById(R.id.web_lay3).performClick();
		assertEquals(1, shadowOf(wv).getGoForwardInvocations());
		page.findViewById(R.id.web_lay4).performClick();
		assertEquals(1, shadowOf(wv).getReloadInvocations());
		page.findViewById(R.id.web_lay1).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void contactShowsTheCompanyAndDialsAPhoneRow() {
		// The contact tab shows the stored company, mobile number and contact name in the theme's
		// colours.
		ContactUsActivity contact = (ContactUsActivity) tab(R.id.navigation_lay3);
		assertEquals("示范科技有限公司", ((TextView) contact.findViewById(R.id.contactus_name)).getText().toString());
		assertEquals("13800000000", ((TextView) contact.findViewById(R.id.contactus_mobile_num)).getText().toString());
		assertEquals("张经理", ((TextView) contact.findViewById(R.id.contactus_man_num)).getText().toString());
		assertEquals(0xffffebee, ((ColorDrawable) contact.findViewById(R.id.rlay1).getBackground()).getColor());
		assertEquals(0xff212121, ((TextView) contact.findViewById(R.id.contactus_tel_num)).getCurrentTextColor());

		// The phone row asks first. Its positive button starts ACTION_CALL with the stored number
		// once the looper runs, while the address row opens Map and sets GrobalVar.isMap.
		contact.findViewById(R.id.contactus_tel).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(contact.getString(R.string.call_phone), shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:027-12345678", call.getDataString());

		contact.findViewById(R.id.contactus_adress).performClick();
		assertEquals(Map.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(GrobalVar.isMap);
	}

	/**
	 * The esq row has no number, so a click shows no new dialog and starts nothing.
	 */
	@Test
	public void phoneRowWithoutANumberDoesNothing() {
		ContactUsActivity contact = (ContactUsActivity) tab(R.id.navigation_lay3);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		contact.findViewById(R.id.contactus_esq).performClick();
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		assertNull(nextStarted());
	}

	@Test
	public void mapShowsTheCompanyLocationAsATabAndFromContact() throws Exception {
		// The map tab loads the bundled location page with the company's longitude, latitude and
		// URL-encoded address; the asset must read those three parameter names.
		Map map = (Map) tab(R.id.navigation_lay4);
		WebView view = map.findViewById(R.id.bmapsView);
		assertEquals("file:///android_asset/baidu_location.html?lng=114.405001&lat=30.512801&address="
				+ "%E6%B9%96%E5%8C%97%E7%9C%81%E6%AD%A6%E6%B1%89%E5%B8%82%E6%B4%AA%E5%B1%B1%E5%8C%BA"
				+ "%E5%85%89%E8%B0%B7%E5%A4%A7%E9%81%931%E5%8F%B7", shadowOf(view).getLastLoadedUrl());
		assertEquals(0xffc62828, ((ColorDrawable) map.findViewById(R.id.map_title).getBackground()).getColor());
		try (InputStream page = map.getAssets().open("baidu_location.html")) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("'address', 'lng', 'lat'"));
		}
		// as a tab: two presses leave
		map.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertNotNull(ShadowToast.getLatestToast());
		assertTrue(!map.isFinishing());
		map.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertTrue(map.isFinishing());

		// opened from the contact screen: back closes it and clears the flag
		GrobalVar.isMap = true;
		// isMap set before creation marks the screen as opened from contact, so a single back
		// press finishes it and clears the flag.
		Map fromContact = Robolectric.buildActivity(Map.class).setup().get();
		fromContact.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertTrue(fromContact.isFinishing());
		assertTrue(!GrobalVar.isMap);
	}
}
