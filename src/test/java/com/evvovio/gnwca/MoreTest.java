/*
 * Exercises the more screen and what it leads to, against the local server that AppRun.reset
 * starts: the version check and update download, the about text, the recommended apps, the push
 * switch and NotificationService, the logo image cache, the stored messages and VersionCallBack on
 * its own. Each test starts from a reset app with the fifth tab clicked, so MoreInfoActivity is
 * the host's current screen. Answers arrive from background requests, so any step that depends on
 * one goes through AppRun.until. That call advances the main looper until a condition holds, or
 * fails after twenty seconds.
 */
package com.evvovio.gnwca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.gnwca.bean.VersionResult;
import com.evvovio.gnwca.callback.VersionCallBack;
import com.evvovio.gnwca.db.AppInfoDBHelper;
import com.evvovio.gnwca.service.NotificationService;
import com.evvovio.gnwca.ui.AboutUsActivity;
import com.evvovio.gnwca.ui.AppActivity;
import com.evvovio.gnwca.ui.DownLoadActivity;
import com.evvovio.gnwca.ui.HostActivity;
import com.evvovio.gnwca.ui.MoreInfoActivity;
import com.evvovio.gnwca.ui.NotificationActivity;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwca.util.DownImage;
import com.evvovio.gnwca.util.GrobalVar;

