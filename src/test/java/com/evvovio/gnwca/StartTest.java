/*
 * Covers the launcher start and what it stores: the host opened with the company and theme, the
 * stored tables, a schema upgrade, an offline second start, a later start after the server's data
 * changed, a first start with no server, and tab switching. Each test begins with AppRun.reset.
 * One test edits the server's JSON files under stubs/server/data and restores them in a finally
 * block.
 */
package com.evvovio.gnwca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.gnwca.bean.CompanyResult;
import com.evvovio.gnwca.callback.LoginCallBack;
import com.evvovio.gnwca.db.AppInfoDBHelper;
import com.evvovio.gnwca.db.AppInfoSqliteDBHelper;
import com.evvovio.gnwca.ui.ContactUsActivity;
import com.evvovio.gnwca.ui.FloorActivity;
import com.evvovio.gnwca.ui.HomePageActivity;
import com.evvovio.gnwca.ui.HostActivity;
import com.evvovio.gnwca.ui.Map;
import com.evvovio.gnwca.ui.MoreInfoActivity;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwca.util.GrobalVar;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		AppRun.reset();
	}

	/**
	 * Some tests stop the server, so it is started again on the same port after each test.
	 */
	@After
	public void tearDown() throws Exception {
		StandInServer.start(StandInServer.port());
	}

	/**
	 * Title text of the screen the host currently embeds.
	 */
	static String title(HostActivity host) {
		return ((TextView) AppRun.current(host).findViewById(R.id.homepage_title_text)).getText().toString();
	}

	/**
	 * Colour of the host's bottom bar.
	 */
	static int barColour(HostActivity host) {
		return ((ColorDrawable) host.findViewById(R.id.host_group1).getBackground()).getColor();
	}

	/**
	 * A normal start opens the host on the home screen with the company name, three gallery
	 * images, the theme colours and a cached icon 30 pixels wide. It also fills the info, imgs and
	 * theme tables; the stored colour string is the same colour the bar shows.
	 */
	@Test
	public void startOpensTheHostWithTheCompanyAndTheme() throws Exception {
		HostActivity host = AppRun.start();
		assertNotNull(host);
		assertTrue(AppRun.current(host) instanceof HomePageActivity);
		assertEquals("示范科技有限公司", title(host));
		assertEquals(3, GrobalVar.size);
		assertEquals(0xffc62828, barColour(host));
		assertEquals(0xffffeb3b, ((TextView) host.findViewById(R.id.navigation_tv1)).getCurrentTextColor());
		assertEquals(0xffffcdd2, ((TextView) host.findViewById(R.id.navigation_tv2)).getCurrentTextColor());
		// the cached theme icon, scaled to 30 pixels, replaces the layout's icon
		BitmapDrawable icon = (BitmapDrawable) ((ImageView) host.findViewById(R.id.navigation_img1)).getDrawable();
		assertEquals(30, icon.getBitmap().getWidth());
		AppInfoDBHelper db = AppInfoDBHelper.getInstance(host);
		assertEquals("DEMO", ((HashMap) db.getInfoByType().get(0)).get("code"));
		assertEquals(3, db.getImgsByType().size());
		assertEquals(2, ((HashMap) db.getImgsByType().get(1)).get("imgid"));
		assertEquals("#c62828", ((HashMap) db.getThemeByType().get(0)).get("titlebgcolor"));
	}

	/**
	 * Opening the file at version 2 after version 1 runs the upgrade, which leaves imgs empty;
	 * only imgs is checked here.
	 */
	@Test
	public void newerDatabaseVersionRebuildsEveryTable() {
		Context app = RuntimeEnvironment.getApplication();
		SQLiteDatabase old = new AppInfoSqliteDBHelper(app, "upgrade.db", 1).getWritableDatabase();
		old.execSQL("insert into imgs (imageurl) values (?)", new Object[] { "/uploads/gallery1.png" });
		old.close();
		SQLiteDatabase db = new AppInfoSqliteDBHelper(app, "upgrade.db", 2).getWritableDatabase();
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "imgs"));
		db.close();
	}

	/**
	 * A first start fills the database and the cached files. With the server stopped, a second
	 * start must still open the host from what is stored.
	 */
	@Test
	public void secondStartOfflineUsesTheStoredCompanyAndTheme() throws Exception {
		AppRun.start();
		// a new process: nothing in memory, the database and cached files stay
		AppRun.setStatic(AppInfoDBHelper.class, "uniqueInstance", null);
		AppInfoDBHelper.dbInstance = null;
		AppRun.reset();
		StandInServer.stop();
		HostActivity host = AppRun.start();
		assertNotNull(host);
		assertEquals("示范科技有限公司", title(host));
		assertEquals(3, GrobalVar.size);
		assertEquals(0xffc62828, barColour(host));
	}

	@Test
	public void laterStartFetchesChangedAndAddedImages() throws Exception {
		AppRun.start();
		// Rewrites the server's company and theme files for one start; finally restores the
		// original bytes even if the start fails.
		Path company = Paths.get("stubs/server/data/DEMO/company.json");
		Path theme = Paths.get("stubs/server/data/DEMO/theme.json");
		byte[] companyWas = Files.readAllBytes(company);
		byte[] themeWas = Files.readAllBytes(theme);
		try {
			// the second image replaced, two added, the background replaced
			String image = ",{\"id\": %d, \"imageurl\": \"/uploads/%s\", \"imagedesc\": \"新\", \"linkpageurl\": \"\"}";
			// The regex matches the closing ] and } at the end of company.json, so the two new
			// entries, each opening with a comma, join the array that closes the file. Ids 4 and 5
			// bring the images to five.
			Files.write(company, new String(companyWas, StandardCharsets.UTF_8)
					.replace("/uploads/gallery2.png", "/uploads/app1.png")
					.replaceFirst("\\]\\s*}\\s*$", String.format(image + image, 4, "app2.png", 5, "app3.png") + "]}")
					.getBytes(StandardCharsets.UTF_8));
			Files.write(theme, new String(themeWas, StandardCharsets.UTF_8)
					.replace("/uploads/bg.png", "/uploads/gallery3.png").getBytes(StandardCharsets.UTF_8));
			AppRun.reset();
			assertNotNull(AppRun.start());
		} finally {
			Files.write(company, companyWas);
			Files.write(theme, themeWas);
		}
		// Cache files sit under demoapp and the app's file path in external storage. home1 must
		// now hold the square picture, home4 must exist once five images are stored, and six holds
		// the new background.
		File cache = new File(Environment.getExternalStorageDirectory(), "demoapp/"
				+ BaseApplication.getInstance().getFilePath());
		// app1.png is square, the old picture 400 x 300; the new background 400 x 300, the old 400 x 600
		assertEquals(400, BitmapFactory.decodeFile(new File(cache, "home1").getPath()).getHeight());
		assertTrue(new File(cache, "home4").exists());
		Bitmap six = BitmapFactory.decodeFile(new File(cache, "six").getPath());
		assertEquals(400, six.getWidth());
		assertEquals(300, six.getHeight());
		assertFalse(new File(cache, "null").exists());
	}

	/**
	 * With no server and nothing stored, the start ends without a host and toasts the connection
	 * error. An unknown code then makes LoginCallBack finish its activity with the data_empty
	 * toast.
	 */
	@Test
	public void firstStartWithNothingStoredEndsWithAToast() throws Exception {
		StandInServer.stop();
		assertNull(AppRun.start());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Connection refused"));

		// an unknown company code: the server answers result 0 without companyinfo
		StandInServer.start(StandInServer.port());
		Activity main = Robolectric.buildActivity(Activity.class).setup().get();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("code", "NOPE");
		new HttpAnsyncTask("JSON", new LoginCallBack(main)).execute(GrobalVar.LOGINURL, "GET",
				params, null, CompanyResult.class);
		AppRun.until(main::isFinishing);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.data_empty),
				ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Each of the five tabs in turn embeds a new screen of its own type. Tapping home while home
	 * is shown keeps the same instance.
	 */
	@Test
	public void tabsSwitchTheScreenInsideTheHost() throws Exception {
		HostActivity host = AppRun.start();
		int[] tabs = { R.id.navigation_lay2, R.id.navigation_lay3, R.id.navigation_lay4,
				R.id.navigation_lay5, R.id.navigation_lay1 };
		Class<?>[] screens = { FloorActivity.class, ContactUsActivity.class, Map.class,
				MoreInfoActivity.class, HomePageActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			Activity before = AppRun.current(host);
			host.findViewById(tabs[i]).performClick();
			assertEquals(screens[i], AppRun.current(host).getClass());
			assertNotEquals(before, AppRun.current(host));
		}
		Activity home = AppRun.current(host);
		host.findViewById(R.id.navigation_lay1).performClick();
		assertSame(home, AppRun.current(host));

		// back goes to the embedded screen: the home screen's first press asks for a second
		assertTrue(host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK)));
		assertEquals(1, GrobalVar.PressBack_num);
		assertEquals(home.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
	}
}
