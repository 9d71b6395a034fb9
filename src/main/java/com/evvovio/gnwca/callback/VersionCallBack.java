/*
 * Runs an update check behind a progress dialog and compares the app's version code with the
 * server's. If the server's version is newer, a dialog either opens DownLoadActivity with the
 * package URL or calls the optional afterCancel listener. Otherwise a toast reports that the app
 * is current, or shows the server's error.
 */
package com.evvovio.gnwca.callback;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.evvovio.framework.net.http.HttpReqCallBackHandler;
import com.evvovio.gnwca.R;
import com.evvovio.gnwca.bean.VersionResult;
import com.evvovio.gnwca.ui.DownLoadActivity;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwca.util.GrobalVar;

/**
 * ClassName:VersionCallBack
 * 
 * @Description:版本升级回调
 */
public class VersionCallBack implements HttpReqCallBackHandler {
	private Context context;
	private ProgressDialog pd;
	private InterfaceCheckUpdate intAfterCheck;

	/**
	 * The dialog is shown as soon as the object is built and closed in onSucess or onFailure. Each
	 * instance therefore serves exactly one request.
	 */
	public VersionCallBack(Context context, InterfaceCheckUpdate intAfterCheck) {
		this.context = context;
		this.intAfterCheck = intAfterCheck;
		pd = new ProgressDialog(context);
		pd.setMessage("检查更新中,请稍后…");
		pd.show();
	}

	@Override
	public void onBegin() {

	}

	@Override
	public void onProgressUpdate(Integer number) {

	}

	@Override
	public void onSucess(Object obj) {

		final VersionResult vInfo = (VersionResult) obj;

		if (vInfo != null) {
			// A result code other than G_NET_GETDATA_OK toasts the server's error text and shows
			// no update dialog.
			if (vInfo.getResult() != GrobalVar.G_NET_GETDATA_OK) {
				Toast.makeText(context, vInfo.getError(), Toast.LENGTH_SHORT)
						.show();
			} else {
				// 版本验证
				if (BaseApplication.getInstance().getVersionCode() < vInfo
						.getVersion()) {
					// 弹对话框下载更新
					final AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(R.string.found_newapp_update);
					builder.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The listener may be null; cancelling then only closes the
									// dialog.
									if (intAfterCheck != null) {
										intAfterCheck.afterCancel();
									}
								}
							});
					builder.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// 下载apk
									Intent intent = new Intent(context,
											DownLoadActivity.class);
									// The package URL goes under key "url" in a Bundle, which is
									// attached as the extra "bd".
									Bundle bd = new Bundle();
									bd.putString("url", vInfo.getPackageurl());
									intent.putExtra("bd", bd);
									context.startActivity(intent);
								}
							});
					builder.show();
				} else {
					Toast.makeText(context, R.string.is_the_newest,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		// The progress dialog is cancelled on every success path, including a null result.
		pd.cancel();
	}

	@Override
	public void onFailure(String error) {
		pd.cancel();
		Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 写入偏好
	 * 
	 * @param result
	 */
	public void writePreferences(String result) {
		// Stores the string under key "verinfo" in the private preferences file of the same name.
		// commit() writes it synchronously.
		SharedPreferences sp = context.getSharedPreferences("verinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("verinfo", result);
		editor.commit();

	}

	/**
	 * The caller implements this to learn that the user declined the update.
	 */
	public interface InterfaceCheckUpdate {
		void afterCancel();
	}
}
