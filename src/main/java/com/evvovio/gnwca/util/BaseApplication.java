/*
 * Holds app-wide state (server URL, map manager, company info, theme, file path, version code,
 * company code) in one shared instance reached through getInstance. Other classes read from it:
 * WebActivity reads the theme, AsyncImageLoader reads the file path, and GrobalVar builds its URL
 * constants from the server URL.
 */
package com.evvovio.gnwca.util;

import android.app.Application;

import com.baidu.mapapi.BMapManager;
import com.evvovio.gnwca.bean.CompanyInfo;
import com.evvovio.gnwca.bean.ThemeInfo;

public class BaseApplication extends Application {
	private static BaseApplication instance = null;
	private String GnwHttpUrl;
	private BMapManager appMap;
	private CompanyInfo appCInfo;
	private String filePath;
	private ThemeInfo appTheme;
	private int versionCode;
	private String companyCode;

	private BaseApplication() {
	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards; synchronized so
	 * that simultaneous first calls cannot create two.
	 */
	public static synchronized BaseApplication getInstance() {
		if (instance == null)
			instance = new BaseApplication();
		return instance;
	}
    
	public CompanyInfo getAppCInfo() {
		return appCInfo;
	}

	public BMapManager getAppMap() {
		return appMap;
	}

	public ThemeInfo getAppTheme() {
		return appTheme;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	
	/**
	 * Example: after setFilePath("/img") this returns "gnwca/img"; if it was never set, string
	 * concatenation gives "gnwcanull".
	 */
	public String getFilePath() {
		return GrobalVar.DirPrefix + filePath;
	}

	public String getGnwHttpUrl() {
		return GnwHttpUrl;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setAppCInfo(CompanyInfo appCInfo) {
		this.appCInfo = appCInfo;
	}

	public void setAppMap(BMapManager appMap) {
		this.appMap = appMap;
	}

	public void setAppTheme(ThemeInfo appTheme) {
		this.appTheme = appTheme;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
    
    /**
     * Must be called before GrobalVar is first loaded, because its URL constants copy this value
     * once during class initialization.
     */
    public void setGnwHttpUrl(String GnwHttpUrl) {
		this.GnwHttpUrl = GnwHttpUrl;
	}
    
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	
}
