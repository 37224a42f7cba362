/*
 * Picks one SMS payment channel for the device's carrier, builds the matching subclass agent, and
 * checks each payment against per-user frequency, daily and monthly limits kept in
 * SharedPreferences. The path runs from initPay through initSmspayAgent and initSmspayType:
 * smspayTypeList offers only the channels for the current operator whose SDK config flag is
 * "true", and getBestType keeps the enabled one with the lowest level. The chosen instance lives
 * in the static subAgent, and its init resets counters for a new day or month. pay runs on the
 * dispatcher, asks the sub agent's checkUserLimit, and either reports a failure or hands off to
 * the sub agent's smsPay. A successful didPay stamps the pay times and adds the price to the
 * totals. Every limit method opens the same preferences file, named by Util.getUUID, so they share
 * one set of counters.
 */
package com.velreren.pay.sms;

import android.content.SharedPreferences;
import android.text.format.Time;
import android.util.Log;

import com.velreren.config.OperatorConfig;
import com.velreren.pay.PayAgent;
import com.velreren.pay.sms.cmgame.CmgameAgent;
import com.velreren.pay.sms.egame.EgameAgent;
import com.velreren.pay.sms.mm.MmAgent;
import com.velreren.pay.sms.tianyi.TianyiAgent;
import com.velreren.pay.sms.unipay.UnipayAgent;
import com.velreren.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the static dispatcher that selects and holds the active channel agent and as the
 * base class that agent is built from. The protected limit fields and keys further down belong to
 * each instance, so the sub agent's own values are the ones checked.
 */
public class SmspayAgent extends PayAgent {

	/**
	 * Codes returned by checkUserLimit. pay treats any value other than the three error codes,
	 * LIMIT_CODE_NORMAL included, as permission to charge.
	 */
	private final static int LIMIT_CODE_NORMAL = 200; // 检查正常
	private final static int LIMIT_CODE_ERROR_FREQUENTLY = 201; // 充值过于频繁
	private final static int LIMIT_CODE_ERROR_DAY = 202; // 超过日限额
	private final static int LIMIT_CODE_ERROR_MONTH = 203; // 超过月限额

	/**
	 * Channel type ids. smspayTypeList groups them by operator: 10 and 11 under OPERATOR_YIDONG,
	 * 21 and 22 under OPERATOR_DIANXIN, 31 under OPERATOR_LIANTONG. 0 stands for no channel.
	 */
	private final static int SMS_PAY_MM = 10; // mm
	private final static int SMS_PAY_CMGAME = 11; // cmgame
	private final static int SMS_PAY_EGAME = 21; // egame
	private final static int SMS_PAY_TIANYI = 22; // telecom-tianyi
	private final static int SMS_PAY_UNIPAY = 31; // unicom-wostore(wo+)

	/**
	 * Suffixes joined to a per-channel prefix to form config key names. For example,
	 * getDisableKey(SMS_PAY_MM) + KEY_SHUTDOWN gives "mm_shutdown".
	 */
	private final static String KEY_SHUTDOWN = "_shutdown";
	private final static String KEY_SMS_LEVEL = "_sms_level";
	private final static String KEY_DEFAULT_PAY = "_defaultPay";

	/**
	 * The one active channel instance, set by initSmspayAgent. It is null when no type was chosen,
	 * and then pay returns an empty order id without charging or reporting.
	 */
	private static SmspayAgent subAgent;
	/**
	 * The last type chosen by initSmspayType. It stays 0 until that runs, or when no channel
	 * qualifies.
	 */
	private static int smspayType = 0;

	/**
	 * Both stay null until their getter first builds them, so read them only through
	 * getDisableKeyMap and getOperatorKeyMap.
	 */
	private static Map<Integer, String> disableKeyMap = null;
	private static Map<Integer, String> operatorKeyMap = null;

	/**
	 * Maps each type id to the prefix used for shutdown and default-pay key names.
	 */
	private static Map<Integer, String> getDisableKeyMap() {
		if (disableKeyMap == null) {
			disableKeyMap = new HashMap<Integer, String>();
			disableKeyMap.put(SMS_PAY_MM, "mm");
			disableKeyMap.put(SMS_PAY_CMGAME, "jd");
			disableKeyMap.put(SMS_PAY_EGAME, "igame");
			disableKeyMap.put(SMS_PAY_TIANYI, "ct");
			disableKeyMap.put(SMS_PAY_UNIPAY, "wo");
		}
		return disableKeyMap;
	}

	/**
	 * Maps each type id to an operator prefix. EGAME and TIANYI share "dx", so a key built from
	 * this prefix alone cannot tell those two apart. That is why the province and channel shutdown
	 * keys also join in the disable prefix.
	 */
	private static Map<Integer, String> getOperatorKeyMap() {
		if (operatorKeyMap == null) {
			operatorKeyMap = new HashMap<Integer, String>();
			operatorKeyMap.put(SMS_PAY_MM, "mm");
			operatorKeyMap.put(SMS_PAY_CMGAME, "yd");
			operatorKeyMap.put(SMS_PAY_EGAME, "dx");
			operatorKeyMap.put(SMS_PAY_TIANYI, "dx");
			operatorKeyMap.put(SMS_PAY_UNIPAY, "lt");
		}
		return operatorKeyMap;
	}

