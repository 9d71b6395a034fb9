/*
 * Lists mobile apps fetched from the network in a themed screen. init looks up the views and
 * starts an HttpAnsyncTask that sends a GET request to GrobalVar.APPURL with os=android. The task
 * is given AppResult as the type to build from the JSON reply and this activity as its callback
 * handler. The reply arrives in onSucess, which wraps the app list in an AppAdapter, attaches it
 * to the ListView and hides the progress bar. onCallBack colours the title and content background
 * from the application theme and falls back to GrobalVar colours.
 */
package com.evvovio.gnwca.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.framework.net.http.HttpReqCallBackHandler;
import com.evvovio.gnwca.R;
import com.evvovio.gnwca.bean.AppList;
import com.evvovio.gnwca.bean.AppResult;
import com.evvovio.gnwca.bean.ThemeInfo;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwca.util.GrobalVar;

import java.util.HashMap;
import java.util.List;

/**
 * 手机APP
 */
public class AppActivity extends Activity implements HttpReqCallBackHandler{

    private RelativeLayout app_Title;                                // 标题区域
    private TextView app_Title_text;                                // 标题字体
    private LinearLayout background;                                // 文本区域内容背景
    private ListView list;                                            // 手机APP应用列表
    private ProgressBar pb;                                            // 下载进度
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app);
		init();
		onCallBack();
	}

	/**
	 * 实例化各组件
	 */
	private void init(){
		app_Title = (RelativeLayout) findViewById(R.id.app_title);
		app_Title_text = (TextView) findViewById(R.id.app_title_text);
		pb = (ProgressBar) findViewById(R.id.app_progress);
        background = (LinearLayout) findViewById(R.id.app);
        list = (ListView) findViewById(R.id.app_list);
        
        java.util.Map<String, String> param = new HashMap<String, String>();
        param.put("os", "android");
        HttpAnsyncTask task = new HttpAnsyncTask("JSON", this);
        task.execute(GrobalVar.APPURL, "GET", param, null, AppResult.class);
	}
	
	/**
	 * 获取主题颜色 
	 */
	private void onCallBack() {
    	ThemeInfo themeinfo = BaseApplication.getInstance().getAppTheme();
		// Without a theme nothing is recoloured; the colour of each row's text is set by
		// AppAdapter, not here.
		if (themeinfo != null) {
			if ((themeinfo.getTitlebgcolor() != null) && (!themeinfo.getTitlebgcolor().equals(""))) {
				app_Title.setBackgroundColor(Color.parseColor(themeinfo.getTitlebgcolor()));
			} else {
				app_Title.setBackgroundColor(Color.parseColor(GrobalVar.titleColor));
			}
			if ((themeinfo.getTitlefontcolor() != null) && (!themeinfo.getTitlefontcolor().equals(""))) {
				app_Title_text.setTextColor(Color.parseColor(themeinfo.getTitlefontcolor()));
			} else {
				app_Title_text.setTextColor(Color.parseColor(GrobalVar.backColor));
			}
			if ((themeinfo.getTextbgcolor() != null) && (!themeinfo.getTextbgcolor().equals(""))) {
				background.setBackgroundColor(Color.parseColor(themeinfo.getTextbgcolor()));
			} else {
				background.setBackgroundColor(Color.parseColor(GrobalVar.backColor));
			}
		}
    }

	@Override
	public void onBegin() {
	}

	@Override
	public void onProgressUpdate(Integer value) {
	}

	@Override
	public void onSucess(Object obj) {
		// The cast relies on the task having been given AppResult.class as the result type in
		// init.
		AppResult result = (AppResult) obj;
		List<AppList> applist = result.getApplist();
		// With a null or empty list, no adapter is attached and the progress bar stays visible.
		if (applist != null && applist.size() != 0) {
			AppAdapter adapter = new AppAdapter(this, applist);
			list.setAdapter(adapter);
			pb.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure(String value) {
	}
}
