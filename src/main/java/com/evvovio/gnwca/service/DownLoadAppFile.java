/*
 * Downloads the file at a URL on its own thread and saves it as cacheApk/cacheApk.apk under the
 * given directory, then reports the outcome to the Handler passed in. Callers run it with start().
 * The handler receives G_DOWNLOAD_STATE_FINISH with the absolute file path, or
 * G_DOWNLOAD_STATE_FAILURE with the exception message, on the handler's own thread.
 */
package com.evvovio.gnwca.service;

import android.os.Handler;

import com.evvovio.gnwca.util.GrobalVar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadAppFile extends Thread {
	private String appUrl = null;
	private String savePath = null;
	private Handler handler;

	public DownLoadAppFile(String url, String save,Handler handler) {
		appUrl = url;
		savePath = save;
		this.handler = handler;
	}

	public void run() {
		try {
			// mkdirs also creates missing parent directories; its result is not checked, so a
			// failure shows up later as an IOException when the file is opened.
			File myCacheFile = new File(savePath + File.separator + "cacheApk");
			if (!myCacheFile.exists()) {
				myCacheFile.mkdirs();
			}
			File apkFile = new File(myCacheFile.getAbsolutePath()
					+ File.separator + "cacheApk.apk");
			URL url = new URL(appUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			// Opening the stream truncates any apk left from an earlier download.
			FileOutputStream fos = new FileOutputStream(apkFile);
			byte buf[] = new byte[1024];
			do {
				int numread = is.read(buf);
				// read returns -1 at end of stream, which ends the loop; each pass copies at most
				// 1024 bytes.
				if (numread <= 0) {
					// 下载完成
					break;
				}
				fos.write(buf, 0, numread);
			} while (true);
			fos.close();
			is.close();
			// 1：下载成功，携带文件路径
			handler.obtainMessage(GrobalVar.G_DOWNLOAD_STATE_FINISH, apkFile.getAbsolutePath()).sendToTarget();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// 0：下载失败，携带错误信息
			handler.obtainMessage(GrobalVar.G_DOWNLOAD_STATE_FAILURE, e.getMessage()).sendToTarget();
		} catch (IOException e) {
			handler.obtainMessage(GrobalVar.G_DOWNLOAD_STATE_FAILURE, e.getMessage()).sendToTarget();
			e.printStackTrace();
		}

	}
}
