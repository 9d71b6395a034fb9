/*
 * Shows the "more" screen: a themed list of rows for version check, about, apps and notifications,
 * plus a checkbox that switches a notification service on or off. onCreate binds the views, colors
 * them from the app theme, then wires the click listeners and the checkbox state. Tapping the
 * version row sends one HTTP request at a time, and the callbacks compare the server version with
 * the installed one. Accepting an update starts DownLoadAppFile, which reports back through
 * mHandler so the APK can be installed and the screen closed. The back key and the update path
 * both reset shared flags in GrobalVar.
 */
package com.evvovio.gnwca.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.framework.net.http.HttpReqCallBackHandler;
import com.evvovio.gnwca.R;
import com.evvovio.gnwca.bean.ThemeInfo;
import com.evvovio.gnwca.bean.VersionResult;
import com.evvovio.gnwca.service.DownLoadAppFile;
import com.evvovio.gnwca.service.NotificationService;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwca.util.GrobalVar;
import com.evvovio.gnwca.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 更多页面
 */
public class MoreInfoActivity extends Activity implements View.OnClickListener,HttpReqCallBackHandler {
	
	private LinearLayout ver;
	private LinearLayout copyright ;
	private LinearLayout about ;
	private LinearLayout app ;
	private LinearLayout notification ;
	private LinearLayout animation;
	private TextView verNum;
	private TextView copyrightNum;
	private CheckBox pushSet;
	
	private LinearLayout moreTitle;
	private TextView moreTitle_text;
	private LinearLayout background;
	/**
	 * One slot for each of the seven row layouts more_lay1 to more_lay7, filled by init and tinted
	 * together by onCallBack.
	 */
	private RelativeLayout rLay[] = new RelativeLayout[7];
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	private TextView tv6;
	private TextView tv7;
	/**
	 * Created only when the user accepts an update, just before the download starts, so mHandler
	 * has a dialog to dismiss when the download reports back.
	 */
	ProgressDialog progressDialog;
	private String verinfo;
	// 是否正在获取版本信息
	private boolean isLoading = false;
	
	/**
	 * Receives download results from DownLoadAppFile. A failure message carries a String that is
	 * shown as a toast; a finish message carries a String path that is handed to Utils.installApk
	 * before the screen closes. The isFinishing check stops it from touching the dialog or
	 * starting an install once the activity is going away.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!MoreInfoActivity.this.isFinishing()) {
				progressDialog.dismiss();
				progressDialog.cancel();
				// 0:下载错误、1：下载完毕
				switch (msg.what) {
				case GrobalVar.G_DOWNLOAD_STATE_FAILURE:
					Toast.makeText(getApplicationContext(), (String)msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case GrobalVar.G_DOWNLOAD_STATE_FINISH:
					Utils.installApk(MoreInfoActivity.this, (String)msg.obj);
					// Resets the shared back-press count and web flag, the same reset onKeyDown
					// does before it finishes.
					GrobalVar.PressBack_num=0;
					GrobalVar.isWeb=false; 
					finish();
					break;
				default:
					break;
				}
			}
		}

	};
	
	/**
	 * Must run before onCallBack, setListener and pushSetListener, because all of them use the
	 * views found here.
	 */
	private void init() {
		ver = (LinearLayout)findViewById(R.id.more_ver);
		copyright = (LinearLayout)findViewById(R.id.more_copyright);
		about = (LinearLayout)findViewById(R.id.more_about);
		app = (LinearLayout)findViewById(R.id.more_app);
		notification = (LinearLayout)findViewById(R.id.more_notification);
		animation = (LinearLayout)findViewById(R.id.more_animation);
		verNum = (TextView)findViewById(R.id.more_ver_num);
		copyrightNum = (TextView)findViewById(R.id.more_copyright_num);
		pushSet = (CheckBox)findViewById(R.id.more_pushset);
		
		moreTitle = (LinearLayout) findViewById(R.id.more_title);
		moreTitle_text = (TextView) findViewById(R.id.more_title_text);
		background = (LinearLayout) findViewById(R.id.more_background);
		rLay[0] = (RelativeLayout)findViewById(R.id.more_lay1);
		rLay[1] = (RelativeLayout)findViewById(R.id.more_lay2);
		rLay[2] = (RelativeLayout)findViewById(R.id.more_lay3);
		rLay[3] = (RelativeLayout)findViewById(R.id.more_lay4);
		rLay[4] = (RelativeLayout)findViewById(R.id.more_lay5);
		rLay[5] = (RelativeLayout)findViewById(R.id.more_lay6);
		rLay[6] = (RelativeLayout)findViewById(R.id.more_lay7);
		tv1 = (TextView)findViewById(R.id.tv1);
		tv2 = (TextView)findViewById(R.id.tv2);
		tv3 = (TextView)findViewById(R.id.tv3);
		tv4 = (TextView)findViewById(R.id.tv4);
		tv5 = (TextView)findViewById(R.id.tv5);
		tv6 = (TextView)findViewById(R.id.tv6);
		tv7 = (TextView)findViewById(R.id.tv7);
	}
	
