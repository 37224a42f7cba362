/*
 * Reads and writes single strings in SharedPreferences for the notification classes. The key
 * passed in names both the preferences file and the entry inside it.
 */
package com.velreren.notification;

import android.content.Context;
import android.content.SharedPreferences;

public class JMNotificationPreferences {

	private static final String TAG = JMNotificationPreferences.class.getName();

	private static JMNotificationPreferences mInstance;

	private JMNotificationPreferences() {

	}

	public synchronized static JMNotificationPreferences getInstance() {
		if (mInstance == null) {
			mInstance = new JMNotificationPreferences();
		}
		return mInstance;
	}

	/**
	 * Mode 0 is private. commit writes synchronously, so the value is on disk before this returns.
	 */
	public static void saveContent(Context context, String key, String json) {
		SharedPreferences preferences = context.getSharedPreferences(key, 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, json);
		editor.commit();
	}

	public static String getContent(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(key, 0);
		// A key that was never saved returns "".
		String json = preferences.getString(key, "");
		return json;
	}

}
