package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

import com.qq.e.comm.pi.AdData;

/* Stand-in for the GDT (Tencent) ad SDK: there is no ad network here, so every load answers no fill. */
public class NativeExpressADView extends View {

	private final AdData boundData;

	public NativeExpressADView(Context context, AdData boundData) {
		super(context);
		this.boundData = boundData;
	}

	public AdData getBoundData() {
		return boundData;
	}

	public void setMediaListener(NativeExpressMediaListener listener) {
	}

	public void render() {
	}

	public void destroy() {
	}
}
