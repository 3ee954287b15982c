/*
 * Holds a process-wide context and build type, set once through init. The device, version and
 * folder getters pass that context to FileUtils, so they depend on init having run. The four
 * image-folder getters return the same path.
 */
package com.renvovan.startup.common;

import android.content.Context;

import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.user.BuildType;
import com.renvovan.startup.common.util.FileUtils;

import java.io.File;

public class StartupConfig {

	public static Context context;
	public static BuildType buildType;

	public static String getApkPath(String filename) {
		// For example, filename "2" gives the download folder followed by the separator and
		// "cicada_2.apk".
		return FileUtils.getDownloadDir(getContext()) + File.separator + "cicada_" + filename + ".apk";
	}

	public static void init(Context _context, BuildType _buildType) {
		// Only the first call takes effect; later calls keep the first context and build type and
		// skip setting up the activity stack again.
		if (context == null) {
			context = _context;
			buildType = _buildType;

			ActivityStack.getInstance().init();
		}
	}

	public static boolean isRelease() {
		// Compares by getValue, so both RELEASE and RELEASE_PRE count as release; it throws before
		// init, when buildType is still null.
		return (BuildType.RELEASE.getValue() == buildType.getValue())
				|| (BuildType.RELEASE_PRE.getValue() == buildType.getValue());
	}

	public static Context getContext() {
		return context;
	}

	public static BuildType getBuildType() {
		return buildType;
	}

	/**
	 * Device id
	 */
	public static String getDeviceId() {
		return FileUtils.getDeviceId(getContext());
	}

	public static String getMacAddress() {
		return FileUtils.getMacAddress(getContext());
	}

	public static String getOsVersion() {
		return FileUtils.getOsVersion(getContext());
	}

	public static String getDeviceModel() {
		return FileUtils.getDeviceModel(getContext());
	}

	public static String getChannelId() {
		return FileUtils.getChannelId(getContext());
	}

	public static String getAppVersion() {
		return FileUtils.getAppVersion(getContext());
	}

	/**
	 * The folder images are kept in, as the image screens take it (getAppContext,
	 * getCurrentActivity and getCachePath are the same folder under other names).
	 */
	public static String getImageDir() {
		return FileUtils.getImageDir();
	}

	public static String getAppContext() {
		return getImageDir();
	}

	public static String getCurrentActivity() {
		return getImageDir();
	}

	public static String getCachePath() {
		return getImageDir();
	}

	/**
	 * AppConfig under the name some callers use.
	 */
	public static class AppConfig extends com.renvovan.startup.common.AppConfig {
	}
	
}
