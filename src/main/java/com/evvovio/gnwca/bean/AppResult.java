/*
 * Wraps the applist array, whose items JsonDataParser parses into AppList beans.
 */
package com.evvovio.gnwca.bean;

import java.util.List;

/**
 * 推荐应用返回结果
 */
public class AppResult {
	private List<AppList> applist;

	public List<AppList> getApplist() {
		return applist;
	}
}
