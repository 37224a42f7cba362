package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/* Stand-in for the WeChat SDK: no WeChat app is installed here, and nothing is ever paid. */
public class WXAPIFactory {

	/** The extra of WeChat's answer that carries its error code. */
	public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new LocalWXAPI();
	}

	private static class LocalWXAPI implements IWXAPI {
		private String registeredAppId;

		@Override
		public boolean isWXAppInstalled() {
			// Always false here; the real SDK checks whether the WeChat app is on the device.
			return false;
		}

		@Override
		public boolean registerApp(String appId) {
			if (TextUtils.isEmpty(appId)) {
				return false;
			}
			registeredAppId = appId;
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (registeredAppId == null || req == null || !req.checkArgs()) {
				return false;
			}
			// It only logs; the real SDK passes the request to the WeChat app.
			Log.i("WXAPI", "sendReq type=" + req.getType() + " transaction=" + req.transaction);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
			handler.onResp(resp);
			return true;
		}
	}
}
