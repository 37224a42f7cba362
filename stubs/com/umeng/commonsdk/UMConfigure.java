package com.umeng.commonsdk;

import android.content.Context;

/* Stand-in for Umeng's common SDK: it only records the settings it is given. */
public class UMConfigure {

	public static final int DEVICE_TYPE_PHONE = 1;

	private static boolean encryptEnabled;
	private static int deviceType;
	private static String pushSecret;

	public static void setEncryptEnabled(boolean enabled) {
		encryptEnabled = enabled;
	}

	public static void init(Context context, int type, String secret) {
		deviceType = type;
		pushSecret = secret;
	}
}