	private void onCallBack() {
		ThemeInfo theme = BaseApplication.getInstance().getAppTheme();
		if (null != theme) {
			if (null != theme.getTitlebgcolor() & !"".equals(theme.getTitlebgcolor())) {
				moreTitle.setBackgroundColor(Color.parseColor(theme.getTitlebgcolor()));
			}else{
				moreTitle.setBackgroundColor(Color.parseColor(GrobalVar.titleColor));
			}
			if (null != theme.getTitlefontcolor() & !"".equals(theme.getTitlefontcolor())) {	
				moreTitle_text.setTextColor(Color.parseColor(theme.getTitlefontcolor()));
			}else{
				moreTitle_text.setTextColor(Color.parseColor(GrobalVar.backColor));
			}
			if (null != theme.getTextbgcolor() & !"".equals(theme.getTextbgcolor())) {
				background.setBackgroundColor(Color.parseColor(theme.getTextbgcolor()));
			}else{
				background.setBackgroundColor(Color.parseColor(GrobalVar.backColor));
			}
			if (null != theme.getTablebgcolor() & !"".equals(theme.getTablebgcolor())) {
				rLay[0].setBackgroundColor(Color.parseColor(theme.getTablebgcolor()));
				rLay[1].setBackgroundColor(Color.parseColor(theme.getTablebgcolor()));
				rLay[2].setBackgroundColor(Color.parseColor(theme.getTablebgcolor()));
				rLay[3].setBackgroundColor(Color.parseColor(theme.getTablebgcolor()));
				rLay[4].setBackgroundColor(Color.parseColor(theme.getTablebgcolor()));
				rLay[5].setBackgroundColor(Color.parseColor(theme.getTablebgcolor()));
				rLay[6].setBackgroundColor(Color.parseColor(theme.getTablebgcolor()));
			}
		}
		verNum.setText(getString(R.string.app_version));
		copyrightNum.setText(getString(R.string.copy_right));
		
		// Row labels always use GrobalVar.textColor, whatever the theme holds.
		tv1.setTextColor(Color.parseColor(GrobalVar.textColor));
		tv2.setTextColor(Color.parseColor(GrobalVar.textColor));
		tv3.setTextColor(Color.parseColor(GrobalVar.textColor));
		tv4.setTextColor(Color.parseColor(GrobalVar.textColor));
		tv5.setTextColor(Color.parseColor(GrobalVar.textColor));
		tv6.setTextColor(Color.parseColor(GrobalVar.textColor));
		tv7.setTextColor(Color.parseColor(GrobalVar.textColor));
		verNum.setTextColor(Color.parseColor(GrobalVar.textColor));
		copyrightNum.setTextColor(Color.parseColor(GrobalVar.textColor));
	}
	
