package com.qq.e.ads.interstitial;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

/* Stand-in for the GDT (Tencent) ad SDK: there is no ad network here, so every load answers no fill. */
public class InterstitialAD {

	private InterstitialADListener listener;

	public InterstitialAD(Activity context, String appId, String posId) {
	}

	public void setADListener(InterstitialADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		if (listener != null) {
			listener.onNoAD(AdError.noFill());
		}
	}

	public void show() {
	}

	public void closePopupWindow() {
	}

	public void destroy() {
	}
}
