package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/* Stand-in for the QQ SDK (com.tencent.tauth): no QQ app is installed here, so a share answers an error. */
public class Tencent {

	public static final int ERROR_QQ_NOT_INSTALLED = -6;

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		listener.onError(notInstalled());
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		listener.onError(notInstalled());
	}

	private UiError notInstalled() {
		return new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", "appId " + appId);
	}
}
