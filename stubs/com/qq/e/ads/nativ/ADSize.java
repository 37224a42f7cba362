package com.qq.e.ads.nativ;

/* Stand-in for the GDT (Tencent) ad SDK: there is no ad network here, so every load answers no fill. */
public class ADSize {

	private final int width;
	private final int height;

	public ADSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
