package com.evvovio.framework.net.http;

/**
 * HTTP请求回调接口
 * 
 */
public interface HttpReqCallBackHandler {

	/**
	 * 请求开始
	 */
	void onBegin();

	/**
	 * 请求进度
	 */
	void onProgressUpdate(Integer number);

	/**
	 * 请求成功，返回解析后的对象
	 */
	void onSucess(Object obj);

	/**
	 * 请求失败，返回错误信息
	 */
	void onFailure(String error);
}