	public static SmspayAgent getSubAgent() {
		return subAgent;
	}

	/**
	 * Replaces the shared instance that every later pay call goes through.
	 */
	public static void setSubAgent(SmspayAgent subAgent) {
		SmspayAgent.subAgent = subAgent;
	}

	public static int getSmspayType() {
		return smspayType;
	}

	public static void setSmspayType(int smspayType) {
		SmspayAgent.smspayType = smspayType;
	}

	// ///////////////////////////////////////////////////////

	/**
	 * init sms pay by type
	 */
	public static void initPay() {
		// Must run first: it chooses the type and stores the new agent that getSubAgent reads on
		// the next line.
		initSmspayAgent(); // init agent by type
		SmspayAgent agent = getSubAgent(); // get sub agent
		if (agent != null) {
			agent.init(); // init sub agent
		} else {
			// With no agent, the inherited GoodsIDList is set to "0" and no init runs, so a later
			// pay finds no sub agent and returns "".
			GoodsIDList = "0"; // when can find out type, not pay
		}
	}

	/**
	 * init sub agent to pay
	 */
	@Override
	public void init() {
		// Base initialisation runs first; the limit bookkeeping after it uses the inherited
		// context.
		super.init();

		// Zeroes the day total, and the month total too, when the period has changed since the
		// stored strings, so later checkUserLimit calls compare against current-period totals. It
		// does nothing until a first successful payment has been recorded.
		refreshPayLimitPreferences();

		// Empty here; the method body has no effect unless a subclass replaces it.
		initUmengLimitInfo(); // init limit info

		setPayType(SMS_PAY);
	}

	/**
	 * Limits and charging come from the sub agent, not from the instance pay is called on. A
	 * blocked payment still gets a fresh order number from newOutTradeNO. It is reported as
	 * PAY_STATUS_FAIL through this instance's didPay, which leaves the limit counters alone, and
	 * the order number is returned in every case.
	 */
	@Override
	public String pay(int uid, int gid, int price, int payType,
			String goodsName, String goodsDesc, int orderRandNum, int give) {
		Log.i("SmspayAgent", "pay");

		String orderId = "";

		// With no sub agent, nothing is charged or reported and the empty string is returned.
		SmspayAgent agent = getSubAgent();
		if (agent != null) {
			// Reads the sub agent's own dayLimit, monthLimit and payTimeInterval, against the
			// totals stored in the shared preferences file.
			int limitCode = agent.checkUserLimit();
			switch (limitCode) {
			case LIMIT_CODE_ERROR_FREQUENTLY: {
				orderId = newOutTradeNO(uid, gid, give);
				didPay(PAY_STATUS_FAIL, "您的充值过于频繁。请稍后重试", uid, gid, price, SMS_PAY, orderId,
						goodsName, goodsDesc, pay_result, give);
				break;
			}

			case LIMIT_CODE_ERROR_DAY: {
				orderId = newOutTradeNO(uid, gid, give);
				didPay(PAY_STATUS_FAIL, "您今日的话费累计消费的金额，已超过日限额，充值无法完成", uid, gid, price, SMS_PAY, orderId,
						goodsName, goodsDesc, pay_result, give);
				break;
			}

			case LIMIT_CODE_ERROR_MONTH: {
				orderId = newOutTradeNO(uid, gid, give);
				didPay(PAY_STATUS_FAIL, "您本月的话费累计消费的金额，已超过月限额，充值无法完成", uid, gid, price, SMS_PAY, orderId,
						goodsName, goodsDesc, pay_result, give);
				break;
			}

			// Reached for LIMIT_CODE_NORMAL and any code not listed above. The sub agent's smsPay
			// does the charge and supplies the returned order id.
			default: {
				orderId = agent.smsPay(uid, gid, price, payType, goodsName,
						goodsDesc, orderRandNum, give);
				break;
			}
			}
		}

		return orderId;
	}

	/**
	 * Charges nothing and returns an empty order id. pay calls it on the sub agent, so the
	 * constructed subclass's version runs when it overrides this one.
	 */
	public String smsPay(int uid, int gid, int price, int payType,
			String goodsName, String goodsDesc, int orderRandNum, int give) {
		Log.i("SmspayAgent", "smsPay");
		String orderId = "";

		return orderId;
	}

	/**
	 * Only PAY_STATUS_OK changes limit state. The time stamps are written first, because
	 * first_pay_time enables all later limit checks; then the price is added to the totals, and
	 * only after that does the base class report the result.
	 */
	@Override
	public void didPay(int code, String desc, int uid, int gid, int price,
			int payType, String orderNum, String goodsName, String goodsDesc,
			String result, int give) {
		if (code == PAY_STATUS_OK) {
			recordLastPayTime(); // record to shared preferences
			sumPay(price); // record limit
		}

		super.didPay(code, desc, uid, gid, price, payType, orderNum,
				goodsName, goodsDesc, result, give);
	}

