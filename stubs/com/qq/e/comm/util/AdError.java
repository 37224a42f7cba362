package com.qq.e.comm.util;

/* Stand-in for the GDT (Tencent) ad SDK: there is no ad network here, so every load answers no fill. */
public class AdError {

	public static final int NO_FILL = 5004;

	private final int errorCode;
	private final String errorMsg;

	public AdError(int errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	public static AdError noFill() {
		return new AdError(NO_FILL, "no ad network");
	}

	public int getErrorCode() {
		return errorCode;
	}
}
