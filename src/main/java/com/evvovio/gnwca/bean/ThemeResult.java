/*
 * Wraps the themeinfo object of the theme response.
 */
package com.evvovio.gnwca.bean;

/**
 * 主题返回结果
 */
public class ThemeResult {
	private ThemeInfo themeinfo;

	public ThemeInfo getThemeinfo() {
		return themeinfo;
	}
}
