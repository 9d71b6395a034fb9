package com.evvovio.gnwca;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.evvovio.gnwca.db.AppInfoDBHelper;
import com.evvovio.gnwca.ui.HostActivity;
import com.evvovio.gnwca.ui.MainActivity;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwca.util.GrobalVar;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StandInServer;

/**
 * Runs the app as a phone would under Robolectric: a fresh state (the app's singletons and
 * GrobalVar live across Robolectric tests), external storage mounted, the launcher started and
 * the main looper driven until the start ends.
 */
public final class AppRun {

	private AppRun() {
	}

	/** Clears what a previous run left in the app's static fields. */
	public static void reset() throws Exception {
		setStatic(AppInfoDBHelper.class, "uniqueInstance", null);
		AppInfoDBHelper.dbInstance = null;
		// GrobalVar builds its URLs when it loads, from the URL that the launcher sets first
		BaseApplication.getInstance().setGnwHttpUrl(
				RuntimeEnvironment.getApplication().getString(R.string.gnw_url));
		BaseApplication.getInstance().setAppCInfo(null);
		BaseApplication.getInstance().setAppTheme(null);
		GrobalVar.navigation_bar = 0;
		GrobalVar.PressBack_num = 0;
		GrobalVar.size = 0;
		GrobalVar.tuiSong = 0;
		GrobalVar.isMap = false;
		GrobalVar.isWeb = false;
		GrobalVar.textColor = "#000000";
		GrobalVar.selectColor = "#ffffff";
		GrobalVar.unselectColor = "#ffffff";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StandInServer.start(StandInServer.port());
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * Runs the main looper, its clock moving with the time waited, until the condition holds
	 * (background requests run meanwhile).
	 */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/**
	 * Starts the launcher and follows the start: returns the host screen it opens, or null when
	 * the launcher ends without one.
	 */
	public static HostActivity start() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent[] next = new Intent[1];
		until(() -> (next[0] = nextStarted(opens(HostActivity.class))) != null || main.isFinishing());
		if (next[0] == null) {
			return null;
		}
		ActivityController<HostActivity> host = Robolectric.buildActivity(HostActivity.class, next[0]);
		return host.setup().get();
	}

	/** The next started intent that is wanted, skipping the others; null when none is left. */
	public static Intent nextStarted(Predicate<Intent> wanted) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		do {
			intent = shadowOf(app).getNextStartedActivity();
		} while (intent != null && !wanted.test(intent));
		return intent;
	}

	/** Whether an intent opens the given screen. */
	public static Predicate<Intent> opens(Class<?> screen) {
		return intent -> intent.getComponent() != null
				&& screen.getName().equals(intent.getComponent().getClassName());
	}

	/** The screen embedded in the host now. */
	public static Activity current(HostActivity host) {
		return host.getLocalActivityManager().getCurrentActivity();
	}
}
