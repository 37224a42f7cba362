package com.tencent.mm.sdk.modelpay;

import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;

/* Stand-in for the WeChat SDK: no WeChat app is installed here, and nothing is ever paid. */
public class PayReq extends BaseReq {

	public String appId;
	public String extData;

	@Override
	public int getType() {
		return 5;
	}

	@Override
	public boolean checkArgs() {
		return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(extData);
	}
}
