package com.qq.e.ads.banner;

import android.app.Activity;
import android.view.View;

import com.qq.e.comm.util.AdError;

/* Stand-in for the GDT (Tencent) ad SDK: there is no ad network here, so every load answers no fill. */
public class BannerView extends View {

	private BannerADListener listener;

	public BannerView(Activity context, ADSize size, String appId, String posId) {
		super(context);
	}

	public void setRefresh(int seconds) {
	}

	public void setShowClose(boolean showClose) {
	}

	public void setADListener(BannerADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		if (listener != null) {
			listener.onNoAD(AdError.noFill());
		}
	}

	public void destroy() {
	}
}
