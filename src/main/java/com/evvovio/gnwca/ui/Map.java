/*
 * Shows the company location in a JavaScript-enabled WebView and colors the title from the saved
 * theme. onCallBack reads the theme and company info from BaseApplication. The back key consults
 * the shared GrobalVar flags isMap and PressBack_num to decide between closing at once and asking
 * for a second press.
 */
package com.evvovio.gnwca.ui;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.gnwca.R;
import com.evvovio.gnwca.bean.CompanyInfo;
import com.evvovio.gnwca.bean.ThemeInfo;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwca.util.GrobalVar;

/**
 * 企业位置地图
 */
public class Map extends Activity {

	private LinearLayout mapTitle;             // 标题区域
	private TextView mapTitle_text;            // 标题字体
	private WebView mapView;                   // 地图页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		mapTitle = (LinearLayout) findViewById(R.id.map_title);
		mapTitle_text = (TextView) findViewById(R.id.map_title_text);
		mapView = (WebView) findViewById(R.id.bmapsView);
		mapView.getSettings().setJavaScriptEnabled(true);
		onCallBack();
	}

	/**
	 * 主题颜色及企业位置(经纬度、地址)
	 */
	private void onCallBack() {
		ThemeInfo theme = BaseApplication.getInstance().getAppTheme();
		if (theme != null) {
			// An empty or missing color uses GrobalVar.titleColor; if the whole theme is null, the
			// layout's own colors stay.
			if (theme.getTitlebgcolor() != null && !theme.getTitlebgcolor().equals("")) {
				mapTitle.setBackgroundColor(Color.parseColor(theme.getTitlebgcolor()));
			} else {
				mapTitle.setBackgroundColor(Color.parseColor(GrobalVar.titleColor));
			}
			if (theme.getTitlefontcolor() != null && !theme.getTitlefontcolor().equals("")) {
				mapTitle_text.setTextColor(Color.parseColor(theme.getTitlefontcolor()));
			} else {
				mapTitle_text.setTextColor(Color.parseColor(GrobalVar.backColor));
			}
		}
		CompanyInfo companyinfo = BaseApplication.getInstance().getAppCInfo();
		if (companyinfo != null) {
			// Builds a query such as ?lng=120.1&lat=30.5&address=..., with the doubles in Java's
			// default text form. A null address becomes empty before Uri.encode.
			mapView.loadUrl(GrobalVar.BAIDU_MAP + "?lng=" + companyinfo.getLongtitude()
					+ "&lat=" + companyinfo.getLatitude() + "&address="
					+ Uri.encode(companyinfo.getAddress() == null ? "" : companyinfo.getAddress()));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 从联系我们打开时直接返回，作为标签页时按两次退出
			if (GrobalVar.isMap) {
				GrobalVar.isMap = false;
				finish();
			} else if (GrobalVar.PressBack_num != 1) {
				Toast.makeText(this, R.string.exit_app, Toast.LENGTH_SHORT).show();
				GrobalVar.PressBack_num = GrobalVar.PressBack_num + 1;
			} else {
				GrobalVar.PressBack_num = 0;
				GrobalVar.isWeb = false;
				finish();
			}
			// Back is consumed on every path, so the default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
