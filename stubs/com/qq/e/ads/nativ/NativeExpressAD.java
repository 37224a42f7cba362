package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.List;

/* Stand-in for the GDT (Tencent) ad SDK: there is no ad network here, so every load answers no fill. */
public class NativeExpressAD {

	private final NativeExpressADListener listener;

	public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
		this.listener = listener;
	}

	public void setVideoOption(VideoOption option) {
	}

	/**
	 * Here the count is ignored and onNoAD is called at once on the caller's thread; the real SDK
	 * fetches ads over the network.
	 */
	public void loadAD(int count) {
		listener.onNoAD(AdError.noFill());
	}

	public interface NativeExpressADListener {

		void onADLoaded(List<NativeExpressADView> list);

		void onRenderFail(NativeExpressADView view);

		void onRenderSuccess(NativeExpressADView view);

		void onADExposure(NativeExpressADView view);

		void onADClicked(NativeExpressADView view);

		void onADClosed(NativeExpressADView view);

		void onADLeftApplication(NativeExpressADView view);

		void onADOpenOverlay(NativeExpressADView view);

		void onADCloseOverlay(NativeExpressADView view);

		void onNoAD(AdError error);
	}
}