	// ///////////////////////////////////////////////////////

	public static void initSmspayAgent() {
		initSmspayType(); // get type

		SmspayAgent agent = null;

		int type = getSmspayType();

		switch (type) {
		case SMS_PAY_MM: {
			agent = new MmAgent();
			break;
		}

		case SMS_PAY_CMGAME: {
			agent = new CmgameAgent();
			break;
		}

		case SMS_PAY_EGAME: {
			agent = new EgameAgent();
			break;
		}

		case SMS_PAY_TIANYI: {
			agent = new TianyiAgent();
			break;
		}

		case SMS_PAY_UNIPAY: {
			agent = new UnipayAgent();
			break;
		}

		// Type 0, meaning no enabled channel, and any unlisted id end here.
		default:
			break;
		}

		setSubAgent(agent); // set sub agent
	}

	/**
	 * The order of the list matters: getBestType keeps the earlier entry when levels are equal.
	 */
	public static void initSmspayType() {
		// get list
		List<Integer> list = smspayTypeList();

		// get type
		int type = getBestType(list);

		setSmspayType(type);
	}

	/**
	 * Offers only the channels of the SIM's operator, each gated by an SDK config value that must
	 * equal exactly "true". For any other operator value the list is empty, and getBestType then
	 * returns 0.
	 */
	public static List<Integer> smspayTypeList() {
		List<Integer> list = new ArrayList<Integer>();

		int operator = Util.getOperator(context); // 0 默认/1移动/2联通/3电信

		// filter
		if (operator == OperatorConfig.OPERATOR_YIDONG) {
			// filter cmgame
			String useCmgamePayStr = Util.getSDKConfigForKey(context, "CMGAME");
			// CMGAME is added before MM, so CMGAME wins when their levels are equal.
			if (useCmgamePayStr.equals("true")) {
				list.add(SMS_PAY_CMGAME);
			}

			// filter mm
			String useMMPayStr = Util.getSDKConfigForKey(context, "MM");
			if (useMMPayStr.equals("true")) {
				list.add(SMS_PAY_MM);
			}
		} else if (operator == OperatorConfig.OPERATOR_DIANXIN) {
			// filter egame
			String useEgamePayStr = Util.getSDKConfigForKey(context, "EGAME");
			// EGAME is added before TIANYI, so EGAME wins when their levels are equal.
			if (useEgamePayStr.equals("true")) {
				list.add(SMS_PAY_EGAME);
			}

			// filter tianyi
			String useTianyiPayStr = Util
					.getSDKConfigForKey(context, "TIANYI");
			if (useTianyiPayStr.equals("true")) {
				list.add(SMS_PAY_TIANYI);
			}
		} else if (operator == OperatorConfig.OPERATOR_LIANTONG) {
			// filter unipay
			String useUnipayPayStr = Util
					.getSDKConfigForKey(context, "UNIPAY");
			if (useUnipayPayStr.equals("true")) {
				list.add(SMS_PAY_UNIPAY);
			}
		}

		return list;
	}

	/**
	 * picks the enabled type with the smallest level
	 */
	public static int getBestType(List<Integer> list) {
		int ret = 0; // 0 为暂停支付

		if (list != null) {

			// -1 means no candidate has been taken yet, so the first enabled entry is accepted
			// whatever its level. After that, only a strictly smaller level replaces it, so ties
			// keep the earlier entry. Example: list [11, 10] with levels 2 and 2 returns 11; with
			// levels 2 and 1 it returns 10. A null list, or one where every entry is disabled,
			// returns 0.
			int level = -1;

			for (Integer payType : list) {
				boolean disable = getPayTypeDisable(payType);
				if (!disable) {
					// not disable
					// try to get priority to set return
					int paylevel = getPayTypeLevel(payType);
					if (level == -1 || paylevel < level) {
						// first check or priority is smaller
						// set new type as return
						level = paylevel;
						ret = payType;
					}
				}

			}

		}

		// return type
		return ret;
	}

	public static boolean getPayTypeDisable(int payType) {
		boolean shutdown = isShutdown(payType);
		return shutdown;
	}

	public static int getPayTypeLevel(int payType) {
		int ret = smsLevel(payType);
		return ret;
	}

	public static int smsLevel(int payType) {
		String operatorKey = getOperatorKey(payType);
		String levelKey = operatorKey + KEY_SMS_LEVEL;

		int ret = 0;

		return ret;
	}

	/**
	 * An unknown type id yields "" instead of null, so callers can concatenate the result into a
	 * key without a null check.
	 */
	public static String getDisableKey(int payType) {
		String ret = null;

		Map<Integer, String> map = getDisableKeyMap();
		if (map != null) {
			ret = map.get(payType);
		}

		if (ret == null) {
			ret = "";
		}

		return ret;
	}

	/**
	 * Same fallback as getDisableKey, applied to the operator map.
	 */
	public static String getOperatorKey(int payType) {
		String ret = null;

		Map<Integer, String> map = getOperatorKeyMap();
		if (map != null) {
			ret = map.get(payType);
		}

		if (ret == null) {
			ret = "";
		}

		return ret;
	}