import java.util.HashMap;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	/**
	 * The Robolectric application, used for resources, preferences and system services.
	 */
	private Application app;
	/**
	 * The more screen that setUp embeds in the host; every test begins from it.
	 */
	private MoreInfoActivity more;

	@Before
	public void setUp() throws Exception {
		// reset clears the app's static state and starts the server, start runs the launcher
		// through to the host, and the fifth tab's click embeds the more screen, which is then
		// read back as the host's current screen.
		AppRun.reset();
		HostActivity host = AppRun.start();
		host.findViewById(R.id.navigation_lay5).performClick();
		more = (MoreInfoActivity) AppRun.current(host);
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Reads a string resource, so expectations follow the app's own texts.
	 */
	private String text(int id) {
		return app.getString(id);
	}

	/**
	 * Waits until the newest toast shows exactly this text; calling equals on the expected text
	 * keeps a missing toast (null text) from throwing.
	 */
	private void untilToast(String text) throws InterruptedException {
		AppRun.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * The one-slot array carries the intent out of the lambda; AppRun.nextStarted discards any
	 * non-matching intents it passes over.
	 */
	private Intent untilStarted(Predicate<Intent> wanted) throws InterruptedException {
		Intent[] found = new Intent[1];
		AppRun.until(() -> (found[0] = AppRun.nextStarted(wanted)) != null);
		return found[0];
	}

	/**
	 * With version code 1 the server offers a newer version; accepting it downloads the package,
	 * starts the installer view and finishes the more screen.
	 */
	@Test
	public void updateDownloadsTheNewerPackageAndStartsItsInstall() throws Exception {
		assertEquals(text(R.string.app_version), ((TextView) more.findViewById(R.id.more_ver_num)).getText().toString());
		assertEquals(text(R.string.copy_right), ((TextView) more.findViewById(R.id.more_copyright_num)).getText().toString());
		assertEquals(1, BaseApplication.getInstance().getVersionCode());
		// Two clicks in a row leave the loading message as the latest toast before any answer
		// arrives.
		more.findViewById(R.id.more_ver).performClick();
		more.findViewById(R.id.more_ver).performClick();
		assertEquals(text(R.string.isloading), ShadowToast.getTextOfLatestToast());
		AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.found_newapp_update), shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The install is an ACTION_VIEW intent; other started intents are skipped.
		Intent install = untilStarted(intent -> Intent.ACTION_VIEW.equals(intent.getAction()));
		assertEquals("application/vnd.android.package-archive", install.getType());
		String apk = install.getData().getPath();
		// The downloaded file must hold exactly the bytes the server serves for version 2.
		assertEquals("PK stand-in package of version 2\n", new String(java.nio.file.Files.readAllBytes(new java.io.File(apk).toPath())));
		assertTrue(more.isFinishing());
	}

	/**
	 * Version code 2 matches the server's latest, so the check only says it is the newest. An
	 * unknown company code makes the server's error text the toast.
	 */
	@Test
	public void updateSaysNewestOrTheServersError() throws Exception {
		BaseApplication.getInstance().setVersionCode(2);
		more.findViewById(R.id.more_ver).performClick();
		untilToast(text(R.string.is_the_newest));

		BaseApplication.getInstance().setCompanyCode("NOPE");
		more.findViewById(R.id.more_ver).performClick();
		untilToast("未找到: NOPE");
		// The company code lives on the BaseApplication singleton, which reset does not touch, so
		// it is restored for later tests.
		BaseApplication.getInstance().setCompanyCode("DEMO");
	}

	/**
	 * The about text is read when the screen is created. A second screen is therefore built after
	 * the stored description is emptied, and it must show the introduction resource instead.
	 */
	@Test
	public void aboutShowsTheDescriptionOrTheIntroduction() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertTrue(((TextView) about.findViewById(R.id.about_text)).getText().toString().startsWith("示范科技有限公司专注于"));
		BaseApplication.getInstance().getAppCInfo().setDescription("");
		about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals(text(R.string.introduction), ((TextView) about.findViewById(R.id.about_text)).getText().toString());
	}

	/**
	 * The list fills once its request answers: two rows, the progress view hidden, and each row's
	 * logo loaded in the background, 70 pixels wide once decoded.
	 */
	@Test
	public void recommendedAppsShowNameAndLogoAndOpenTheirDownloadPage() throws Exception {
		more.findViewById(R.id.more_app).performClick();
		AppActivity apps = Robolectric.buildActivity(AppActivity.class, untilStarted(AppRun.opens(AppActivity.class))).setup().get();
		ListView list = apps.findViewById(R.id.app_list);
		AppRun.until(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.GONE, apps.findViewById(R.id.app_progress).getVisibility());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("示范资讯", ((TextView) row.findViewById(R.id.applist_name)).getText().toString());
		ImageView logo = row.findViewById(R.id.applist_img);
		AppRun.until(() -> logo.getDrawable() instanceof BitmapDrawable);
		assertEquals(70, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());

		// The download button passes the row's page URL in the bd bundle. The opened page loads
		// that URL and keeps its progress view visible until the chrome client reports 100.
		row.findViewById(R.id.applist_download).performClick();
		Intent open = untilStarted(AppRun.opens(DownLoadActivity.class));
		assertEquals("http://gnw.example/download/news.html", open.getBundleExtra("bd").getString("url"));
		DownLoadActivity page = Robolectric.buildActivity(DownLoadActivity.class, open).setup().get();
		WebView web = page.findViewById(R.id.download_web);
		assertEquals("http://gnw.example/download/news.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, page.findViewById(R.id.down_progress).getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		AppRun.until(() -> page.findViewById(R.id.down_progress).getVisibility() == View.GONE);
	}

	/**
	 * Creates and starts NotificationService once, then waits until the stored tuisongid reaches
	 * 3. These tests take that as the point where the service has handled the server's messages;
	 * the returned manager lists what was posted.
	 */
	private NotificationManager pushOnce() throws InterruptedException {
		NotificationService service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1).get();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		AppRun.until(() -> app.getSharedPreferences("tuisongid", 0).getInt("tuisongid", 0) == 3);
		return nm;
	}

	/**
	 * Ticking the switch stores kai and starts the service, and one pass then posts three
	 * notifications and stores three messages. A new screen reads kai back as ticked; unticking
	 * stores guan and stops the service.
	 */
	@Test
	public void pushSwitchStoresItsStateAndTheServiceNotifiesNewMessages() throws Exception {
		CheckBox push = more.findViewById(R.id.more_pushset);
		assertFalse(push.isChecked());
		push.performClick();
		assertEquals("kai", app.getSharedPreferences("tongzhi", 0).getString("tongzhi", ""));
		assertEquals(text(R.string.open_notification), ShadowToast.getTextOfLatestToast());
		assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		NotificationManager nm = pushOnce();
		assertEquals(3, shadowOf(nm).getAllNotifications().size());
		assertEquals(3, AppInfoDBHelper.getInstance(app).getNewsByType().size());

		// the stored state shows again, and unticking stops the service
		MoreInfoActivity again = Robolectric.buildActivity(MoreInfoActivity.class).setup().get();
		CheckBox pushAgain = again.findViewById(R.id.more_pushset);
		assertTrue(pushAgain.isChecked());
		pushAgain.performClick();
		assertEquals("guan", app.getSharedPreferences("tongzhi", 0).getString("tongzhi", ""));
		assertEquals(text(R.string.close_notification), ShadowToast.getTextOfLatestToast());
		assertNotNull(shadowOf(app).getNextStoppedService());
	}

	@Test
	public void pushWithNothingNewShowsNone() throws Exception {
		// With id 3 already stored and the service marked running, the wait inside pushOnce ends
		// at once. Two more seconds of looper time then give any notification a chance to appear
		// before zero is asserted.
		app.getSharedPreferences("tongzhi", 0).edit().putString("tongzhi", "kai").commit();
		app.getSharedPreferences("tuisongid", 0).edit().putInt("tuisongid", 3).commit();
		NotificationService.isRunning = true;
		NotificationManager nm = pushOnce();
		long end = System.currentTimeMillis() + 2000;
		AppRun.until(() -> System.currentTimeMillis() > end);
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}

	/**
	 * With no mobile network info but Wi-Fi connected, the service still fetches and posts three
	 * notifications. Once Wi-Fi is disconnected, a new start shows the no-network toast.
	 */
	@Test
	public void pushPollsWithoutAMobileRadioAndSaysWhenThereIsNoNetwork() throws Exception {
		app.getSharedPreferences("tongzhi", 0).edit().putString("tongzhi", "kai").commit();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(3, shadowOf(pushOnce()).getAllNotifications().size());

		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
		untilToast("网络无连接，请打开网络连接!");
	}

	/**
	 * Fills the image cache past its limit and then clears it. A bitmap still shown by a view must
	 * not be recycled, and a logo loaded after the clear must be served again straight away.
	 */
	@Test
	public void logoCacheKeepsShownImagesAndStaysUsableAfterClearing() throws Exception {
		// two pictures 2000 pixels wide fill more than the cache's 8 MB
		String big = GrobalVar.IMGURL + "/uploads/gallery1.png&imgs=2000";
		String logo = GrobalVar.IMGURL + "/uploads/app1.png&imgs=70";
		DownImage images = new DownImage();
		images.clearCache();
		ImageView first = shown(images, big);
		shown(images, logo);
		assertFalse(((BitmapDrawable) first.getDrawable()).getBitmap().isRecycled());

		shown(images, GrobalVar.IMGURL + "/uploads/gallery2.png&imgs=2000");
		images.clearCache();
		String next = GrobalVar.IMGURL + "/uploads/app2.png&imgs=70";
		shown(images, next);
		ImageView again = new ImageView(app);
		// No wait here: the picture is already cached, so download itself must set the drawable.
		images.download(again, next);
		assertTrue(again.getDrawable() instanceof BitmapDrawable);
	}

	/**
	 * Loads one URL into a fresh view and waits for its bitmap.
	 */
	private ImageView shown(DownImage images, String url) throws InterruptedException {
		ImageView view = new ImageView(app);
		images.download(view, url);
		AppRun.until(() -> view.getDrawable() instanceof BitmapDrawable);
		return view;
	}

	/**
	 * Messages are listed newest first, so position 0 holds the text inserted second. Its delete
	 * button asks for confirmation, and the negative button is the one that deletes here. The list
	 * screen is then started again, and only the first message remains.
	 */
	@Test
	public void storedMessagesListNewestFirstAndDeleteAsks() throws Exception {
		AppInfoDBHelper db = AppInfoDBHelper.getInstance(app);
		db.insertNews(1, "一");
		db.insertNews(2, "二");
		more.findViewById(R.id.more_notification).performClick();
		NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class,
				untilStarted(AppRun.opens(NotificationActivity.class))).setup().get();
		ListView view = list.findViewById(R.id.notification_list);
		View first = view.getAdapter().getView(0, null, view);
		assertEquals("二", ((TextView) first.findViewById(R.id.notification_msg)).getText().toString());
		first.findViewById(R.id.notification_btn_delete).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.confirm_delete), shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		untilStarted(AppRun.opens(NotificationActivity.class));
		assertEquals(1, db.getNewsByType().size());
		assertEquals("一", ((HashMap) db.getNewsByType().get(0)).get("content"));
	}

	/**
	 * Runs VersionCallBack directly through HttpAnsyncTask. For code DEMO, the update dialog's
	 * positive button opens DownLoadActivity with the URL from the answer, and its negative button
	 * runs the cancel action. For code NOPE, the server's error text becomes the toast.
	 */
	@Test
	public void versionCallBackOffersTheUpdateOrShowsTheError() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		boolean[] cancelled = new boolean[1];
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", "DEMO");
		new HttpAnsyncTask("JSON", new VersionCallBack(activity, () -> cancelled[0] = true))
				.execute(GrobalVar.VERSIONURL + "?temp=1", "GET", params, null, VersionResult.class);
		// The instanceof test also rules out null, so the title is only read once a dialog exists.
		AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
				&& text(R.string.found_newapp_update).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("demo.apk", untilStarted(AppRun.opens(DownLoadActivity.class)).getBundleExtra("bd").getString("url"));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Draining the main looper lets any work posted by the click run before the flag is
		// checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(cancelled[0]);

		params.put("id", "NOPE");
		new HttpAnsyncTask("JSON", new VersionCallBack(activity, null))
				.execute(GrobalVar.VERSIONURL + "?temp=1", "GET", params, null, VersionResult.class);
		untilToast("未找到: NOPE");
	}
}
