/*
 * Holds app-wide constants and mutable static settings: image size query suffixes, status codes,
 * server endpoint URLs and UI colors. The endpoint URLs are built once, when the class is
 * initialized, from BaseApplication's server URL, so that URL must be set before this class is
 * first used.
 */
package com.evvovio.gnwca.util;

public class GrobalVar {
	/**
	 * Suffixes appended to image request query strings.
	 */
	public static final String IMGSIZE1 = "&imgs=70";//相对宽度
	public static final String IMGSIZE3 = "&imgs=400";
	public static final String IMGSIZE2 = "&imgs=30";//相对高度	
	/**
	 * Download states and fetch results use the same values, 0 for failure and 1 for success.
	 */
	public static final int G_DOWNLOAD_STATE_FAILURE = 0;//下载失败
	public static final int G_DOWNLOAD_STATE_FINISH = 1;//下载完成
	public static final int G_NET_GETDATA_OK = 1;//获取数据成功
	public static final int G_NET_GETDATA_FAILURE = 0;//获取数据失败
	public static final String LOGINURL = BaseApplication.getInstance()
			.getGnwHttpUrl() + "/api/company.php?action=login";// 登录接口
	public static final String THEMEURL = BaseApplication.getInstance()
			.getGnwHttpUrl() + "/api/company.php?action=gettheme";// 主题
	public static final String PUSHURL = BaseApplication.getInstance()
			.getGnwHttpUrl() + "/api/push.php?action=getpush";// push消息
	public static final String APPURL = BaseApplication.getInstance()
			.getGnwHttpUrl()
			+ "/api/recommandapp.php?action=queryrecommandapps";// 推荐应用
	public static final String SEARCHURL = BaseApplication.getInstance()
			.getGnwHttpUrl()
			+ "/api/company.php?action=querykeyword";// 商连
	public static final String VERSIONURL = BaseApplication.getInstance()
			.getGnwHttpUrl() + "/api/version.php";// 版本升级
	/**
	 * The server URL is placed after the img= parameter.
	 */
	public static final String IMGURL = "http://m.demoapp.example/imgsmall.php?img="
			+ BaseApplication.getInstance().getGnwHttpUrl();
	public static final String DirPrefix = "gnwca";// 目录前缀

	public static String tongZhi;
	public static int navigation_bar = 0;
	public static boolean isWeb = false, isMap = false, isContact = false;
	public static int tuiSong, PressBack_num, hight, width, size;
	/**
	 * Hex strings passed to Color.parseColor. WebActivity uses titleColor as the title-bar
	 * fallback and the select/unselect pair for toolbar text; since both are "#ffffff", the
	 * toolbar background alpha is what marks the selected button.
	 */
	public static String titleColor = "#317ce4", backColor = "#ffffff",
			textColor = "#000000", unselectColor = "#ffffff",
			selectColor = "#ffffff";
	/**
	 * A page bundled in the app assets, loaded through a file URL.
	 */
	public static String BAIDU_MAP = "file:///android_asset/baidu_location.html";
	public static String APP_DOWNLOAD_PATH  = "/app_package/";
	
}
