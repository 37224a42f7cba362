/*
 * Routes a purchase to one of several payment back ends and reports results on a global event bus.
 * Each back end is a subclass held in a lazily created static singleton; payGoods picks one from
 * the requested pay type and per-app SDK config flags, then calls its overridden pay.
 * initOnCreateBack sets up carrier SMS SDKs at application start, and initAgent must run before
 * payGoods, fetchLocate or enableSMSPay because they all read the static context it stores.
 * Subclasses share the order-number builders and didPay, which posts an EventPay for subscribers.
 */
package com.velreren.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.velreren.config.OperatorConfig;
import com.velreren.pay.alipay.AlipayAgent;
import com.velreren.pay.bank.BankAgent;
import com.velreren.pay.iapp.IappayAgent;
import com.velreren.pay.iapp.InitIappay;
import com.velreren.pay.sms.SmspayAgent;
import com.velreren.pay.sms.cmgame.InitCmgame;
import com.velreren.pay.sms.egame.InitEgame;
import com.velreren.pay.sms.mm.IAPHandler;
import com.velreren.pay.sms.mm.InitMm;
import com.velreren.pay.sms.tianyi.InitTianyi;
import com.velreren.pay.sms.unipay.InitUnipay;
import com.velreren.pay.wechat.WechatpayAgent;
import com.velreren.pay.wo.WopayAgent;
import com.velreren.util.EventPay;
import com.velreren.util.EventWeb;
import com.velreren.util.Util;
import com.ypy.eventbus.EventBus;