	public static boolean isShutdown(int payType) {
		// 全局整体关闭
		String doShutdown1Key = getDisableKey(payType) + KEY_SHUTDOWN;

		boolean doShutdown1 = false;

		return doShutdown1;
	}

	public static boolean isProvinceShutdown(int payType) {
		// 运营商_shutdown_通道_p
		// 单省份关闭：当前省份在列表内就关闭
		// 测试case：
		// 1. 省份字段取值null、""，返回不禁用
		// 2. 省份字段取值"xxx"，返回不禁用
		// 3. 省份字段取值"自动"，返回不禁用

		boolean doShutdown2 = true;
		// 确认sim卡类型，选择获取相应的disable值
		String operatorKey = getOperatorKey(payType);
		String disableKey = getDisableKey(payType);

		// The key joins both prefixes around "_shutdown_" and ends in "_p". For SMS_PAY_EGAME it
		// is "dx_shutdown_igame_p", and for SMS_PAY_TIANYI it is "dx_shutdown_ct_p".
		String doShutdownPKey = operatorKey + "_shutdown_" + disableKey + "_p";
		String doShutdownPStr = Util.getConfigStringForKey(context,
				doShutdownPKey, "");

		// A null or empty value, or "false", leaves the channel open and "true" closes it
		// everywhere. Any other value is read as a comma-separated list of province fragments.
		if ((doShutdownPStr == null) || (doShutdownPStr.equals(""))) {
			doShutdown2 = false;
		} else if (doShutdownPStr.equals("true")) {
			// shutdown in every province
		} else if (doShutdownPStr.equals("false")) {
			doShutdown2 = false;
		} else {

			String[] array = doShutdownPStr.split(",");

			doShutdown2 = false;
			// Each fragment is tested by substring containment in the inherited locate value, so a
			// fragment such as "广东" matches a locate holding "广东省". A null locate leaves the
			// channel open, and so does a list in which no fragment matches.
			if (locate != null) {
				for (String s : array) {
					if ((s != null) && (locate.contains(s))) {
						doShutdown2 = true; // 当前省份关闭短代支付
						break;
					}
				}
			}
		}

		return doShutdown2;
	}

	public static boolean isChannelShutdown(int payType) {

		// 运营商_shutdown_通道_c

		String operatorKey = getOperatorKey(payType);
		String disableKey = getDisableKey(payType);

		String channelKey = operatorKey + "_shutdown_" + disableKey + "_c";

		return false;
	}

	/**
	 * Reads str as a JSON object whose keys are channel lists and whose values are province lists.
	 * It returns true as soon as one key passes stringHasChannel for priChannel and its value
	 * passes stringHasProvince for priProvince. For example, {"1,2,3":"广东,北京,上海,河北"} gives true
	 * for channel "2" with "广东" and false for "100". Null or empty text gives false, and so does
	 * text that fails to parse, because the catch swallows the error.
	 */
	public static boolean jsonIsOpenWithChannelAndProvince(String str,
			String priChannel, String priProvince) {

		boolean isOpen = false;
		if (str != null && str.length() > 0) {
			try {

				JSONObject jsonObj = new JSONObject(str);
				Iterator<String> it;
				if (jsonObj != null) {
					it = jsonObj.keys();
					while (it.hasNext()) {
						String key = it.next();
						boolean hasChannel = stringHasChannel(key, priChannel);
						if (hasChannel) {
							String value = jsonObj.getString(key);
							boolean hasProvince = stringHasProvince(value, priProvince);
							if (hasProvince) {
								return true;
							}
						}

					}
				}
			} catch (JSONException e) {
			}
		}

		return isOpen;
	}

