/*
 * Runs one HTTP request off the UI thread through HttpClientAgent and reports to an
 * HttpReqCallBackHandler. onPreExecute calls onBegin, and doInBackground reports progress 0 and
 * then 100. Any exception's message is stored in error. onPostExecute then calls onSucess or
 * onFailure depending on whether error was set.
 */
package com.evvovio.framework.net.http;

import android.os.AsyncTask;

import com.evvovio.framework.net.http.conn.HttpClientAgent;

import java.io.File;
import java.util.Map;

/**
 * 异步HTTP请求
 * 
 * execute(url, method, params, fileParams, Class)
 */
public class HttpAnsyncTask extends AsyncTask<Object, Integer, Object> {

	private String dataType;
	private HttpReqCallBackHandler handler;
	// 请求失败时的错误信息
	private String error;

	public HttpAnsyncTask(String dataType, HttpReqCallBackHandler handler) {
		this.dataType = dataType;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		handler.onBegin();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Object... args) {
		try {
			publishProgress(0);
			// The five execute arguments must come in this order: url, method, params, file
			// params, target class. A wrong type or fewer than five arguments throws inside the
			// try and ends as a failure.
			Object obj = new HttpClientAgent(dataType).sendHttpRequest(
					(String) args[0], (String) args[1],
					(Map<String, ?>) args[2], (Map<String, File>) args[3],
					(Class<?>) args[4]);
			publishProgress(100);
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			error = e.getMessage() != null ? e.getMessage() : e.toString();
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		handler.onProgressUpdate(values[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Success is decided by error alone, so a request that returns null without throwing still
		// reaches onSucess with null.
		if (error == null) {
			handler.onSucess(result);
		} else {
			handler.onFailure(error);
		}
	}
}
