package com.velreren.util;

import android.content.Context;

public class NativeUtil {

	public static int dip2px(Context context, int dpValue) {
		return AdUtil.dpToPx(context, dpValue);
	}
}