	/**
	 * @param channelIdStr : eg: 0 , 1,2,3
	 */
	public static boolean stringHasChannel(String channelIdStr,
			String priChannel) {
		// Returns false whenever the list or priChannel is null or empty.
		boolean isOpen = false;
		if (channelIdStr != null && channelIdStr.length() != 0) {

			if (priChannel != null && priChannel.length() != 0) {

				// "0" acts as a wildcard only when it is the whole string. In "0,1,2,3" it is just
				// one more entry, so channel "100" gives false there.
				if ("0".equals(channelIdStr)) {
					isOpen = true;
				} else {
					String array[] = channelIdStr.split(",");
					int count = array.length;
					if (count > 0) {
						String channel = array[0];
						boolean isReverse = false;
						int begin = 0;
						// A leading "-1" turns the list into an exclusion list. The result starts
						// as true unless "-1" is the only entry, so "-1" alone gives false for
						// every channel.
						if ("-1".equals(channel)) {
							isReverse = true;
							begin = 1;
							if (count != 1) {
								isOpen = true;
							} else {
								isOpen = false;
							}
						}
						// Matching uses exact equality. A hit returns true for an inclusion list
						// and false for an exclusion list. Example: "-1,1,2,3" gives false for "2"
						// and true for "100", while "1,2,3" gives true for "2" and false for
						// "100".
						for (int i = begin; i < count; i++) {
							channel = array[i];
							if (priChannel.equals(channel)) {
								return !isReverse;
							}
						}
					}
				}

			} else {
				isOpen = false;
			}

		} else {
			isOpen = false;
		}

		return isOpen;
	}

	
	/**
	 * @param provinceStr : eg: 0,广东,北京,上海,河北。
	 */
	public static boolean stringHasProvince(String provinceStr,
			String priProvince) {
		// Has the same shape as stringHasChannel, with "0" as a whole-string wildcard and a
		// leading "-1" for exclusion, but an entry matches when priProvince contains it rather
		// than equals it.
		boolean isOpen;
		if (provinceStr != null && provinceStr.length() != 0) {

			if (priProvince != null && priProvince.length() != 0) {

				isOpen = false;
				if ("0".equals(provinceStr)) {
					isOpen = true;
				} else {
					String array[] = provinceStr.split(",");
					int count = array.length;
					if (count > 0) {
						String p = array[0];
						boolean isReverse = false;
						int begin = 0;
						if ("-1".equals(p)) {
							isReverse = true;
							begin = 1;
							if (count != 1) {
								isOpen = true;
							} else {
								isOpen = false;
							}
						}
						for (int i = begin; i < count; i++) {
							p = array[i];
							// Containment lets a short entry match a longer name. The list
							// "广东,北京,上海,河北" gives true for "广东省" and false for "山东省". With "-1,"
							// in front, those two results flip.
							if (priProvince.contains(p)) {
								return !isReverse;
							}
						}
					}
				}

			} else {
				isOpen = false;
			}

		} else {
			isOpen = false;
		}
		return isOpen;
	}

	public static int getDefaultPayType() {
		int type = 0;

		int sdkType = getSmspayType();
		if (sdkType > 0) {
			// has sdk type
			String defaultKey = getDisableKey(sdkType) + KEY_DEFAULT_PAY;
		}

		return type;
	}

