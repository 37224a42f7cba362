package com.qq.e.ads.banner;

/* Stand-in for the GDT (Tencent) ad SDK: there is no ad network here, so every load answers no fill. */
public enum ADSize {
	BANNER
}
