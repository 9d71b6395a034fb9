/*
 * Handles the reply to the theme HTTP request and ends by opening HostActivity and finishing the
 * current Activity. When the reply has a theme, compare checks its image URLs against the single
 * stored theme row, queues downloads for the changed ones and fills missing colours from the
 * stored row. It then saves the theme to the database and the application, updates the global
 * colours, and the loader's over() hook navigates once the downloads finish. When the reply has no
 * theme, or the request fails but a stored theme exists, nullTheme applies the stored theme and
 * navigates at once. Only a failure with nothing stored shows the error and finishes without
 * navigating.
 */
package com.evvovio.gnwca.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evvovio.framework.net.http.HttpReqCallBackHandler;
import com.evvovio.gnwca.bean.ThemeInfo;
import com.evvovio.gnwca.bean.ThemeResult;
import com.evvovio.gnwca.db.AppInfoDBHelper;
import com.evvovio.gnwca.ui.HostActivity;
import com.evvovio.gnwca.util.AsyncImageLoader;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwca.util.GrobalVar;

import java.util.HashMap;
import java.util.List;

/**
 * ClassName:ThemeCallBack
 * 
 * @Description:主题处理类
 */
public class ThemeCallBack implements HttpReqCallBackHandler {

	private Context context;
	private List<HashMap> arraylist;
	/**
	 * over() is the completion hook for the downloads queued by compare. It is the only navigation
	 * path after a theme is received from the server.
	 */
	private AsyncImageLoader asyImg = new AsyncImageLoader(new AsyncImageLoader.downOver() {
		@Override
		public void over() {
			Intent it = new Intent(context, HostActivity.class);
			context.startActivity(it);
			((Activity) context).finish();
		}
	});
	/**
	 * Slots 0 to 4 hold the home, app, phone, map and more icons, fetched at IMGSIZE2. Slot 5
	 * holds the background image at IMGSIZE3. A null slot means that image has nothing to
	 * download.
	 */
	String[] name = new String[6];
	String[] imgs = new String[6];

	public ThemeCallBack(Context context) {
		this.context = context;
	}

	@Override
	public void onBegin() {

	}

	@Override
	public void onProgressUpdate(Integer number) {

	}

	@Override
	public void onSucess(Object obj) {

		ThemeResult themeResult = (ThemeResult) obj;
		if (themeResult.getThemeinfo() != null) {
			compare(themeResult.getThemeinfo());
		} else {
			// An empty reply goes to nullTheme even when nothing is stored; in that case it skips
			// applying a theme and still opens HostActivity.
			arraylist = AppInfoDBHelper.getInstance(context).getThemeByType();
			nullTheme(arraylist);
		}
	}

	@Override
	public void onFailure(String error) {
		arraylist = AppInfoDBHelper.getInstance(context).getThemeByType();
		if (arraylist != null && arraylist.size() != 0) {
			nullTheme(arraylist);
		} else {
			Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			((Activity) context).finish();
		}
	}