	/**
	 * Runs each matching helper over fixed inputs and logs input and result under the tag
	 * "SHUTDOWN" for reading by hand. It asserts nothing, and no other method in this class calls
	 * it.
	 */
	public static void testShutdown() {

		// 单元测试 shutdown 的方法

		// 1.渠道列表;当前渠道;当前渠道是否包含在渠道列表
		Log.i("SHUTDOWN", "渠道列表;当前渠道;当前渠道是否包含在渠道列表");
		String infoStr = "1,2,3";
		String channelId = "2";
		boolean b = stringHasChannel(infoStr, channelId);
		Log.i("SHUTDOWN", infoStr + ";" + channelId + ";" + b);

		infoStr = "1,2,3";
		channelId = "100";
		b = stringHasChannel(infoStr, channelId);
		Log.i("SHUTDOWN", infoStr + ";" + channelId + ";" + b);

		infoStr = "0";
		channelId = "2";
		b = stringHasChannel(infoStr, channelId);
		Log.i("SHUTDOWN", infoStr + ";" + channelId + ";" + b);

		infoStr = "0";
		channelId = "100";
		b = stringHasChannel(infoStr, channelId);
		Log.i("SHUTDOWN", infoStr + ";" + channelId + ";" + b);

		// Gives false for channel "100", because "0" is a wildcard only when it stands alone.
		infoStr = "0,1,2,3";
		channelId = "2";
		b = stringHasChannel(infoStr, channelId);
		Log.i("SHUTDOWN", infoStr + ";" + channelId + ";" + b);

		infoStr = "0,1,2,3";
		channelId = "100";
		b = stringHasChannel(infoStr, channelId);
		Log.i("SHUTDOWN", infoStr + ";" + channelId + ";" + b);

		infoStr = "-1";
		channelId = "2";
		b = stringHasChannel(infoStr, channelId);
		Log.i("SHUTDOWN", infoStr + ";" + channelId + ";" + b);

		infoStr = "-1";
		channelId = "100";
		b = stringHasChannel(infoStr, channelId);
		Log.i("SHUTDOWN", infoStr + ";" + channelId + ";" + b);

		// The exclusion list gives false for "2", which is listed, and true for "100", which is
		// not.
		infoStr = "-1,1,2,3";
		channelId = "2";
		b = stringHasChannel(infoStr, channelId);
		Log.i("SHUTDOWN", infoStr + ";" + channelId + ";" + b);

		infoStr = "-1,1,2,3";
		channelId = "100";
		b = stringHasChannel(infoStr, channelId);
		Log.i("SHUTDOWN", infoStr + ";" + channelId + ";" + b);

		// 2.省份列表;当前省份;当前省份是否包含在省份列表
		Log.i("SHUTDOWN", "省份列表;当前省份;当前省份是否包含在省份列表");
		String p1 = "广东,北京,上海,河北";
		String p2 = "广东";
		b = stringHasProvince(p1, p2);
		Log.i("SHUTDOWN", p1 + ";" + p2 + ";" + b);

		p1 = "广东,北京,上海,河北";
		// Gives true, because "广东省" contains the entry "广东".
		p2 = "广东省";
		b = stringHasProvince(p1, p2);
		Log.i("SHUTDOWN", p1 + ";" + p2 + ";" + b);

		p1 = "广东,北京,上海,河北";
		p2 = "山东省";
		b = stringHasProvince(p1, p2);
		Log.i("SHUTDOWN", p1 + ";" + p2 + ";" + b);

		p1 = "0";
		p2 = "广东";
		b = stringHasProvince(p1, p2);
		Log.i("SHUTDOWN", p1 + ";" + p2 + ";" + b);

		p1 = "0";
		p2 = "广东省";
		b = stringHasProvince(p1, p2);
		Log.i("SHUTDOWN", p1 + ";" + p2 + ";" + b);

		p1 = "0";
		p2 = "山东省";
		b = stringHasProvince(p1, p2);
		Log.i("SHUTDOWN", p1 + ";" + p2 + ";" + b);

		p1 = "0,广东,北京,上海,河北";
		p2 = "广东";
		b = stringHasProvince(p1, p2);
		Log.i("SHUTDOWN", p1 + ";" + p2 + ";" + b);

		p1 = "0,广东,北京,上海,河北";
		p2 = "广东省";
		b = stringHasProvince(p1, p2);
		Log.i("SHUTDOWN", p1 + ";" + p2 + ";" + b);

		p1 = "0,广东,北京,上海,河北";
		p2 = "山东省";
		b = stringHasProvince(p1, p2);
		Log.i("SHUTDOWN", p1 + ";" + p2 + ";" + b);

		// "-1" alone gives false for every province, because the exclusion list has no entries to
		// exempt.
		p1 = "-1";
		p2 = "广东";
		b = stringHasProvince(p1, p2);
		Log.i("SHUTDOWN", p1 + ";" + p2 + ";" + b);

		p1 = "-1";
		p2 = "广东省";
		b = stringHasProvince(p1, p2);
		Log.i("SHUTDOWN", p1 + ";" + p2 + ";" + b);

		p1 = "-1";
		p2 = "山东省";
		b = stringHasProvince(p1, p2);
		Log.i("SHUTDOWN", p1 + ";" + p2 + ";" + b);

		// Gives false for "广东" and "广东省", which contain an excluded entry, and true for "山东省".
		p1 = "-1,广东,北京,上海,河北";
		p2 = "广东";
		b = stringHasProvince(p1, p2);
		Log.i("SHUTDOWN", p1 + ";" + p2 + ";" + b);

		p1 = "-1,广东,北京,上海,河北";
		p2 = "广东省";
		b = stringHasProvince(p1, p2);
		Log.i("SHUTDOWN", p1 + ";" + p2 + ";" + b);

		p1 = "-1,广东,北京,上海,河北";
		p2 = "山东省";
		b = stringHasProvince(p1, p2);
		Log.i("SHUTDOWN", p1 + ";" + p2 + ";" + b);

		// 3.关停json;当前渠道;当前省份;是否关停
		Log.i("SHUTDOWN", "关停json;当前渠道;当前省份;是否关停");
		String json = "{\"1,2,3\":\"广东,北京,上海,河北\"}";
		String pc = "2";
		String pp = "广东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"1,2,3\":\"广东,北京,上海,河北\"}";
		pc = "100";
		pp = "广东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		// The "0" key matches any non-empty channel, so only the province list decides the result
		// here.
		json = "{\"0\":\"广东,北京,上海,河北\"}";
		pc = "2";
		pp = "广东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"0\":\"广东,北京,上海,河北\"}";
		pc = "100";
		pp = "广东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"-1,1,2,3\":\"广东,北京,上海,河北\"}";
		pc = "2";
		pp = "广东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"-1,1,2,3\":\"广东,北京,上海,河北\"}";
		pc = "100";
		pp = "广东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"1,2,3\":\"广东,北京,上海,河北\"}";
		pc = "2";
		pp = "广东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		// Gives false: channel "100" is not in "1,2,3", so the "0" province wildcard is never
		// reached.
		json = "{\"1,2,3\":\"0\"}";
		pc = "100";
		pp = "广东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		// The wildcard on both sides gives true for any non-empty channel and province.
		json = "{\"0\":\"0\"}";
		pc = "2";
		pp = "广东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"0\":\"0\"}";
		pc = "100";
		pp = "广东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"-1,1,2,3\":\"0\"}";
		pc = "2";
		pp = "广东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"-1,1,2,3\":\"0\"}";
		pc = "100";
		pp = "广东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		// Channel "2" passes, but "广东" is excluded by the "-1" province list, so the result is
		// false.
		json = "{\"1,2,3\":\"-1,广东,北京,上海,河北\"}";
		pc = "2";
		pp = "广东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"1,2,3\":\"-1,广东,北京,上海,河北\"}";
		pc = "100";
		pp = "广东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"0\":\"-1,广东,北京,上海,河北\"}";
		pc = "2";
		pp = "广东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"0\":\"-1,广东,北京,上海,河北\"}";
		pc = "100";
		pp = "广东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"-1,1,2,3\":\"-1,广东,北京,上海,河北\"}";
		pc = "2";
		pp = "广东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"-1,1,2,3\":\"-1,广东,北京,上海,河北\"}";
		pc = "100";
		pp = "广东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		// Gives false: the channel passes, but "山东" contains none of the listed entries.
		json = "{\"1,2,3\":\"广东,北京,上海,河北\"}";
		pc = "2";
		pp = "山东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"1,2,3\":\"广东,北京,上海,河北\"}";
		pc = "100";
		pp = "山东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"0\":\"广东,北京,上海,河北\"}";
		pc = "2";
		pp = "山东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"0\":\"广东,北京,上海,河北\"}";
		pc = "100";
		pp = "山东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"-1,1,2,3\":\"广东,北京,上海,河北\"}";
		pc = "2";
		pp = "山东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"-1,1,2,3\":\"广东,北京,上海,河北\"}";
		pc = "100";
		pp = "山东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"1,2,3\":\"广东,北京,上海,河北\"}";
		pc = "2";
		pp = "山东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"1,2,3\":\"0\"}";
		pc = "100";
		pp = "山东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"0\":\"0\"}";
		pc = "2";
		pp = "山东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"0\":\"0\"}";
		pc = "100";
		pp = "山东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"-1,1,2,3\":\"0\"}";
		pc = "2";
		pp = "山东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"-1,1,2,3\":\"0\"}";
		pc = "100";
		pp = "山东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"1,2,3\":\"-1,广东,北京,上海,河北\"}";
		pc = "2";
		pp = "山东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"1,2,3\":\"-1,广东,北京,上海,河北\"}";
		pc = "100";
		pp = "山东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"0\":\"-1,广东,北京,上海,河北\"}";
		pc = "2";
		pp = "山东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"0\":\"-1,广东,北京,上海,河北\"}";
		pc = "100";
		pp = "山东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"-1,1,2,3\":\"-1,广东,北京,上海,河北\"}";
		pc = "2";
		pp = "山东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);

		json = "{\"-1,1,2,3\":\"-1,广东,北京,上海,河北\"}";
		pc = "100";
		pp = "山东";
		b = jsonIsOpenWithChannelAndProvince(json, pc, pp);
		Log.i("SHUTDOWN", json + ";" + pc + ";" + pp + ";" + b);
	}