	/**
	 * 点击推送设置响应事件
	 */
	private void pushSetListener() {
		// 读取存储值
		getPreferences();
		// 判断通知是否开启，根据开启状态设置checkBox的状态
		if (GrobalVar.tongZhi.equals("kai")) {
			pushSet.setChecked(true);
		}
		// The checkbox is set before the listener is attached, so restoring the saved state does
		// not fire onCheckedChanged and toggle the service.
		pushSet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// 当通知开启时
				if (GrobalVar.tongZhi.equals("kai")) {
					// The listener ignores isChecked and flips the stored value instead: "kai"
					// becomes "guan" and stops NotificationService, while anything else, including
					// the empty default, becomes "kai" and starts it. Re-reading the preference
					// keeps GrobalVar.tongZhi in step with what was just written.
					writePreferences("guan");
					getPreferences();
					Intent service = new Intent(
							MoreInfoActivity.this,
							NotificationService.class);
					NotificationService.isRunning = false;
					Toast.makeText(MoreInfoActivity.this,
							R.string.close_notification, Toast.LENGTH_SHORT)
							.show();
					stopService(service);

				} else {

					writePreferences("kai");
					getPreferences();
					Intent service = new Intent(
							MoreInfoActivity.this,
							NotificationService.class);
					NotificationService.isRunning = true;
					Toast.makeText(MoreInfoActivity.this,
							R.string.open_notification, Toast.LENGTH_SHORT)
							.show();
					startService(service);
				}
			}
		});
	}
	
	/**
	 * 设置点击监听.
	 */
	private void setListener() {
		// 版本
		ver.setOnClickListener(this);
		// 版权
		copyright.setOnClickListener(this);
		// 关于
		about.setOnClickListener(this);
		// 应用
		app.setOnClickListener(this);
		// 推送
		notification.setOnClickListener(this);
		// 动画
		animation.setOnClickListener(this);
	}
	
	/**
	 * 读取通知开关值
	 * 
	 */
	public void getPreferences() {
		// A missing value reads as the empty string, which pushSetListener treats the same as off.
		SharedPreferences spf = getSharedPreferences("tongzhi", MODE_PRIVATE);
		String tz = spf.getString("tongzhi", ""); // 开或关
		GrobalVar.tongZhi = tz;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//版本
			case R.id.more_ver:
				// isLoading lets only one version request run at a time. onFailure and onSucess
				// clear it, and a tap while it is set only shows a toast.
				if (!this.isLoading) {
					// 设置加载状态为true
					this.isLoading = true;
					// 请求版本信息
					Map param = new HashMap();
					param.put("id", BaseApplication.getInstance().getCompanyCode());
					// This activity is passed as the callback handler, so the result arrives in
					// onFailure or onSucess below; VersionResult.class matches the type onSucess
					// casts the result to.
					HttpAnsyncTask task = new HttpAnsyncTask("JSON", MoreInfoActivity.this);
					// The request is a GET that sends the company code as the id parameter.
					task.execute(GrobalVar.VERSIONURL + "?temp=1", "GET", param, null, VersionResult.class);
				}else {
					Toast.makeText(this, R.string.isloading,
							Toast.LENGTH_SHORT).show();
				}
				break;
			// 版权
			case R.id.more_copyright:
				break;
			// 关于
			case R.id.more_about:{
				Intent i = new Intent(MoreInfoActivity.this, AboutUsActivity.class);
				startActivity(i);
				}
				break;
			// 应用
			case R.id.more_app: {
				Intent i = new Intent(MoreInfoActivity.this, AppActivity.class);
				startActivity(i);
			}
				break;
			// 推送
			case R.id.more_notification: {
				Intent i = new Intent(MoreInfoActivity.this, NotificationActivity.class);
				startActivity(i);
			}
				break;
			// 动画
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		init();
		onCallBack();
		setListener();
		pushSetListener();
	}
	
	@Override
	public void onBegin() {
		
	}
	
	@Override
	public void onProgressUpdate(Integer progress) {
		
	}
	@Override
	public void onFailure(String result) {
		// Clears the loading flag so the version row can be tapped again.
		this.isLoading = false;
		Toast.makeText(MoreInfoActivity.this, result, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSucess(Object result) {
		// The flag is cleared before the null and finishing checks, so a new check is allowed even
		// when this result is dropped.
		this.isLoading = false;
		final VersionResult versionResult = (VersionResult) result;
		if (null != versionResult && !isFinishing()) {
			if (versionResult.getResult() == GrobalVar.G_NET_GETDATA_OK) {
				// An update is offered only when the server version is strictly greater. For
				// example, installed 3 against server 4 opens the dialog, while 4 against 4 shows
				// the up-to-date toast.
				BaseApplication application = BaseApplication.getInstance();
				// 判断版本号
				if (application.getVersionCode() < versionResult.getVersion()) {
					// 弹出对话框
					AlertDialog.Builder versionUpdate = new AlertDialog.Builder(this); 
					versionUpdate.setTitle(R.string.found_newapp_update);
					versionUpdate.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								// Only a confirm button is set, so declining means closing the
								// dialog without starting a download.
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									dialog.cancel();
									// 对话框需要Activity上下文
									progressDialog = new ProgressDialog(MoreInfoActivity.this);
			                    	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			                    	progressDialog.setTitle(android.R.string.dialog_alert_title);
			                    	progressDialog.setIcon(R.drawable.ic_launcher);
			                    	progressDialog.setMessage(getString(R.string.the_newest_downloading));
			                    	progressDialog.show();
									// The APK URL joins the app's base HTTP URL, the fixed
									// download path and the package path from the server. The file
									// goes under the app cache directory, and mHandler receives
									// the outcome.
									String apkUrl = BaseApplication.getInstance().getGnwHttpUrl() + 
											GrobalVar.APP_DOWNLOAD_PATH + versionResult.getPackageurl();
									new DownLoadAppFile(apkUrl ,getCacheDir().getAbsolutePath(), mHandler).start();
								}
							});
					versionUpdate.show();
				} else {
					Toast.makeText(this, R.string.is_the_newest, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, versionResult.getError(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 存储推送开关
	 * 
	 * @param string
	 *            传入的值为kai或者guan
	 */
	public void writePreferences(String string) {
		// commit writes synchronously, so a getPreferences call made right after it reads the new
		// value.
		SharedPreferences spf = getSharedPreferences("tongzhi", MODE_PRIVATE);
		SharedPreferences.Editor sharedata = spf.edit();
		sharedata.putString("tongzhi", string);
		sharedata.commit();
	}
	
	/**
	 * 存储版本号
	 * 
	 * @param version
	 */
	public void writePreferencesCode(int version) {
		// The version code is kept in its own preferences file, separate from the notification
		// switch.
		SharedPreferences spf = getSharedPreferences("code", MODE_PRIVATE);
		SharedPreferences.Editor sharedata = spf.edit();
		sharedata.putInt("code", version);
		sharedata.commit();
	}

	/**
	 * 重写返回键点击两次退出效果
	 */
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Back needs two presses to leave. With the shared count at 0, the first press shows a
		// toast and raises it to 1; the next press resets it to 0, clears isWeb and finishes. Any
		// other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			if(GrobalVar.PressBack_num!=1){
				Toast.makeText(MoreInfoActivity.this, R.string.exit_app, Toast.LENGTH_SHORT).show();
				GrobalVar.PressBack_num++;
			}else{
				GrobalVar.PressBack_num=0;
				GrobalVar.isWeb=false;
				finish();
			}
			// Returning true consumes the back key, so the default finish does not happen on the
			// first press.
			return true; 
		}else{
			return super.onKeyDown(keyCode, event); 
		}
	}
}
