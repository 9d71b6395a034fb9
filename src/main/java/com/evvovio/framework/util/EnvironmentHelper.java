/*
 * A single shared instance is built when the class loads. It takes the home path from the
 * EVVOVIO_HOME system property, or from user.home if that property is unset, and then loads
 * key/value settings from a properties resource found through the thread's context class loader.
 * The getters read language, encoding and version entries from that one Properties object, and
 * setEnvProperty changes it for every caller.
 */
package com.evvovio.framework.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * 系统环境读取
 * 
 */
public class EnvironmentHelper {

	// 语言设置
	private static final String LAN_CONFIG = "LAN";
	// 编码配置
	private static final String ENCODE_CONFIG = "ENCODE";
	// 框架版本号
	private static final String FRAMEWORK_VERSION = "FW_VERSION";

	private static EnvironmentHelper instance = new EnvironmentHelper();

	// 用户Home路径
	private String homePath = "";

	// 环境配置
	private Properties envMap = new Properties();
	// 环境配置文件地址
	private String envConfigFile = "com/evvovio/framework/res/config/env.properties";

	private EnvironmentHelper() {
		homePath = System.getProperty("EVVOVIO_HOME");
		
		// 如果设置SOOKIN_HOME为null，则SOOKIN_HOME=user.home
		if (homePath == null) {
			homePath = System.getProperty("user.home");
		}
		// 从配置文件中加载
		loadFromFile();
	}

	/**
	 * 单例
	 * 
	 * @return EnvironmentHelper
	 */
	public static EnvironmentHelper getInstance() {
		return instance;
	}

	/**
	 * 从配置文件中加载参数
	 */
	private void loadFromFile() {
		try (InputStream in = Thread.currentThread().getContextClassLoader()
				.getResourceAsStream(envConfigFile)) {
			// If the resource is missing, in is null, load throws and the exception is only
			// printed. envMap then stays empty and every getter returns null.
			envMap.load(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得用户Home路径
	 * 
	 * @return Home路径
	 */
	public String getHomePath() {
		return homePath;
	}

	/**
	 * 获得本地化语言类型
	 * 
	 * @return 本地化语言类型
	 */
	public String getLanConfig() {
		return envMap.getProperty(LAN_CONFIG);
	}

	/**
	 * 获得系统编码配置信息
	 * 
	 * @return 系统编码配置
	 */
	public String getEncode() {
		return envMap.getProperty(ENCODE_CONFIG);
	}

	/**
	 * 获得产品版本信息
	 * 
	 * @return 产品版本信息
	 */
	public String getFrameworkVersion() {
		return envMap.getProperty(FRAMEWORK_VERSION);
	}

	/**
	 * 设置参数
	 * 
	 * @param configkey
	 *            配置KEY
	 * @param configvalue
	 *            配置VALUE
	 */
	public void setEnvProperty(String configkey, String configvalue) {
		// Put adds a new key or replaces an existing value in the shared map, including keys the
		// file loaded.
		envMap.put(configkey, configvalue);
	}
}
