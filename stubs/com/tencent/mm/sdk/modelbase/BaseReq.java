package com.tencent.mm.sdk.modelbase;

/* Stand-in for the WeChat SDK: no WeChat app is installed here, and nothing is ever paid. */
public abstract class BaseReq {

	public String transaction;

	public abstract int getType();

	public abstract boolean checkArgs();
}
