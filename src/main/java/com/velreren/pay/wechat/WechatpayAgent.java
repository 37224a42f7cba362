package com.velreren.pay.wechat;

import com.velreren.pay.OrderBean;
import com.velreren.pay.PayAgent;
import com.velreren.util.PreferenceUtil;
import com.velreren.util.Util;
import com.velreren.util.WeChat;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WechatpayAgent extends PayAgent {

	// 是否正在支付
	private static boolean isCharging = false;

	// 支付中是否回到了登录
	private static boolean didLogin = false;

	public static boolean isCharging() {
		return isCharging;
	}

	public static void setIsCharging(boolean charging) {
		isCharging = charging;
	}

	public static boolean isDidLogin() {
		return didLogin;
	}

	public static void setDidLogin(boolean login) {
		didLogin = login;
	}

	public static OrderBean getOrderData() {
		return PreferenceUtil.readOutTradeNO(context);
	}

	@Override
	public String pay(int uid, int gid, int price, int payType, String itemName, String itemDesc, int orderRandNum, int give) {
		String outTradeNO = newOutTradeNO(uid, gid, give);
		PreferenceUtil.saveOutTradeNO(context, uid, gid, price, payType, outTradeNO, itemName, itemDesc, pay_result, give);
		setIsCharging(true);

		PayReq req = new PayReq();
		req.appId = Util.getSDKConfigForKey(context, "WX_APP_ID");
		req.extData = outTradeNO;
		WeChat.pay(req);
		return outTradeNO;
	}
}