	// 如果网络上数据为空，读取本地数据
	private void nullTheme(List<HashMap> arraylist) {
		// The stored row is copied into a new ThemeInfo, but bgimageurl is not copied. A global
		// colour is overwritten only when the stored value is non-empty, so otherwise the earlier
		// global value stays.
		if (arraylist != null && arraylist.size() != 0) {
			ThemeInfo ti = new ThemeInfo();
			ti.setHomeiconurl((String) arraylist.get(0).get("homeiconurl"));
			ti.setAppiconurl((String) arraylist.get(0).get("appiconurl"));
			ti.setPhoneiconurl((String) arraylist.get(0).get("phoneiconurl"));
			ti.setMapiconurl((String) arraylist.get(0).get("mapiconurl"));
			ti.setMoreiconurl((String) arraylist.get(0).get("moreiconurl"));
			ti.setTitlebgcolor((String) arraylist.get(0).get("titlebgcolor"));
			ti.setTitlefontcolor((String) arraylist.get(0).get("titlefontcolor"));
			ti.setFontcolor((String) arraylist.get(0).get("fontcolor"));
			ti.setTextbgcolor((String) arraylist.get(0).get("textbgcolor"));
			ti.setTablebgcolor((String) arraylist.get(0).get("tablebgcolor"));
			ti.setUnselmenucolor((String) arraylist.get(0).get("unselmenucolor"));
			ti.setSelmenucolor((String) arraylist.get(0).get("selmenucolor"));

			BaseApplication.getInstance().setAppTheme(ti);
			if (ti.getFontcolor() != null && !ti.getFontcolor().equals("")) {
				GrobalVar.textColor = ti.getFontcolor();
			}
			if (ti.getSelmenucolor() != null && !ti.getSelmenucolor().equals("")) {
				GrobalVar.selectColor = ti.getSelmenucolor();

			}
			if (ti.getUnselmenucolor() != null && !ti.getUnselmenucolor().equals("")) {
				GrobalVar.unselectColor = ti.getUnselmenucolor();

			}

		}
		// Navigation runs whether or not a stored theme was applied.
		Intent it = new Intent(context, HostActivity.class);
		context.startActivity(it);
		((Activity) context).finish();
	}

