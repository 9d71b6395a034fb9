/*
 * Lists stored notifications under a themed title bar. onCreate finds the list and title views and
 * colors the title. onResume reloads the rows from AppInfoDBHelper each time the screen comes
 * back, so the list stays current after NotificationAdapter deletes an entry and reopens this
 * screen.
 */
package com.evvovio.gnwca.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.gnwca.R;
import com.evvovio.gnwca.bean.ThemeInfo;
import com.evvovio.gnwca.db.AppInfoDBHelper;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwca.util.GrobalVar;

import java.util.HashMap;
import java.util.List;

public class NotificationActivity extends Activity{

	private Button back;
	private Button clear;
	private ListView list;
	NotificationAdapter adapter;
	private List<HashMap > arraylist;
	private RelativeLayout  notification_Title;
	private TextView notification_Title_text;
	
	private void init() {
		notification_Title = (RelativeLayout) findViewById(R.id.notification_title);
		notification_Title_text = (TextView) findViewById(R.id.notification_title_text);
	}
	
	/**
	 * Title colors come from the theme when they are set and non-empty, otherwise from GrobalVar
	 * defaults; with no theme, the layout colors stay.
	 */
	private void onCallBack() {
		ThemeInfo theme = BaseApplication.getInstance().getAppTheme();
		if (null != theme) {
			if (null != theme.getTitlebgcolor() & !"".equals(theme.getTitlebgcolor())) {
				notification_Title.setBackgroundColor(Color.parseColor(theme.getTitlebgcolor()));
			}else {
				notification_Title.setBackgroundColor(Color.parseColor(GrobalVar.titleColor));
			}
			if (null != theme.getTitlefontcolor() & !"".equals(theme.getTitlefontcolor())) {
				notification_Title_text.setTextColor(Color.parseColor(theme.getTitlefontcolor()));
			}else{
				notification_Title_text.setTextColor(Color.parseColor(GrobalVar.backColor));
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		list = (ListView) findViewById(R.id.notification_list);
		init();
		onCallBack();
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Each row map must hold a String under "content" and an Integer under "id". The two
		// arrays are filled index by index, so content[i] and id[i] describe the same
		// notification.
		arraylist = AppInfoDBHelper.getInstance(this).getNewsByType();
		if (null != arraylist && arraylist.size()!=0) {
			String []content = new String[arraylist.size()];
			int []id = new int[arraylist.size()];
			// 设置适配器
			for (int i = 0; i < arraylist.size(); i++) {
				content[i] = (String) arraylist.get(i).get("content");
				id[i] = (Integer) arraylist.get(i).get("id");
				
			}
			adapter = new NotificationAdapter(NotificationActivity.this, id, content);
			list.setAdapter(adapter);
		}else{
			// An empty or missing result clears the list instead of leaving the old rows on
			// screen.
			list.setAdapter(null);
		}
		
	}
}