	// ///////////////////////////////////////////////////////

	// 充值限定管理
	protected String firstPayTimeKey = "first_pay_time";
	/**
	 * These are key names inside the preferences file named by Util.getUUID. first_pay_time, just
	 * above, gates all limit logic: while it is 0, checkUserLimit allows every payment and
	 * refreshPayLimitPreferences does nothing. The day and month keys hold formatted period
	 * strings, and the two pay keys hold running totals in the units that sumPay adds.
	 */
	protected String lastPayTimeKey = "last_pay_time";
	protected String lastPayDayKey = "last_pay_day";
	protected String lastPayMonthKey = "last_pay_time_month";
	protected String userDayPayKey = "user_day_pay";
	protected String userMonthPayKey = "user_month_pay";

	/**
	 * Totals are compared in the units sumPay adds, price / 100. payTimeInterval is in
	 * milliseconds, and at 0 the frequency check can never trigger, because the gap must be both
	 * above 0 and at most 0.
	 */
	protected int dayLimit = 100;
	protected int monthLimit = 1000;
	protected int payTimeInterval = 0;

	/**
	 * No method in this class reads these three keys.
	 */
	protected String umengDayLimitKey = "cmgame_day_limit";
	protected String umengMonthLimitKey = "cmgame_month_limit";
	protected String umengPayIntervalKey = "cmgame_interval";

	/**
	 * Checks run in this order: payment frequency, then the month total, then the day total. The
	 * first one that fails decides the code.
	 */
	public int checkUserLimit() {
		// 支付之前调用，返回限制情况的值，正常为200

		int result = LIMIT_CODE_NORMAL;

		String uuid = Util.getUUID(context);
		// Mode 0 is Context.MODE_PRIVATE. Every limit method opens this same UUID-named file, so
		// they all share its totals and time stamps.
		SharedPreferences theSharedPreferences = context.getSharedPreferences(uuid, 0);

		if (theSharedPreferences == null) {
			return result;
		}

		long firstPayTime = theSharedPreferences.getLong(firstPayTimeKey, 0);

		if (firstPayTime == 0) {
			return result;
		}

		// Falls back to firstPayTime when no last time was stored.
		long lastPayTime = theSharedPreferences.getLong(lastPayTimeKey,
				firstPayTime);

		long currentTime = System.currentTimeMillis();

		// Example: with payTimeInterval 60000 and the last success 30000 ms ago, the result is
		// 201. A clock set earlier than the last payment makes the gap 0 or negative, which skips
		// this check.
		if ((payTimeInterval >= 0) && (currentTime - lastPayTime > 0)
				&& (currentTime - lastPayTime <= payTimeInterval)) {
			result = LIMIT_CODE_ERROR_FREQUENTLY;

			return result;
		}

		// Because this comes before the month check, -1 in dayLimit turns off the month limit as
		// well.
		if (dayLimit == -1) {
			// -1，无日限额，不控制支付
			return result;
		}

		int month = theSharedPreferences.getInt(userMonthPayKey, 0);

		// Uses >=, so reaching the limit exactly already blocks. With monthLimit 1000 and a stored
		// 1000, the result is 203 even when the day total is low.
		if (month >= monthLimit) {
			result = LIMIT_CODE_ERROR_MONTH;

			return result;
		}

		int day = theSharedPreferences.getInt(userDayPayKey, 0);
		if (day >= dayLimit) {
			result = LIMIT_CODE_ERROR_DAY;

			return result;
		}

		return result;
	}

