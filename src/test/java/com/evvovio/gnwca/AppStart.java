package com.evvovio.gnwca;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.evvovio.gnwca.ui.HostActivity;
import com.evvovio.gnwca.util.GrobalVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: its launcher MainActivity under Robolectric, against the stand-in server,
 * printing what the screen then shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppRun.reset();
		HostActivity host = AppRun.start();
		if (host == null) {
			System.out.println("The app ended without opening its host screen.");
			return;
		}
		Activity home = AppRun.current(host);
		TextView title = home.findViewById(R.id.homepage_title_text);
		int bar = ((ColorDrawable) host.findViewById(R.id.host_group1).getBackground()).getColor();
		System.out.println("Screen: " + host.getClass().getSimpleName() + " showing "
				+ home.getClass().getSimpleName());
		System.out.println("Home title: " + title.getText());
		System.out.println("Gallery images: " + GrobalVar.size);
		System.out.println("Host bar colour: " + String.format("#%06x", bar & 0xffffff));
	}
}
