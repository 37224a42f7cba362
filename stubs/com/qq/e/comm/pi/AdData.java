package com.qq.e.comm.pi;

/* Stand-in for the GDT (Tencent) ad SDK: there is no ad network here, so every load answers no fill. */
public interface AdData {

	String getTitle();

	int getAdPatternType();
}
