/*
 * Static helpers for directories, byte writes, path joining, IPv4 address and port checks, and APK
 * installs. Installing first runs the chmod helper on the file and its folder, then launches a
 * view intent. The version lookup stores its result in the BaseApplication singleton instead of
 * returning it.
 */
package com.evvovio.gnwca.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

public class Utils {

	/**
	 * Creates the directory and any missing parents; the result of mkdirs is not checked.
	 */
	public static void mkDirs(String absolutePath) {
		File file = new File(absolutePath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	// Left-pads the number with zeros to ten characters.
	private static String supplementTenLength(int number) {
		// For 42 this gives "0000000042"; ten or more digits make padding zero or less, so nothing
		// is added.
		String digits = String.valueOf(number);
		int padding = 10 - digits.length();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < padding; i++) {
			sb.append("0");
		}
		return sb.append(digits).toString();
	}

	/**
	 * Returns true only if the write and the first close finish without an exception; an existing
	 * file at the path is overwritten.
	 */
	public static boolean writeStringToFile(String path, byte[] data) {
		boolean result = false;
		FileOutputStream fos = null;
		try {
			File file = new File(path);
			fos = new FileOutputStream(file);
			fos.write(data);
			fos.close();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static void getVersionByPackage(Context context,
			String strPackageName) {
		PackageManager packageManager;
		List<PackageInfo> packageInfos;
		packageManager = context.getPackageManager();

		// Stops at the first package whose name matches ignoring case; with no match, the stored
		// version code stays unchanged.
		packageInfos = packageManager.getInstalledPackages(0);
		for (int i = 0, size = packageInfos.size(); i < size; i++) {
			PackageInfo tmpPackageInfo = packageInfos.get(i);
			if (tmpPackageInfo.packageName
					.equalsIgnoreCase(strPackageName)) {
				BaseApplication.getInstance().setVersionCode(
						tmpPackageInfo.versionCode);
				break;
			}
		}
	}

	public static boolean isValidIPAddress(String ipAddress) {
		if (ipAddress != null && !"".equals(ipAddress)
				&& ipAddress.charAt(0) != '.'
				&& ipAddress.charAt(ipAddress.length() - 1) != '.') {
			String segment = "";
			int count = 0;
			for (int i = 0; i < ipAddress.length(); i++) {
				if (ipAddress.charAt(i) == '.') {
					count++;
					// Each dot ends a segment, which must hold one to three digits worth at most
					// 255.
					if (segment.length() == 0 || segment.length() > 3 || Integer.parseInt(segment) > 0xFF) {
						return false;
					}
					segment = "";
				} else if (ipAddress.charAt(i) >= '0'
						&& ipAddress.charAt(i) <= '9') {
					segment += String.valueOf(ipAddress.charAt(i));
				} else {
					return false;
				}
			}
			if (count == 3 && segment.length() <= 3
					&& Integer.parseInt(segment) <= 0xFF)
				return true;
		}
		return false;
	}

	public static boolean isValidPort(String port) {
		// One nonzero digit, then up to four more, so "0" fails; the numeric check then rejects
		// values such as 65536.
		Pattern pattern = Pattern.compile("[1-9]{1}[0-9]{0,4}");
		return pattern.matcher(port).matches() && Integer.parseInt(port) <= 65535;
	}

	public static void installApk(Context context, String androidApkPath) {
		File f = new File(androidApkPath);
		if (f.exists()) {
			changeFileJurisdiction(f);
			Intent in = new Intent(Intent.ACTION_VIEW);
			in.setDataAndType(
					Uri.parse("file://" + f.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(in);
		}
	}

	public static boolean changeFileJurisdiction(File f) {
		boolean result = false;
		Runtime runtime = Runtime.getRuntime();
		StringBuffer cmd = new StringBuffer();
		StringBuffer dirCmd = new StringBuffer();
		try {
			cmd.append("chmod").append(" ").append("755").append(" ")
					.append(f.getAbsolutePath());
			dirCmd.append("chmod")
					.append(" ")
					.append("755")
					.append(" ")
					.append(f.getParentFile().getAbsolutePath());
			// Sets mode 755 on the parent directory first, then on the file; exec only starts each
			// process, so true does not mean chmod succeeded.
			runtime.exec(dirCmd.toString());
			runtime.exec(cmd.toString());
			result = true;
		} catch (Exception e) {
			Log.d("copy", e.toString());
		}
		return result;
	}
	
    /**
	 * 将不定变量按照文件目录进行拼装
	 */
	public static String filePathAppend(String... strings){
		StringBuffer sb = new StringBuffer();
		for(String part:strings){
			if (sb.length()<=0) {
				sb.append(part);
			} else {
				// A separator is added only if the text so far does not already end with one:
				// ("a", "b") and ("a/", "b") both give "a/b" where the separator is "/".
				if (sb.lastIndexOf(File.separator)==sb.length()-1) {
					sb.append(part);
				}else {
					sb.append(File.separator).append(part);
				}
				
			}
		}
		
		return sb.toString();
	}
}