import java.io.IOException;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PayAgent {

	/**
	 * Values are distinct bits, but payGoods matches each one exactly, so a combined mask such as
	 * SMS_PAY | ALI_PAY reaches no case and returns an empty order id.
	 */
	public static final int SMS_PAY = 1;
	public static final int ALI_PAY = 1<<1;
	public static final int WECHAT_PAY = 1<<2;
	public static final int BANK_PAY = 1<<3;
	public static final int OTHER_PAY = 1<<4;
	public static final int WO_PAY = 1<<8;

	/**
	 * Result codes carried in EventPay; onResume uses PAY_STATUS_FAIL for an abandoned WeChat
	 * charge.
	 */
	public static final int PAY_STATUS_OK = 200;
	public static final int PAY_STATUS_FAIL = 500;
	public static final int PAY_STATUS_CANCEL = 201;

	/**
	 * Each static agent is shared by all callers once created; otherAgent is only ever set from
	 * outside through setOtherAgent.
	 */
	protected static PayAgent smsAgent;
	protected static PayAgent alipayAgent;
	protected static PayAgent wechatAgent;
	protected static PayAgent bankAgent;
	protected static PayAgent iappayAgent;
	protected static PayAgent otherAgent;
	protected static PayAgent wopayAgent;
	protected static Activity context;
	public String pay_result = "";

	public static String locate;
	public static int UID;
	public static int ChannelID;
	private static int refPayCode = 1;

	//从lua获取透传信息
	private static String luaOrderId = ""; //订单号

	public static String GoodsIDList = "";
	public static boolean needResumeAgain = false;

    public static void initOnCreateHead(Application application){

    }

	/**
	 * Only the SDKs for the detected carrier are initialised, and only those whose config flag is
	 * the string "true"; enableSMSPay checks the same keys.
	 */
	public static void initOnCreateBack(Application application) {
		int operator = Util.getOperator(application);
		
		if (operator == OperatorConfig.OPERATOR_YIDONG) {		// 中国移动
			if (Util.getSDKConfigForKey(application, "CMGAME").equals("true")) {
				InitCmgame.cmgameInit();
			}
			if (Util.getSDKConfigForKey(application, "MM").equals("true")) {
				InitMm.mmInit(application);
			}
		}
		else if (operator == OperatorConfig.OPERATOR_LIANTONG) {	// 中国联通
			if (Util.getSDKConfigForKey(application, "UNIPAY").equals("true")) {
				InitUnipay.unipayInit(application);
			}
		}
		else if (operator == OperatorConfig.OPERATOR_DIANXIN) {	// 中国电信
			if (Util.getSDKConfigForKey(application, "EGAME").equals("true")) {
				InitEgame.egameInit();
			}
			if (Util.getSDKConfigForKey(application, "TIANYI").equals("true")) {
				InitTianyi.tianYiInit();
			}
		}
	}

	/**
	 * The context has to be stored before fetchLocate runs, since that method reads the saved
	 * settings through it at once.
	 */
	public static void initAgent(Activity context) {
		IAPHandler.setActivity(context);
		PayAgent.context = context;
		ChannelID = Util.getChannelID(context);
		fetchLocate();
		SmspayAgent.initPay();
		InitIappay.iappayInit(context);
	}
	
	public static void onResume(Activity context) {
		// A charge still marked in progress when the activity resumes, without the login flag set,
		// is reported as failed using the order WechatpayAgent kept.
		if(WechatpayAgent.isCharging() && !WechatpayAgent.isDidLogin()) {
			OrderBean order = WechatpayAgent.getOrderData();
			if(order != null) {
				EventPay event = new EventPay();
				event.setInfo(PayAgent.PAY_STATUS_FAIL, "用户取消", order.uid, order.gid, order.price, PayAgent.WECHAT_PAY, order.outTradeNO, order.goodsName, order.goodsDesc, order.result, order.give);
				EventBus.getDefault().post(event);
			}
		}
		// Both flags are cleared on every resume so the same charge is not reported again on a
		// later resume.
		WechatpayAgent.setIsCharging(false);
		WechatpayAgent.setDidLogin(false);
		
		PayAgent agent = getOtherAgent();
		if (null != agent) {
			agent.onResumeAgent(context);
		}
	}

	public static void onPause(Activity context) {}

	public static void onStop(Activity context) {

	}

    public static void onDestroy(Activity context){

    }

	public static void onNewIntent(Activity context, Intent intent) {
	}

	public static void onActivityResult(Activity context, int requestCode,
			int resultCode, Intent data) {
	}

	public boolean isInitSuccess() {
		return initSuccess;
	}
	private boolean initSuccess;

	public void setInitSuccess(boolean success) {
		this.initSuccess = success;
	}

	public int getPayType() {
		return this.payType;
	}
	/**
	 * Per-instance state, unlike the shared static agents above.
	 */
	private int payType;

	public void setPayType(int type) {
		this.payType = type;
	}

	/**
	 * Returns the order id from the chosen agent's pay, or "" when the type is unknown or no agent
	 * is found (otherAgent is null until set). For example, payType 2 (ALI_PAY) with ALI_PAY
	 * "false" and IAP_ALI_PAY "true" goes to the IappayAgent.
	 */
	public static String payGoods(int uid, int gid, int price, int payType, String itemName, String itemDesc, int orderRandNum, int give){

        Log.i("PayAgent", payType + "          payGoods");
		String orderId = "";
        PayAgent agent = null;
        switch (payType) {
            case SMS_PAY:
                if (Util.getSDKConfigForKey(context, "SMS_PAY").equals("true")) {
                    agent = getSMSAgent();
                }else{
                    agent = getOtherAgent();
                }
                break;
            case ALI_PAY:
                if (Util.getSDKConfigForKey(context, "ALI_PAY").equals("true")) {
                    agent = getAlipayAgent();
                }else if(Util.getSDKConfigForKey(context, "IAP_ALI_PAY").equals("true")){
                    agent = getIappayAgent();
                }else{
                    agent = getOtherAgent();
                }
                break;
            case WECHAT_PAY:
                if (Util.getSDKConfigForKey(context, "WECHAT_PAY").equals("true")) {
                    agent = getWechatAgent();
                }else if(Util.getSDKConfigForKey(context, "IAP_WECHAT_PAY").equals("true")){
                    agent = getIappayAgent();
                }else{
                    agent = getOtherAgent();
                }
                break;
            case BANK_PAY:
                if (Util.getSDKConfigForKey(context, "BANK_PAY").equals("true")) {
                    agent = getBankAgent();
                }else if(Util.getSDKConfigForKey(context, "IAP_BANK_PAY").equals("true")){
                    agent = getIappayAgent();
                }else{
                    agent = getOtherAgent();
                }
                break;
			case OTHER_PAY:
				agent = getOtherAgent();
				break;
			case WO_PAY:
				agent = getWopayAgent();
				break;
            default:
                break;
        }
        if (null != agent) {
            orderId = agent.pay(uid, gid, price, payType, itemName, itemDesc, orderRandNum, give);
        }
		return orderId;
	}

	public static PayAgent getSMSAgent() {
		if (null == smsAgent) {
			smsAgent = new SmspayAgent();
		}
		return smsAgent;
	}

	/**
	 * init runs once, right after construction; later calls return the same instance without
	 * re-initialising.
	 */
	public static PayAgent getAlipayAgent() {
		if (null == alipayAgent) {
			alipayAgent = new AlipayAgent();
			alipayAgent.init();
		}
		return alipayAgent;
	}

	public static PayAgent getWechatAgent() {
		if (null == wechatAgent) {
			wechatAgent = new WechatpayAgent();
			wechatAgent.init();
		}
		return wechatAgent;
	}

	public static PayAgent getBankAgent() {
		if (null == bankAgent) {
			bankAgent = new BankAgent();
			bankAgent.init();
		}
		return bankAgent;
	}

	public static PayAgent getIappayAgent() {
		if (null == iappayAgent) {
			iappayAgent = new IappayAgent();
			iappayAgent.init();
		}
		return iappayAgent;
	}

	/**
	 * A null argument is ignored, so the current other agent can't be cleared this way.
	 */
	public static void setOtherAgent(PayAgent other) {
		if (null != other) {
			otherAgent = other;
		}
	}
	public static PayAgent getOtherAgent() {
		return otherAgent;
	}

	public static PayAgent getWopayAgent(){
		if(null == wopayAgent){
			wopayAgent = new WopayAgent();
			wopayAgent.init();
		}
		return wopayAgent;
	}

	public void init() {}

	public void initWithUid(int uid){}

    /**
     * Base version places no order and returns ""; subclasses override it.
     */
    public String pay(int uid, int gid, int price, int payType, String itemName, String itemDesc, int orderRandNum, int give) {
        return "";
    }

	/**
	 * Builds "%02d" of gid's last two digits, eight-digit uid, then gid's hundreds digit: gid 123,
	 * uid 45 gives "23" + "00000045" + "1" = "23000000451". It is 11 digits only for gid 0..999
	 * and uid up to eight digits; a negative gid puts "-" first, which Integer.valueOf rejects
	 * with NumberFormatException.
	 */
	protected String newOutTradeNO11(int uid, int gid, int give) {
		String subgid = String.format("%03d", gid);
		String subgidFirst = subgid.substring(0, 1);
		String subgidSecond = subgid.substring(1, subgid.length());

		return String.format("%02d%08d%d", Integer.valueOf(subgidSecond), uid, Integer.valueOf(subgidFirst));
	}

	protected String newOutTradeNO16(int uid, int gid, int orderRandNum, int give){
		int cid = uid;
		if(cid == 0){
			cid = ChannelID;
		}

		// Java's % keeps the sign, so a negative orderRandNum gives a negative remainder, which is
		// replaced by a random value in 0..99.
		int randNum = orderRandNum % 100;
		if(randNum < 0){
			randNum = (new Random()).nextInt(100);
		}

		// Layout is 9, give, two-digit rand, nine-digit id, three-digit gid: uid 0, ChannelID 42,
		// orderRandNum 1234, give 1, gid 5 gives "9" "1" "34" "000000042" "005" =
		// "9134000000042005", 16 characters when give is one digit and the other fields fit their
		// widths.
		return String.format("%d%d%02d%09d%03d", 9, give, randNum, cid, gid);
	}

	protected String newOutTradeNO(int uid, int gid, int give) {

        // 优先使用脚本传来的订单号
        String luaOrder = getLuaOrderId();
        if(luaOrder == null || "".equals(luaOrder)){
            // Fallback form is epoch seconds, three-digit channel, nine-digit uid, three-digit gid
            // and give, e.g. ChannelID 42, uid 123, gid 5, give 1 gives
            // "<seconds>_042_000000123_005_1". A stored Lua id is not cleared here, so every later
            // call returns it until setLuaOrderId changes it.
            luaOrder = String.format("%s_%03d_%09d_%03d_%d", String.valueOf(System.currentTimeMillis() / 1000l), ChannelID, uid, gid, give);
        }
        return luaOrder;
	}

	private static void fetchLocate() {

		// 取上次成功的位置
		SharedPreferences settings = context.getSharedPreferences("setting", 0);
		// locate takes the last cached value at once, so readers have something before the
		// background request finishes.
		locate = settings.getString("ca", "");

		// 尝试重新获取
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String url = Util
							.getConfigStringForKey(context, "lo",
									"http://int.dpool.sina.com.cn/iplookup/iplookup.php");

					// An empty config value falls back to the URL last saved under "lo"; a
					// non-empty one is saved there for later runs.
					if (null == url || 0 == url.length()) {
						url = context.getSharedPreferences("setting", 0)
								.getString("lo",
										"http://int.dpool.sina.com.cn/iplookup/iplookup.php");
					} else {
						SharedPreferences.Editor editor = context
								.getSharedPreferences("setting", 0).edit();
						editor.putString("lo", url);
						editor.commit();
					}

					HttpGet httpRequest = new HttpGet(url);
					HttpResponse httpResponse = new DefaultHttpClient()
							.execute(httpRequest);
					// locate and the "ca" cache change only on HTTP 200 with a non-empty body; on
					// any other status or an IOException both keep their previous values.
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String str = EntityUtils.toString(httpResponse
								.getEntity());
						if (null != str && str.length() > 0) {
							locate = str;
							
							SharedPreferences.Editor editor = context.getSharedPreferences("setting", 0).edit();
							editor.putString("ca", str);
							editor.commit();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}).start();
	}

	public static void setUid(int uid) {
		UID = uid;
		
		// The SMS sub-agent may be absent, while getWopayAgent creates and initialises the Wo
		// agent as a side effect if it doesn't exist yet.
		PayAgent agent = SmspayAgent.getSubAgent();
		if (null != agent) {
			agent.initWithUid(uid);
		}
		
		PayAgent agent2 = getWopayAgent();
		if (null != agent2){
			agent2.initWithUid(uid);
		}
	}

	public static boolean enableSMSPay() {

		int operator = Util.getOperator(context);

		if (operator == OperatorConfig.OPERATOR_YIDONG) {		// 中国移动
			return (Util.getSDKConfigForKey(context, "CMGAME").equals("true")
					|| Util.getSDKConfigForKey(context, "MM").equals("true"));
		}
		else if (operator == OperatorConfig.OPERATOR_LIANTONG) {	// 中国联通
			return (Util.getSDKConfigForKey(context, "UNIPAY").equals("true"));
		}
		else if (operator == OperatorConfig.OPERATOR_DIANXIN) {	// 中国电信
			return (Util.getSDKConfigForKey(context, "EGAME").equals("true")
					|| Util.getSDKConfigForKey(context, "TIANYI").equals("true"));
		}

		// Operators other than the three listed never enable SMS pay.
		return false;
	}

    /**
     * Delivers the result to whatever subscribers are registered on the default EventBus; agents
     * call this instead of returning the outcome from pay.
     */
    public void didPay(int code, String msg, int uid, int gid, int price, int payType, String orderNum, String goodsName, String goodsDesc, String result, int give) {
        EventPay event = new EventPay();
        event.setInfo(code, msg, uid, gid, price, payType, orderNum, goodsName, goodsDesc, result, give);
        EventBus.getDefault().post(event);
    }

	public static boolean isSupportSmsPay() {
		PayAgent agent = SmspayAgent.getSubAgent();
		return null != agent;
	}
	
	/**
	 * Posts the same EventWeb type as webViewUpdateURL, with the two strings in the order given.
	 */
	public void webViewShow(String result, String uid){
		EventWeb event = new EventWeb();
		event.setInfo(result, uid);
		EventBus.getDefault().post(event);
	}
	
	public void webViewUpdateURL(String newUrl, String preUrl){
		EventWeb event = new EventWeb();
		event.setInfo(newUrl, preUrl);
		EventBus.getDefault().post(event);
	}
	
	public void onResumeAgent(Activity context) {
	}

    /**
     * Static and shared by all agents; starts at 1 until set.
     */
    public static void setRefPayCode(int refPayCode) {
        PayAgent.refPayCode = refPayCode;
    }

    public static int getRefPayCode() {
        return refPayCode;
    }

    /**
     * Set from the Lua side; newOutTradeNO prefers this value over its own generated id whenever
     * it is non-empty.
     */
    public static void setLuaOrderId(String order) {
        luaOrderId = order;
    }

    public static String getLuaOrderId() {
        return luaOrderId;
    }
}
