/*
 * Gives one shared preferences store per process, private to the app and named "user_" plus the
 * current user's id. Double-checked locking on the volatile field builds it at most once, so the
 * name is fixed when it is first built.
 */
package com.renvovan.startup.common.user;

import android.content.Context;

import com.renvovan.startup.common.StartupConfig;

public class UserPreferences2 extends PreferenceStore {

	protected static volatile UserPreferences2 instance;

	protected UserPreferences2() {
		// Needs StartupConfig.init to have run first, since it reads the stored context.
		app = StartupConfig.getContext().getSharedPreferences(
				"user_" + UserSession.getInstance().getUserId(),
				Context.MODE_PRIVATE);
	}

	public static UserPreferences2 getInstance() {
		if (instance == null) {
			synchronized (UserPreferences2.class) {
				if (instance == null) {
					instance = new UserPreferences2();
				}
			}
		}
		return instance;
	}

}