	public void compare(ThemeInfo themeinfo) {

		arraylist = AppInfoDBHelper.getInstance(context).getThemeByType();
		if (arraylist != null && arraylist.size() != 0) {
			// The theme table is cleared here and again just before the insert, so at most one
			// theme row remains.
			AppInfoDBHelper.getInstance(context).deleteAllTheme();
			// For each image, a changed URL queues a download under a fixed name. For example, a
			// new home icon sets name[0]="one" and imgs[0]=IMGURL+url+IMGSIZE2. An equal URL is
			// reassigned from the stored row and queues nothing.
			if (!themeinfo.getHomeiconurl().equals(
					arraylist.get(0).get("homeiconurl"))) {
				name[0] = "one";
				imgs[0] = GrobalVar.IMGURL + themeinfo.getHomeiconurl()
						+ GrobalVar.IMGSIZE2;

			} else {
				themeinfo.setHomeiconurl((String) arraylist.get(0).get(
						"homeiconurl"));
			}
			if (!themeinfo.getAppiconurl().equals(
					arraylist.get(0).get("appiconurl"))) {
				name[1] = "two";
				imgs[1] = GrobalVar.IMGURL + themeinfo.getAppiconurl()
						+ GrobalVar.IMGSIZE2;

			} else {
				themeinfo.setAppiconurl((String) arraylist.get(0).get(
						"appiconurl"));
			}
			if (!themeinfo.getPhoneiconurl().equals(
					arraylist.get(0).get("phoneiconurl"))) {
				name[2] = "three";
				imgs[2] = GrobalVar.IMGURL + themeinfo.getPhoneiconurl()
						+ GrobalVar.IMGSIZE2;

			} else {
				themeinfo.setPhoneiconurl((String) arraylist.get(0).get(
						"phoneiconurl"));
			}
			if (!themeinfo.getMapiconurl().equals(
					arraylist.get(0).get("mapiconurl"))) {
				name[3] = "four";
				imgs[3] = GrobalVar.IMGURL + themeinfo.getMapiconurl()
						+ GrobalVar.IMGSIZE2;

			} else {
				themeinfo.setMapiconurl((String) arraylist.get(0).get(
						"mapiconurl"));
			}
			if (!themeinfo.getMoreiconurl().equals(
					arraylist.get(0).get("moreiconurl"))) {
				name[4] = "five";
				imgs[4] = GrobalVar.IMGURL + themeinfo.getMoreiconurl()
						+ GrobalVar.IMGSIZE2;

			} else {
				themeinfo.setMoreiconurl((String) arraylist.get(0).get(
						"moreiconurl"));
			}
			// The background image is the only one fetched at IMGSIZE3.
			if (!themeinfo.getBgimageurl().equals(
					arraylist.get(0).get("bgimageurl"))) {
				name[5] = "six";
				imgs[5] = GrobalVar.IMGURL + themeinfo.getBgimageurl()
						+ GrobalVar.IMGSIZE3;

			} else {
				themeinfo.setBgimageurl((String) arraylist.get(0).get(
						"bgimageurl"));
			}
			// Colours are filled only when the server sent null; an empty string from the server
			// is kept as it is.
			if (themeinfo.getTitlebgcolor() == null&& arraylist.get(0).get("titlebgcolor") != null) {
				themeinfo.setTitlebgcolor((String) arraylist.get(0).get(
						"titlebgcolor"));
			}
			if (themeinfo.getTitlefontcolor() == null&& arraylist.get(0).get("titlefontcolor") != null) {
				themeinfo.setTitlefontcolor((String) arraylist.get(0).get(
						"titlefontcolor"));
			}
			if (themeinfo.getUnselmenucolor() == null&& arraylist.get(0).get("unselmenucolor") != null) {
				themeinfo.setUnselmenucolor((String) arraylist.get(0).get(
						"unselmenucolor"));
			}
			if (themeinfo.getSelmenucolor() == null&& arraylist.get(0).get("selmenucolor") != null) {
				themeinfo.setSelmenucolor((String) arraylist.get(0).get(
						"selmenucolor"));
			}
			if (themeinfo.getFontcolor() == null&& arraylist.get(0).get("fontcolor") != null) {
				themeinfo.setFontcolor((String) arraylist.get(0).get(
						"fontcolor"));
			}
			if (themeinfo.getTextbgcolor() == null&& arraylist.get(0).get("textbgcolor") != null) {
				themeinfo.setTextbgcolor((String) arraylist.get(0).get(
						"textbgcolor"));
			}
			if (themeinfo.getTablebgcolor() == null&& arraylist.get(0).get("tablebgcolor") != null) {
				themeinfo.setTablebgcolor((String) arraylist.get(0).get(
						"tablebgcolor"));
			}

		} else {
			// With no stored theme, all six images are queued for download.
			name[0] = "one";
			imgs[0] = GrobalVar.IMGURL + themeinfo.getHomeiconurl()
					+ GrobalVar.IMGSIZE2;
			name[1] = "two";
			imgs[1] = GrobalVar.IMGURL + themeinfo.getAppiconurl()
					+ GrobalVar.IMGSIZE2;
			name[2] = "three";
			imgs[2] = GrobalVar.IMGURL + themeinfo.getPhoneiconurl()
					+ GrobalVar.IMGSIZE2;
			name[3] = "four";
			imgs[3] = GrobalVar.IMGURL + themeinfo.getMapiconurl()
					+ GrobalVar.IMGSIZE2;
			name[4] = "five";
			imgs[4] = GrobalVar.IMGURL + themeinfo.getMoreiconurl()
					+ GrobalVar.IMGSIZE2;
			name[5] = "six";
			imgs[5] = GrobalVar.IMGURL + themeinfo.getBgimageurl()
					+ GrobalVar.IMGSIZE3;
		}
		// The globals are set from the merged theme, so colours filled from the stored row also
		// take effect.
		if (themeinfo.getFontcolor() != null && !themeinfo.getFontcolor().equals("")) {
			GrobalVar.textColor = themeinfo.getFontcolor();
		}
		if (themeinfo.getSelmenucolor() != null && !themeinfo.getSelmenucolor().equals("")) {
			GrobalVar.selectColor = themeinfo.getSelmenucolor();

		}
		if (themeinfo.getUnselmenucolor() != null&& !themeinfo.getUnselmenucolor().equals("")) {
			GrobalVar.unselectColor = themeinfo.getUnselmenucolor();

		}
		// Delete-then-insert keeps the theme table at a single row with id 0.
		AppInfoDBHelper.getInstance(context).deleteAllTheme();
		BaseApplication.getInstance().setAppTheme(themeinfo);
		AppInfoDBHelper.getInstance(context).insertTheme(0L, themeinfo);

		// loadDrawable runs last so that HostActivity opens only after the theme is saved.
		asyImg.loadDrawable(name, imgs);
	}
}
