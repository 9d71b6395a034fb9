/*
 * Background service that, when notices are switched on, polls a push URL every five minutes and
 * turns notices newer than the last one seen into status-bar notifications and rows of the
 * notification table. onCreate loads the on/off flag into GrobalVar.tongZhi, and onStart then
 * launches one polling thread. Each poll reloads the last seen id into GrobalVar.tuiSong before
 * firing an HttpAnsyncTask whose result arrives in onSucess. onSucess compares ids with that
 * shared value, shows and stores the newer notices, and saves the new last id back to preferences.
 */
package com.evvovio.gnwca.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.framework.net.http.HttpReqCallBackHandler;
import com.evvovio.gnwca.R;
import com.evvovio.gnwca.bean.MsgBean;
import com.evvovio.gnwca.bean.Msgs;
import com.evvovio.gnwca.db.AppInfoDBHelper;
import com.evvovio.gnwca.ui.HostActivity;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwca.util.GrobalVar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationService extends Service implements HttpReqCallBackHandler{

	private String Tag = "TestService";
	/**
	 * Static so the polling thread sees the false set by onDestroy; the loop checks it only
	 * between sleeps, so stopping can take up to five minutes.
	 */
	public static boolean isRunning = true;
	// 本服务的轮询线程是否已开启
	private boolean polling = false;

	// 通知编号计数
	public static int i = 0;
	NotificationManager nm;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}

	@Override
	public void onCreate() {
		// notification服务管理
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		super.onCreate();
		// Runs before any onStart, so GrobalVar.tongZhi is set before onStart checks it.
		getPreferences();
		Log.e(Tag, "service onCreate");
	}

	@Override
	public void onDestroy() {
		isRunning = false;
		super.onDestroy();
	}


    @Override
    public void onBegin() {
    }

	/* 开启该服务 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.e(Tag, "service onStart");
		// Polling starts only when the stored switch value is "kai"; the default empty string
		// keeps it off.
		if(GrobalVar.tongZhi.equals("kai") && !polling){
			polling = true;
			isRunning = true;
			startPlayThread();
		}
	}

	/**
	 * 访问服务器加载方法
	 */
	private void startPlayThread() {
		new Thread() {
			public void run() {
				try {
					while (isRunning) {
						ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
						NetworkInfo wifiInfo = cwjManager
								.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
						// A null NetworkInfo, on devices without that radio, counts as not
						// connected.
						boolean wifiFlag = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
						NetworkInfo gprs = cwjManager
								.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
						boolean gprsFlag = gprs != null && gprs.isConnectedOrConnecting();
						if (wifiFlag | gprsFlag) {
							// 获取服务器上最新推送公告id
							getPushIdPreferences();
							Map<String,Object> reqParams = new HashMap<String,Object>();
							reqParams.put("code", BaseApplication.getInstance().getCompanyCode());
							new HttpAnsyncTask("JSON", NotificationService.this).execute(GrobalVar.PUSHURL, "GET", reqParams, null,Msgs.class);
						} else {
							// 提示须在主线程显示
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								public void run() {
									Toast.makeText(getApplicationContext(), "网络无连接，请打开网络连接!",
											Toast.LENGTH_LONG).show();
								}
							});
						}
						// 300000 ms is five minutes between polls, whether or not the network was
						// up.
						Thread.sleep(300000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	// 通知栏实现
	public void showNotification(int icon, String tickerText, String title,
			String content) {
		Notification notification = new Notification(icon, tickerText,
				System.currentTimeMillis());
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, HostActivity.class), 0);
		notification.defaults = Notification.DEFAULT_ALL;
		notification.setLatestEventInfo(this, title, content, contentIntent);
		// Each notice gets a distinct id, so a new notice does not replace an earlier one in the
		// status bar.
		nm.notify(i++, notification);
		if (i == 100000) {
			i = 0;
		}
	}

	// 将公告ID写入本地
	public void writePushIdPreferences(int tuisongId) {
		SharedPreferences preferences = getSharedPreferences("tuisongid",Context.MODE_PRIVATE);
		Editor beforEditor = preferences.edit();
		beforEditor.putInt("tuisongid", tuisongId);
		beforEditor.commit();

	}

	// 读取公告ID
	public void getPushIdPreferences() {
		SharedPreferences preferences = getSharedPreferences("tuisongid",Context.MODE_PRIVATE);
		// Defaults to 0 when nothing is saved, so on first run every notice with a positive id
		// counts as new.
		GrobalVar.tuiSong = preferences.getInt("tuisongid", 0);
	}

	// 读取通知的开关状态
	public void getPreferences() {
		SharedPreferences preferences = getSharedPreferences("tongzhi",Context.MODE_PRIVATE);
		GrobalVar.tongZhi = preferences.getString("tongzhi", "");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return true;
	}
	
	// 处理请求返回的数据
	@Override
	public void onSucess(Object response) {
	
		Msgs msgs = (Msgs)response;
		List<MsgBean> msgbeans = msgs.getMsg();
		// 获取服务器最新ID及公告详情
		if (msgbeans == null || msgbeans.size() == 0) {
		} else {
			// Walks from the last element to the first; this local i shadows the static
			// notification counter, which showNotification still uses. Example: tuiSong 5 and ids
			// [8, 7, 6, 5] give notices 6, 7 and then 8, with tuiSong ending at 8.
			for (int i = msgbeans.size() - 1; i >= 0; i--) {
				// tuiSong rises as each notice is shown, so a later element whose id is equal or
				// lower is skipped.
				if (GrobalVar.tuiSong < msgbeans.get(i).getId()) {
					GrobalVar.tuiSong = msgbeans.get(i).getId();

					showNotification(R.drawable.ic_launcher,getResources().getString(R.string.app_name),
							getResources().getString(R.string.app_name),msgbeans.get(i).getContent());
					try {
						// Pauses one second after each notification before storing the notice.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					AppInfoDBHelper.getInstance(NotificationService.this).insertNews(msgbeans.get(i).getId(), msgbeans.get(i).getContent());
				}
			}
			// Saves the id at index 0 even when nothing new was shown; when the newest notice
			// comes first, this equals tuiSong.
			writePushIdPreferences(msgbeans.get(0).getId());
		}
	}
	
	@Override
	public void onProgressUpdate(Integer current) {
		
	}



	@Override
	public void onFailure(String error_msg) {
		
		
	}
}
