/*
 * Bridges the game's script layer to Android services: its static methods cover payment, sharing,
 * analytics, push, app update, authorization, ads and device queries, mostly by delegating to
 * helper singletons and turning null results into empty or placeholder strings. init must run
 * first, because it stores the activity in the static context field, builds the shared Webview and
 * registers the singleton with EventBus; most static methods read context or instance. Results
 * that arrive later come back as EventBus events to onEvent, which flattens them into
 * pipe-separated strings and calls the Lua global functions Event_callBack or Pay_callBack on the
 * GL thread.
 */
package com.velreren.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.velreren.authorize.Authorize;
import com.velreren.camera.Camera;
import com.velreren.config.OperatorConfig;
import com.velreren.demo.AppActivity;
import com.velreren.demo.MyApplication;
import com.velreren.notification.JMNotificationManager;
import com.velreren.pay.PayAgent;
import com.velreren.speech.SpeechRecorder;
import com.velreren.util.umeng.UmengAnalytics;
import com.velreren.util.umeng.UmengPush;
import com.ypy.eventbus.EventBus;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class JNI {
	/**
	 * Set only by init; the static methods use it for system services, package queries and thread
	 * hops, so they need init to have run.
	 */
	private static AppActivity context;
	private static JNI instance;
	/**
	 * Built only in init; the static webView_* methods reach it through instance.mWebview.
	 */
	private Webview mWebview;
	private static long s_oldTime = 0L;

	/**
	 * Lazily creates a bare instance with no Webview and no EventBus registration; init later
	 * replaces whatever instance exists.
	 */
	public static JNI getInstance() {
		if (instance == null) {
			instance = new JNI();
		}
		return instance;
	}

	/**
	 * Replaces any earlier singleton, so the instance registered with EventBus is the same one
	 * later unregistered in onDestroy.
	 */
	public static void init(AppActivity context) {
		instance = new JNI();
		JNI.context = context;

		instance.mWebview = new Webview(context);

		// Registration lets EventBus deliver posted EventBase objects to onEvent on this instance.
		EventBus.getDefault().register(instance);
	}

	/**
	 * Unregisters the instance stored by init; the context argument plays no part.
	 */
	public static void onDestroy(AppActivity context) {
		EventBus.getDefault().unregister(instance);
	}

	public Webview getWebview() {
		return mWebview;
	}

	/**
	 * Reports a scene change to Lua as event id app.enterScene with code 0 and the scene name as
	 * the message.
	 */
	public void enterScene(String sceneName) {
		nativeEventDidFinished("app.enterScene", 0, sceneName);
	}

	/**
	 * Dispatches on getEventType, and each cast assumes the event's class matches its type number;
	 * null events and types other than 0, 1 and 2 are ignored.
	 */
	public void onEvent(EventBase event) {
		if( event != null ) {
			int type = event.getEventType();
			switch(type) {
			case 0:
				// Type 0 is a generic result, forwarded to Lua as id, code and message.
				EventItem item = (EventItem)event;
				nativeEventDidFinished(item.getID(), item.getCode(), item.getMsg());
				break;
			case 1:
				// Type 1 is a payment result; all its fields go to Lua in one string.
				EventPay pay = (EventPay)event;
				nativePayCallBack(pay.getCode(), pay.getMsg(), pay.getUid(), pay.getGid(), pay.getPrice(), pay.getPayType(), pay.getOrderNum(), pay.getGoodsName(), pay.getGoodsDesc(), pay.getResult());
				break;
			case 2:
				EventWeb web = (EventWeb)event;
				// Type 2 opens the web view at origin 0,0 with size 1,1 and then loads the same
				// URL again through updateURL.
				webView_show(web.getUrl(), 0.0f, 0.0f, 1.0f, 1.0f);
				webView_updateUrl(web.getUrl());
				break;
			}
		}
	}

	public void nativePayCallBack(int code, String msg, int uid, int gid, int price, int payType, String orderNum, String goodsName, String goodsDesc, String result) {
		// Builds ten pipe-separated fields in a fixed order that the Lua side splits by position.
		// A null msg or orderNum becomes an empty field, but goodsName, goodsDesc and result are
		// concatenated as given, so a null there turns into the text null.
		final String resultStr = code + "|"
								+ (( msg == null )? "":msg) + "|"
								+ uid + "|"
								+ gid + "|"
								+ price + "|"
								+ payType + "|"
								+ ((orderNum == null )?"":orderNum) + "|"
								+ goodsName + "|"
								+ goodsDesc + "|"
								+ result;
		// Lua globals are invoked only from the GL thread, so the string is captured in a final
		// local and the call is posted there.
		context.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Pay_callBack", resultStr);
			}
		});
	}

	public void nativeEventDidFinished(String eventId, int code, String msg) {
		// Null id or message become empty fields; for example ("app.enterScene", 0, "Hall") yields
		// app.enterScene|0|Hall.
		final String resultStr = ((eventId == null)?"":eventId) + "|"
								+ code + "|"
								+ ((msg == null )?"":msg);
		context.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Event_callBack", resultStr);
			}
		});
	}

	public static String config_getStringForKey(String key, String defaultValue) {
		// Falls back to defaultValue when the lookup returns null, so callers get null only if
		// they passed null as the default.
		String ret = Util.getConfigStringForKey(context, key, defaultValue);
		if (ret == null) {
			ret = defaultValue;
		}
		return ret;
	}

	public static String pay_pay(int uid, int gid, int price, int payType, String itemName, String itemDesc, int orderRandNum, int give, String orderId) {
		// itemDesc may carry a trailing pay code after a pipe. "gold|3" sets pay code 3 and leaves
		// "gold", "|5" sets 5 and clears itemDesc to null, and "gold" keeps pay code 1 and the
		// text unchanged.
		if( itemDesc != null && !"".equals(itemDesc) ) {
			int refCode = 1;
			int sIndex = itemDesc.indexOf("|");
			if( sIndex >= 0 ) {
				// A suffix that is not an integer makes parseInt throw NumberFormatException out
				// of this method before any payment starts.
				refCode = Integer.parseInt(itemDesc.substring(sIndex + 1));
				// A pipe at index 0 means there is no description text before it, so itemDesc
				// becomes null rather than an empty string.
				if( sIndex - 1 < 0 ) {
					itemDesc = null;
				} else {
					itemDesc = itemDesc.substring(0, sIndex);
				}
			}
			PayAgent.setRefPayCode(refCode);
		} else {
			PayAgent.setRefPayCode(1);
		}
		
		// An empty orderId is stored as null, the same as a missing one.
		if( orderId != null && !"".equals(orderId) ) {
			PayAgent.setLuaOrderId(orderId);
		} else {
			PayAgent.setLuaOrderId(null);
		}
		// The ref pay code and Lua order id must be set before this call, since payGoods is
		// invoked without them as arguments; a null result is returned as an empty string.
		String ret = PayAgent.payGoods(uid, gid, price, payType, itemName, itemDesc, orderRandNum, give);
		if (ret == null) {
			ret = "";
		}
		return ret;
	}
	
	public static String pay_getEnableSmsPayGoodsIdList() {
		// Reads the static list straight from PayAgent; null comes back as an empty string.
		String ret = PayAgent.GoodsIDList;
		if( ret == null ) {
			ret = "";
		}
		return ret;
	}

	public static void pay_setGoodsJfidListString(String goodsIdListString) {
	}

	public static void pay_setWechat(String payWechat) {
	}

	public static boolean apk_install(String url, String packageName) {
		boolean ret = false;
		if (url != null && url.equals("")) {
		}
		return ret;
	}

	public static boolean apk_checkInstall(String packageName) {
		if (packageName != null && !packageName.equals("")) {
			// The key weixin is not a package name; it is answered by WeChat.hasWeChat, while any
			// other value is looked up as a package. Null or empty names return false.
			if (packageName.equals("weixin")) {
				if (WeChat.hasWeChat()) {
					return true;
				} else {
					return false;
				}
			} else {
				return Util.isAppExist(context, packageName);
			}
		}
		return false;
	}
	
	public static boolean share_text2WX(String text, int type) {
		boolean ret = WeChat.shareText2WX(text, type);
		return ret;
	}

	public static boolean share_image2WX(String fileName, int type) {
		boolean ret = WeChat.shareImage2WX(fileName, type);
		return ret;
	}
	
	public static boolean share_web2WX(String url, String title,
			String description, String fileName, int type) {
		return WeChat.shareWeb2WX(url, title, description, fileName, type);
	}

	public static boolean share_web2QQ(String url, String title,
			String description, String fileName) {
		// Returns true no matter how the share turns out, since share2Friends gives no result.
		QQ.share2Friends(title, description, fileName, url);
		return true;
	}
	
	public static boolean share_web2QZone(String url, String title,
			String description, String fileName) {
		// Returns true unconditionally, as share_web2QQ does.
		QQ.share2QZone(title, description, fileName, url);
		return true;
	}
	
	public static boolean webView_show(final String url, final float x, final float y,
			final float width, final float height) {
		boolean result = false;
		// An empty or null URL leaves the view untouched and returns false.
		if (url != null && !url.equals("")) {
			instance.mWebview.displayWebView(url, x, y, width, height);
			result = true;
		}

		return result;
	}

	/**
	 * This overload takes no URL and only reports whether the web view is currently shown.
	 */
	public static boolean webView_show() {
		boolean result = instance.mWebview.isWebViewShown();
		return result;
	}

	public static boolean webView_updateUrl(final String url) {
		boolean result = false;
		// Null or empty URLs are rejected with false, with no call to the web view.
		if (url != null && !url.equals("")) {
			instance.mWebview.updateURL(url);
			result = true;
		}
		return result;
	}

	public static void webView_remove() {
		instance.mWebview.removeWebView();
	}

	/**
	 * Page timing is paired by sceneName, so st_endLogPageView needs the same name that started
	 * it.
	 */
	public static void st_beginLogPageView(String sceneName) {
		UmengAnalytics.onPageStart(sceneName);
	}
	
	public static void st_endLogPageView(String sceneName) {
		UmengAnalytics.onPageEnd(sceneName);
	}
	
	public static void st_event(String eventId, String label) {
		// Single event with a label; st_beginEvent and st_endEvent below mark a timed event by the
		// same id and label.
		UmengAnalytics.onEvent(context, eventId, label);
	}

	public static void st_beginEvent(String eventId, String label) {
		UmengAnalytics.onEventBegin(context, eventId, label);
	}

	public static void st_endEvent(String eventId, String label) {
		UmengAnalytics.onEventEnd(context, eventId, label);
	}
	
	/**
	 * @param money 单位是分
	 */
	public static void st_pay(int money, int itemID, int amount, int coin, int source) {
		// Amounts arrive in the smallest currency unit and are divided by 100, for example money
		// 1250 becomes 12.5 and coin 300 becomes 3.0.
		double d_money = money / 100.0;
		double d_coin = coin / 100.0;
		String item = String.valueOf(itemID);
		UmengAnalytics.pay(d_money, item, amount, d_coin, source);
	}
	
	public static void st_buy(int itemID, int amount, int price) {
		String item = String.valueOf(itemID);
		UmengAnalytics.buy(item, amount, price);
	}
	
	public static void st_use(int itemID, int amount, int coin) {
		String item = String.valueOf(itemID);
		UmengAnalytics.use(item, amount, coin);
	}
	
	public static void st_bonus(int itemID, int amount, int coin, int trigger) {
		String item = String.valueOf(itemID);
		UmengAnalytics.bonus(item, amount, coin, trigger);
	}
	
	public static void st_setUserLevel(int level) {
		UmengAnalytics.setPlayerLevel(level);
	}
	
	public static void st_setUserInfo(String userId, int sex, int age, String platform) {
		// Player info is sent only when userId is non-empty; sex, age and platform are passed
		// through unchecked.
		if( userId != null && !userId.equals("") ) {
			UmengAnalytics.setPlayerInfo(userId, sex, age, platform);
		}
	}
	
	public static void st_onProfileSignIn(String channelId, String userId) {
		// Sign-in is reported only when both channelId and userId are non-empty.
		if( channelId != null && !channelId.equals("") && userId != null && !userId.equals("") ) {
			UmengAnalytics.onProfileSignIn(channelId, userId);
		}
	}

	public static String device_getVersion() {
		String ret = Util.getVersion(context);
		return ret;
	}
	
	public static int device_getVersionCode() {
		int versionCode = 0; // 版本号
		try {
	         // Each guard returns the default 0 instead of querying, and an unknown package name
	         // is caught and also leaves 0.
	         if(context != null && 
	        		 context.getPackageManager() != null &&
	        		 context.getPackageName() != null &&
	        		 !context.getPackageName().equals("")) {
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				if(info != null){
					versionCode = info.versionCode;
				}
	      }
	  } catch (PackageManager.NameNotFoundException e) {
	      e.printStackTrace();
	  }
		return versionCode;
	}
	
	public static int device_getOperator() {
		int ret = Util.getOperator(context);
		return ret;
	}

	public static int device_getApnType() {
		int type;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// No active network maps to NETWORK_NOTHING (-1); Wi-Fi maps to NETWORK_WIFI before any
		// mobile subtype is examined.
		if (networkInfo == null) {
			type = JNI.NETWORK_NOTHING;
		} else {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				type = JNI.NETWORK_WIFI;
			} else {
				if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					int subType = networkInfo.getSubtype();
					// These UMTS, HSPA and EVDO family subtypes count as 3G.
					if (subType == TelephonyManager.NETWORK_TYPE_UMTS
							|| subType == TelephonyManager.NETWORK_TYPE_HSDPA
							|| subType == TelephonyManager.NETWORK_TYPE_HSUPA
							|| subType == TelephonyManager.NETWORK_TYPE_HSPA
							|| subType == TelephonyManager.NETWORK_TYPE_EVDO_0
							|| subType == TelephonyManager.NETWORK_TYPE_EVDO_A
							|| subType == TelephonyManager.NETWORK_TYPE_EVDO_B
							|| subType == TelephonyManager.NETWORK_TYPE_EHRPD
							|| subType == TelephonyManager.NETWORK_TYPE_HSPAP) {
						type = JNI.NETWORK_3G;
					} else if (subType == TelephonyManager.NETWORK_TYPE_GPRS
							|| subType == TelephonyManager.NETWORK_TYPE_EDGE
							|| subType == TelephonyManager.NETWORK_TYPE_CDMA
							|| subType == TelephonyManager.NETWORK_TYPE_1xRTT
							|| subType == TelephonyManager.NETWORK_TYPE_IDEN) {
						type = JNI.NETWORK_2G;
					} else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
						type = JNI.NETWORK_4G;
					} else {
						type = JNI.NETWORK_UNKNOWN;
					}
				} else {
					type = JNI.NETWORK_UNKNOWN;
				}
			}
		}
		return type;
	}

	public static String device_getDeviceName() {
		String model = Build.MODEL;
		return model;
	}

	public static String device_getDeviceInfo() {
		String deviceName = Build.MODEL;
		String osVersion = Build.VERSION.RELEASE;
		String resolution = Util.getResolution(context);
		// Three pipe-separated fields: model, Android release string and the resolution text from
		// Util.
		String deviceInfo = deviceName + "|" + osVersion + "|" + resolution;
		return deviceInfo;
	}

	public static int device_getChannelId() {
		int channelId = Util.getChannelID(context);
		return channelId;
	}

	public static void device_vibrate(int duration) {
		Vibrator vib = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		// Duration is in milliseconds, widened from int to long by the vibrate call.
		vib.vibrate(duration);

	}

	// 这里是透过通话的方式将对话框弹起
	public static boolean device_callService(final int id, final String phoneNum) {
		// An unknown operator returns false at once and nothing is dialed.
		int operatorValue = device_getOperator();
		if (operatorValue == OperatorConfig.OPERATOR_UNKNOWN) {
			return false;
		}
		// Dialing is posted to the UI thread, so the true returned below means only that the
		// request was queued.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The callout flag on the activity is set before the dialer opens.
					context.callout = true;
					String phoneNumStr = phoneNum;
					// With no number supplied, the service number from Util is used instead.
					if (TextUtils.isEmpty(phoneNumStr)) {
						phoneNumStr = Util.getServiceCall(context);
					}
					// Dashes are stripped before the tel: scheme is added, so 400-123-4567 becomes
					// tel:4001234567; DIAL only fills in the dialer and does not place the call.
					phoneNumStr = phoneNumStr.replace("-", "");
					phoneNumStr = "tel:" + phoneNumStr;
					Intent myIntentDial = new Intent("android.intent.action.DIAL", Uri.parse(phoneNumStr));
					context.startActivity(myIntentDial); // 由于当前是在一个线程之中，需要在UI线程之中将对话框也就是Activity弹起来
					String version = Util.getVersion(context);
					// After the dialer opens, the activity shows its floating view keyed by the id
					// and the app version; any exception in this block is swallowed.
					context.createFloatView(String.valueOf(id), version);
				} catch (Exception e) {}
			}
		});
		return true;
	}

	public static boolean device_camera(int imageType){
		// Opens the camera or picker dialog for the given image type and always reports true,
		// whatever the user then does.
		Camera camera = Camera.getInstance(context);
		camera.showDialog(imageType);
		return true;
	}
	
	public static boolean device_notification(String title, String text, int delay) {
		// Schedules a local notification after delay; the boolean comes straight from the
		// notification manager.
		return JMNotificationManager.getInstance().addMessage(context, title, text, delay);
	}

	public static boolean device_clearAllNotification() {
		return JMNotificationManager.getInstance().clearMessageList(context);
	}

	public static String device_getNotificationSent() {
		// The sent and clicked notification records are read from preferences, and each has its
		// own clear method.
		return JMNotificationManager.getNotificationSentFromPreferences(context);
	}

	public static void device_clearNotificationSent() {
		JMNotificationManager.clearNotificationSent(context);
	}
	
	public static String device_getNotificationClicked() {
		return JMNotificationManager.getNotificationClickedFromPreferences(context);
	}

	public static void device_clearNotificationClicked() {
		JMNotificationManager.clearNotificationClicked(context);
	}
	
	public static void device_setPushAlias(String alias, String aliasType) {
		// Alias, tag and weighted tag calls below are thin pass-throughs to the push helper.
		UmengPush.setAlias(alias, aliasType);
	}

	public static void device_addPushAlias(String alias, String aliasType) {
		UmengPush.addAlias(alias, aliasType);
	}

	public static void device_deletePushAlias(String alias, String aliasType) {
		UmengPush.deleteAlias(alias, aliasType);
	}
	
	public static void device_getPushTags() {
		UmengPush.getTags();
	}

	public static void device_addPushTags(String tags) {
		UmengPush.addTags(tags);
	}

	public static void device_deletePushTags(String tags) {
		UmengPush.deleteTags(tags);
	}

	public static void device_getPushWeightedTags() {
		UmengPush.getWeightedTags();
	}

	public static void device_addPushWeightedTags(String tags) {
		UmengPush.addWeightedTags(tags);
	}

	public static void device_deletePushWeightedTags(String tags) {
		UmengPush.deleteWeightedTags(tags);
	}

	public static String device_getPushToken() {
		return UmengPush.getToken();
	}
	
	public static String device_getUserDataSavePath() {
		String path = Util.getSavePath(context);
		return path;
	}

	public static String device_getUUID(String uuid) {
		// Null from the authorizer becomes an empty string, unlike the two methods below, which
		// return the text null.
		String ret = Authorize.getInstance().getUUID(uuid);
		if (ret == null) {
			ret = "";
		}
		return ret;
	}

	public static String device_getOldUUID() {
		// Backed by UUID.getUDID; a missing value returns the literal string null.
		String uuid = UUID.getUDID(context);
		if (uuid == null) {
			uuid = "null";
		}
		return uuid;
	}

	public static String device_getUDID() {
		// Backed by UUID.getUUID, with the same null placeholder.
		String uuid = UUID.getUUID(context);
		if (uuid == null) {
			uuid = "null";
		}
		return uuid;
	}

	public static boolean device_isSupportSmsPay() {
		boolean ret = PayAgent.isSupportSmsPay();
		return ret;
	}

	public static boolean device_copyString(String str) {
		boolean ret = Util.copyString(context, str);
		return ret;
	}

	public static String device_getPasteString() {
		String ret = Util.getPasteString(context);
		return ret;
	}
	
	public static String device_getIMEI() {
		String ret = Util.getIMEI(context);
		return ret;
	}

	public static void app_setUid(int uid) {
		PayAgent.setUid(uid);
	}

	public static boolean app_isNetworkConnected() {
		boolean ret = NetUtil.isNetworkConnected(context);
		return ret;
	}

	public static int app_getNetworkType() {
		int ret = NetUtil.getNetworkType(context);
		return ret;
	}

	public static int app_getLaunchDuration() {
		long currentTimeMillis = System.currentTimeMillis();
		// Milliseconds since MyApplication.LAUNCHTIME; the int cast wraps once the difference
		// passes Integer.MAX_VALUE, about 24.8 days.
		return (int)(currentTimeMillis - MyApplication.LAUNCHTIME);
	}

	public static String app_getAppName() {
		// A null app name is returned as an empty string.
		String ret = Util.getAppName(context);
		if (ret == null) {
			ret = "";
		}
		return ret;
	}
	
	public static String app_getPackageName() {
		return context.getPackageName();
	}

	public static String app_authorizeTypeList() {
		// The remaining app_ methods read status and profile fields from the Authorize singleton
		// or forward actions to it.
		return Authorize.getInstance().getAuthorizeTypeList();
	}

	public static boolean app_isAuthorizeIniting() {
		boolean isAuthorizeIniting = Authorize.getInstance().isAuthorizeIniting();
		return isAuthorizeIniting;
	}

	public static boolean app_isAuthorizeInitSuccess() {
		boolean isAuthorizeInitSuccess = Authorize.getInstance().isAuthorizeInitSuccess();
		return isAuthorizeInitSuccess;
	}

	public static boolean app_isAuthorizeLogining() {
		boolean isAuthorizeLogining = Authorize.getInstance().isAuthorizeLogining();
		return isAuthorizeLogining;
	}

	public static boolean app_isAuthorizeLoginSuccess() {
		boolean isAuthorizeLoginSuccess = Authorize.getInstance().isAuthorizeLoginSuccess();
		return isAuthorizeLoginSuccess;
	}

	public static boolean app_isWaitAuthorizeLogin() {
		boolean isWaitAuthorizeLogin = Authorize.getInstance().isWaitAuthorizeLogin();
		return isWaitAuthorizeLogin;
	}

	public static String app_getChannelNickname() {
		// A null nickname or head URL is returned as an empty string.
		String ret = Authorize.getInstance().getNickname();
		if (ret == null) {
			ret = "";
		}
		return ret;
	}
	
	public static String app_getChannelHeadUrl() {
		String ret = Authorize.getInstance().getHeadUrl();
		if (ret == null) {
			ret = "";
		}
		return ret;
	}
	
	public static boolean customized_isLaunchFromCenter() {
		boolean ret = Authorize.getInstance().isLaunchFromCenter();
		return ret;
	}
	
	public static int app_getMuteStatus() {
		int ret = Authorize.getInstance().getMuteStatus();
		return ret;
	}

	public static boolean app_exit() {
		return Authorize.getInstance().exit();
	}

	public static boolean app_showExit() {
		return Authorize.getInstance().showExit();
	}

	public static boolean app_showLogin() {
		return Authorize.getInstance().showLogin();
	}

	public static void app_authorizeLoginWithType(int authorizeType) {
		Authorize.getInstance().authorizeLoginWithType(authorizeType);
	}
	
	public static boolean app_authorizeDidEnterScene(int authorizeType) {
		return Authorize.getInstance().authorizeDidEnterScene(authorizeType);
	}

	public static boolean customized_openGameCenter() {
		boolean ret = Authorize.getInstance().openGameCenter();
		return ret;
	}

	public static boolean update_isSupportUpdate() {
		// The update_ methods delegate to the UpdateAPK singleton, so download state persists
		// between calls.
		boolean ret = UpdateAPK.getInstance().isSupportUpdate();
		return ret;
	}

	public static boolean update_isDidDownload() {
		boolean ret = UpdateAPK.getInstance().isDidDownload();
		return ret;
	}

	public static void update_pauseDownload() {
		UpdateAPK.getInstance().pauseDownload();
	}

	public static void update_resumeDownload() {
		UpdateAPK.getInstance().resumeDownload();
	}

	public static boolean update_isDownloading() {
		boolean ret = UpdateAPK.getInstance().isDownloading();
		return ret;
	}

	public static void update_setWifiOnly(boolean wifiOnly) {
		UpdateAPK.getInstance().setWifiOnly(wifiOnly);
	}

	public static boolean update_download(String newAppUrl, String newAppMd5) {
		// Returns true once the download is requested; progress and completion are read through
		// the query methods.
		UpdateAPK.getInstance().downloadUpdate(newAppUrl, newAppMd5);
		return true;
	}

	public static void update_setSilentDownload(boolean silent) {
		UpdateAPK.getInstance().setSilentDownload(silent);
	}

	public static boolean update_isSilentDownload() {
		return UpdateAPK.getInstance().isSilentDownload();
	}

	public static boolean update_install() {
		// Returns true after the install request whether or not an installer appears.
		UpdateAPK.getInstance().installUpdate();
		return true;
	}

	public static String update_getDownloadedPath(String newAppUrl, String newAppMd5) {
		return UpdateAPK.getInstance().getDownloadedPath(newAppUrl, newAppMd5);
	}

	public static int update_getCurProgress() {
		return UpdateAPK.getInstance().getCurProgress();
	}

	public static void update_setWifiOnlyDownload(boolean wifiOnly) {
		// Same effect as update_setWifiOnly.
		UpdateAPK.getInstance().setWifiOnly(wifiOnly);
	}

	public static void update_setSilenceDownload(boolean silence) {
		// Same effect as update_setSilentDownload.
		UpdateAPK.getInstance().setSilentDownload(silence);
	}

	public static void speech_startRecord() {
		// Start and stop act on the shared recorder; isCancel is passed through to stopRecord.
		SpeechRecorder.getInstance().startRecord();
	}

	public static void speech_stopRecord(boolean isCancel) {
		SpeechRecorder.getInstance().stopRecord(isCancel);
	}

	public static String device_getExternalStorageDirectory() {
		// Appends a fixed ddz/image subfolder to the external storage root; the trailing slash
		// lets callers append a file name directly.
		return Environment.getExternalStorageDirectory().toString() + "/ddz/image/";
	}
	
	public static void update_player_info(String level, String roleName) {
		Authorize.getInstance().updatePlayerInfo(level, roleName);
	}
	
	public static void update_player_more_info(String level, String roleName, String data) {
		Authorize.getInstance().updatePlayerMoreInfo(level, roleName, data);
	}
	
	public static boolean rateToMarketApp(String appUrl, String marketPkg) {
		boolean result = false;
		// Opens the URL only if the market app is installed and the URL is non-null; otherwise
		// nothing starts and false is returned.
		if( JNI.isApplicationExist(marketPkg) && appUrl != null ) {
			Uri uri = Uri.parse(appUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
			// NEW_TASK lets the market app start in its own task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			if(marketPkg != null){
				// Targeting the package sends the link to that market app instead of offering an
				// app chooser.
				intent.setPackage(marketPkg);  
			}
			
			context.startActivity(intent);
			result = true;
		}
		return result;
	}
	
	public static boolean isApplicationExist(String appPkg) {
		// Scans every installed package name linearly and returns true on the first exact match.
		PackageManager packageManager = context.getPackageManager();

		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if(pinfo != null){
			for(int i = 0; i < pinfo.size(); i++){
				String pn = pinfo.get(i).packageName;
				if(appPkg.equals(pn)){
					return true;
				}
			}
		}
		
	    return false;
	}
	
	//--------------  广告接口 --------------------------------
	
	
	public static boolean ad_isSpecifyPhone() {
		// The ad_ methods forward their arguments to AdUtil, and most log the method name under
		// the tag JNI first.
		return AdUtil.isSpecifyPhone();
	}
	
	/**
	 * 加载并显示原生广告
	 */
	public static void ad_loadAndShowNative(final String adId, final int positionId, final float widthScale, final float heightScale,
			final float xScale, final float yScale, final int adStyle, final boolean needClose) {
		Log.i("JNI", "ad_loadAndShowNative");
		AdUtil.loadAndShowNative(adId, positionId, widthScale, heightScale, xScale, yScale, adStyle, needClose);
	}

	/**
	 * 加载原生广告
	 */
	public static void ad_loadNative(String adId, int positionId) {
		Log.i("JNI", "ad_loadNative");
		
		AdUtil.loadNative(adId, positionId);
	}
	
	/**
	 * 显示原生广告
	 */
	public static void ad_showNative(int positionId, final float widthScale, final float heightScale,
			final float xScale, final float yScale, final int adStyle, final boolean needClose) {
		Log.i("JNI", "ad_showNative");
		AdUtil.showNative(positionId, widthScale, heightScale, xScale, yScale, adStyle, needClose);
	}
	
	/**
	 * 清除原生广告
	 */
	public static boolean ad_clearNative(String adId, int positionId) {
		Log.i("JNI", "ad_clearNative");
		return AdUtil.clearNative(adId, positionId);
	}
	
	/**
	 * 加载并显示原生模板广告
	 */
	public static void ad_loadAndShowNativeExpress(String adId, final int positionId, final float widthScale, final float heightScale,
			final float xScale, final float yScale, final boolean needClose) {
		Log.i("JNI", "ad_loadAndShowNativeExpress");
		AdUtil.loadAndShowNativeExpress(adId, positionId, widthScale, heightScale, xScale, yScale, needClose);
	}
	
	/**
	 * 清除原生模板广告
	 */
	public static boolean ad_clearNativeExpress(String adId, int positionId) {
		Log.i("JNI", "ad_clearNativeExpress");
		return AdUtil.clearNativeExpress(adId, positionId);
	}
	
	/**
	 * 加载并显示横幅广告
	 */
	public static void ad_loadAndShowBanner(String adId, int positionId,
			final float widthScale, final float heightScale, final float xScale,
			final float yScale) {
		Log.i("JNI", "ad_loadAndShowBanner");
		AdUtil.loadAndShowBanner(adId, positionId, widthScale, heightScale, xScale, yScale);
	}
	
	/**
	 * 清除横幅广告
	 */
	public static boolean ad_clearBanner() {
		Log.i("JNI", "ad_clearBanner");
		return AdUtil.clearBanner();
	}
	
	/**
	 * 加载并显示全屏广告
	 */
	public static void ad_loadAndShowInterstitial(String adId, int positionId) {
		Log.i("JNI", "ad_loadAndShowInterstitial");
		AdUtil.loadAndShowInterstitial(adId, positionId);
	}
	
	/**
	 * 清除加载的全屏广告
	 */
	public static boolean ad_clearInterstitial() {
		Log.i("JNI", "ad_clearInterstitial");
		return AdUtil.clearInterstitial();
	}
	
	/**
	 * 清除所有广告
	 */
	public static void ad_clearAll() {
		Log.i("JNI", "ad_clearAll");
		AdUtil.clearAll();
	}
	
	public static void ad_setNativeVisible(int positionId, boolean visible) {
		// Visibility toggles address ads by position id and leave loaded ads in place, unlike the
		// clear methods.
		AdUtil.setNativeVisible(positionId, visible);
	}
	
	public static void ad_setNativeExpressVisible(int positionId, boolean visible) {
		AdUtil.setNativeExpressVisible(positionId, visible);
	}
	
	public static void ad_setBannerVisible(int positionId, boolean visible) {
		AdUtil.setBannerVisible(positionId, visible);
	}

	/**
	 * Return codes of device_getApnType.
	 */
	public static final int NETWORK_NOTHING = -1;// 没有网络
	public static final int NETWORK_UNKNOWN = 0;// 未知网络
	public static final int NETWORK_WIFI = 1;// wifi网络
	public static final int NETWORK_2G = 2;// 2g网络
	public static final int NETWORK_3G = 3;// 3g网络
	public static final int NETWORK_4G = 4;// 4g网络
	
	public static int native_dip2px(int dpValue) {
		// Converts density-independent pixels to pixels using the stored activity context.
		return NativeUtil.dip2px(context, dpValue);
	}
}
