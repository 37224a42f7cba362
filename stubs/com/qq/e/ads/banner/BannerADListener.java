package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

/* Stand-in for the GDT (Tencent) ad SDK: there is no ad network here, so every load answers no fill. */
public interface BannerADListener {

	void onNoAD(AdError error);

	void onADReceiv();

	void onADExposure();

	void onADClicked();

	void onADClosed();

	void onADLeftApplication();

	void onADOpenOverlay();

	void onADCloseOverlay();
}