	/**
	 * A month change also resets the day total and day string, since a new month is always a new
	 * day. Only when the month is unchanged is the day compared on its own. Example: same month
	 * but a different stored day zeroes only the day total and keeps the month total.
	 */
	public void refreshPayLimitPreferences() {

		String uuid = Util.getUUID(context);
		SharedPreferences theSharedPreferences = context.getSharedPreferences(uuid, 0);
		// 内部的字符串key值为lastPayDayKey(or month),如果当前时间月不是同一个月（日不同），两个数字归零，更新当前的月时间值（日）
		boolean needCommit = false;

		if (theSharedPreferences == null) {
			return;
		}

		SharedPreferences.Editor theEditor = theSharedPreferences.edit();
		if (theEditor == null) {
			return;
		}

		long firstPayTime = theSharedPreferences.getLong(firstPayTimeKey, 0);

		if (firstPayTime == 0) {
			return;
		}

		String currentMonthStr = getCurrentMonthString();
		String currentDayStr = getCurrentDayString();

		String lastMonthStr = theSharedPreferences.getString(lastPayMonthKey,
				"");

		if (!lastMonthStr.equals(currentMonthStr)) {

			theEditor.putInt(userMonthPayKey, 0);
			theEditor.putString(lastPayMonthKey, currentMonthStr);

			theEditor.putInt(userDayPayKey, 0);
			theEditor.putString(lastPayDayKey, currentDayStr);
			needCommit = true;
		} else {

			String lastDayStr = theSharedPreferences.getString(lastPayDayKey,
					"");

			if (!lastDayStr.equals(currentDayStr)) {

				theEditor.putInt(userDayPayKey, 0);
				theEditor.putString(lastPayDayKey, currentDayStr);
				needCommit = true;
			}
		}

		// Commits only when a reset happened, so an unchanged period writes nothing.
		if (needCommit) {

			theEditor.commit();
		}
	}

	public void initUmengLimitInfo() {
	}

	/**
	 * Adds to both running totals in one commit and never resets them; refreshPayLimitPreferences
	 * handles resets.
	 */
	public void sumPay(int price) {
		String uuid = Util.getUUID(context);
		SharedPreferences theSharedPreferences = context.getSharedPreferences(uuid, 0);

		if (theSharedPreferences == null) {
			return;
		}

		SharedPreferences.Editor theEditor = theSharedPreferences.edit();
		if (theEditor == null) {
			return;
		}

		// Integer division drops the remainder, so a price of 150 adds 1 and a price of 99 adds 0
		// to both totals.
		price = price / 100;

		int day = theSharedPreferences.getInt(userDayPayKey, 0) + price;
		theEditor.putInt(userDayPayKey, day);

		int month = theSharedPreferences.getInt(userMonthPayKey, 0) + price;
		theEditor.putInt(userMonthPayKey, month);
		theEditor.commit();
	}

	/**
	 * first_pay_time is written once, on the first success, and from then on enables the limit
	 * checks and period resets. last_pay_time is overwritten on every success and drives the
	 * frequency check.
	 */
	public void recordLastPayTime() {
		String uuid = Util.getUUID(context);
		SharedPreferences theSharedPreferences = context.getSharedPreferences(uuid, 0);

		if (theSharedPreferences == null) {
			return;
		}

		SharedPreferences.Editor theEditor = theSharedPreferences.edit();
		if (theEditor == null) {
			return;
		}

		long currentTime = System.currentTimeMillis();

		long firstPayTime = theSharedPreferences.getLong(firstPayTimeKey, 0);

		if (firstPayTime == 0) {
			theEditor.putLong(firstPayTimeKey, currentTime);
		}
		theEditor.putLong(lastPayTimeKey, currentTime);
		theEditor.commit();
	}

	/**
	 * Uses a fixed "GMT+8" zone, so day boundaries do not follow the device's time zone. The
	 * result comes straight from the Time fields, zero-padded, and is only ever compared for
	 * equality with a stored string, never parsed.
	 */
	public static String getCurrentDayString() {
		Time t = new Time("GMT+8");
		t.setToNow(); // get system time
		int year = t.year;
		int month = t.month;
		int day = t.monthDay;

		String dayString = String.format("%04d-%02d-%02d", year, month, day);
		return dayString;
	}

	/**
	 * Built the same way as getCurrentDayString, without the day part. refreshPayLimitPreferences
	 * uses it to detect a month change.
	 */
	public static String getCurrentMonthString() {
		Time t = new Time("GMT+8");
		t.setToNow(); // get system time
		int year = t.year;
		int month = t.month;

		String monthString = String.format("%04d-%02d", year, month);
		return monthString;
	}

}
