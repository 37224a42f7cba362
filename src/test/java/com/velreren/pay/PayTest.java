/*
 * Drives payment the way Lua does, through JNI.pay_pay, and checks the answers sent back as
 * Pay_callBack. WechatpayAgent keeps its order until the activity resumes, then answers a cancel.
 * Each pay type is sent to the agent the config allows, or to the other-agent hook. SmspayAgent
 * picks a channel agent from the SIM operator and keeps day and month totals in preferences named
 * by the device UUID. initAgent resets those totals as days and months pass. The static channel
 * and province matchers are tested on their own.
 */
package com.velreren.pay;

import static com.velreren.pay.sms.SmspayAgent.jsonIsOpenWithChannelAndProvince;
import static com.velreren.pay.sms.SmspayAgent.stringHasChannel;
import static com.velreren.pay.sms.SmspayAgent.stringHasProvince;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.velreren.AppTestCase;
import com.velreren.pay.sms.SmspayAgent;
import com.velreren.pay.sms.cmgame.CmgameAgent;
import com.velreren.pay.sms.egame.EgameAgent;
import com.velreren.pay.sms.unipay.UnipayAgent;
import com.velreren.pay.wechat.WechatpayAgent;
import com.velreren.util.JNI;
import com.velreren.util.Util;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

/** Paying through JNI.pay_pay as Lua calls it. */
public class PayTest extends AppTestCase {

    /**
     * The refusal message expected when the day's SMS total is over its limit.
     */
    private static final String DAY_LIMIT = "您今日的话费累计消费的金额，已超过日限额，充值无法完成";
    /**
     * The refusal message expected when the month's SMS total is over its limit.
     */
    private static final String MONTH_LIMIT = "您本月的话费累计消费的金额，已超过月限额，充值无法完成";

    @Test
    public void wechatPayKeepsTheOrderAndAnswersCancelOnResume() {
        assertEquals("A123", payWechatAndReturn("60钻|2", "A123"));
        // The code after "|" in the description becomes the reference pay code and is cut from the
        // description, so "60钻|2" gives 2 and the answer carries "60钻".
        assertEquals(2, PayAgent.getRefPayCode());
        // The first log entry under this tag records the request handed to the pay SDK.
        String sent = ShadowLog.getLogsForTag("WXAPI").get(0).msg;
        assertTrue(sent, sent.startsWith("sendReq type=5"));
        assertEquals("Pay_callBack(500|用户取消|7|12|600|4|A123|钻石|60钻|)", lastLuaCall("Pay_callBack"));
        int calls = luaCalls().size();
        controller.pause().resume();
        // A second return to the game adds no Lua call, so the cancel is answered only once per
        // order.
        assertEquals(calls, luaCalls().size());

        // without an order id from Lua one is made of the time, channel, uid, gid and give
        String order = payWechatAndReturn("|3", "");
        // For example uid 7 becomes 000000007, gid 12 becomes 012 and give is 1, after the time
        // digits and channel 1000.
        assertTrue(order, order.matches("\\d+_1000_000000007_012_1"));
        assertEquals(3, PayAgent.getRefPayCode());
        assertEquals("Pay_callBack(500|用户取消|7|12|600|4|" + order + "|钻石||)", lastLuaCall("Pay_callBack"));
        assertEquals("B1", payWechatAndReturn("60钻", "B1"));
        // With no "|" in the description the reference pay code is 1.
        assertEquals(1, PayAgent.getRefPayCode());
        assertEquals("Pay_callBack(500|用户取消|7|12|600|4|B1|钻石|60钻|)", lastLuaCall("Pay_callBack"));
    }

    @Test
    public void payTypesGoWhereSdkConfigSends() {
        // The hook answers "other" plus the pay type, so each result shows which type reached it:
        // ALI_PAY gives "other2" and BANK_PAY gives "other8".
        PayAgent.setOtherAgent(new PayAgent() {
            @Override
            public String pay(int uid, int gid, int price, int payType, String name, String desc, int rand, int give) {
                return "other" + payType;
            }
        });
        try {
            // ALI_PAY and BANK_PAY are off in sdk_config, and so are their IAP ones; SMS_PAY is on, but no SIM here
            assertEquals("other2", pay(PayAgent.ALI_PAY, "C1"));
            assertEquals("other8", pay(PayAgent.BANK_PAY, "C1"));
            assertEquals("other16", pay(PayAgent.OTHER_PAY, "C1"));
            assertEquals("", pay(PayAgent.SMS_PAY, "C1"));
            assertEquals("", pay(PayAgent.WO_PAY, "C1"));
            // An unknown pay type returns an empty order and, like the refused types above it,
            // calls no Lua callback.
            assertEquals("", pay(3, "C1"));
            assertNull(lastLuaCall("Pay_callBack"));
        } finally {
            // The hook is static, so it is cleared even when an assertion fails, or later tests
            // would pay through it.
            PayAgent.otherAgent = null;
        }
    }

    @Test
    public void smsPayPicksTheChannelOfTheOperator() {
        // Each row gives a SIM operator code, the operator number JNI should report, and the
        // channel agent class expected, where null means no SMS channel.
        Object[][] cases = {
            {"46000", 1, CmgameAgent.class}, {"46007", 1, CmgameAgent.class},
            {"46001", 2, UnipayAgent.class}, {"46009", 2, UnipayAgent.class},
            {"46003", 3, EgameAgent.class}, {"46011", 3, EgameAgent.class},
            {"310260", 0, null}, {"", 0, null},
        };
        for (Object[] c : cases) {
            smsOn((String) c[0]);
            assertEquals(c[1], JNI.device_getOperator());
            SmspayAgent channel = SmspayAgent.getSubAgent();
            assertEquals((String) c[0], c[2], channel == null ? null : channel.getClass());
            // SMS pay counts as supported exactly when a channel agent was chosen.
            assertEquals(c[2] != null, JNI.device_isSupportSmsPay());
        }
        assertEquals("0", JNI.pay_getEnableSmsPayGoodsIdList());
    }

    @Test
    public void smsLimitsOfTheDayAndTheMonth() {
        SharedPreferences limits = smsOn("46000");
        // The stored day and month are set to the current ones, so the totals below count as this
        // day's and this month's.
        limits.edit().putString("last_pay_day", SmspayAgent.getCurrentDayString())
                .putString("last_pay_time_month", SmspayAgent.getCurrentMonthString()).commit();
        long before = System.currentTimeMillis();
        SmspayAgent.getSubAgent().didPay(200, "ok", 7, 12, 9900, 1, "D1", "钻石", "60钻", "", 1);
        assertEquals("Pay_callBack(200|ok|7|12|9900|1|D1|钻石|60钻|)", lastLuaCall("Pay_callBack"));
        // A paid amount of 9900 is kept as 99 in both totals, so the totals hold the price divided
        // by 100.
        assertEquals(99, limits.getInt("user_day_pay", 0));
        assertEquals(99, limits.getInt("user_month_pay", 0));
        assertTrue(limits.getLong("last_pay_time", 0) >= before);
        assertEquals(limits.getLong("last_pay_time", 0), limits.getLong("first_pay_time", 0));
        // At 99 the player is still under both limits, so the channel agent takes the pay without
        // answering Lua.
        assertNoAnswer("D2");

        SmspayAgent.getSubAgent().didPay(200, "ok", 7, 12, 100, 1, "D3", "钻石", "60钻", "", 1);
        // After the extra 100 the day total is 100, and a new pay is refused with the day-limit
        // message while the order id is still returned.
        assertEquals("E1", pay(PayAgent.SMS_PAY, "E1"));
        assertEquals("Pay_callBack(500|" + DAY_LIMIT + "|7|12|600|1|E1|钻石|60钻|)", lastLuaCall("Pay_callBack"));

        // a new day starts the day's total again, the month's total stays
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        // initAgent runs the day and month rollover, the same as at launch.
        PayAgent.initAgent(activity);
        assertEquals(0, limits.getInt("user_day_pay", -1));
        assertEquals(100, limits.getInt("user_month_pay", 0));
        assertNoAnswer("E2");
        // A paid amount of 90000 adds 900, taking the month total from 100 to 1000.
        SmspayAgent.getSubAgent().didPay(200, "ok", 7, 12, 90000, 1, "D4", "钻石", "60钻", "", 1);
        assertEquals("E3", pay(PayAgent.SMS_PAY, "E3"));
        // The month message is the one expected here, even though the day total is also above the
        // level that refused E1.
        assertEquals("Pay_callBack(500|" + MONTH_LIMIT + "|7|12|600|1|E3|钻石|60钻|)", lastLuaCall("Pay_callBack"));

        // a new month starts both again
        ShadowSystemClock.advanceBy(Duration.ofDays(31));
        PayAgent.initAgent(activity);
        assertEquals(0, limits.getInt("user_day_pay", -1));
        assertEquals(0, limits.getInt("user_month_pay", -1));
        assertNoAnswer("E4");
    }

    @Test
    public void channelAndProvinceRules() {
        // a list; "0" for all; "-1,..." for all but the list; "-1" alone for none
        assertTrue(stringHasChannel("1,2,3", "2"));
        assertFalse(stringHasChannel("1,2,3", "100"));
        assertTrue(stringHasChannel("0", "100"));
        assertFalse(stringHasChannel("-1,1,2,3", "2"));
        assertTrue(stringHasChannel("-1,1,2,3", "100"));
        assertFalse(stringHasChannel("-1", "2"));
        // An empty list or a null channel never matches, not even when the list is "0".
        assertFalse(stringHasChannel("", "2"));
        assertFalse(stringHasChannel("0", null));

        // a listed name matches within the player's province ("广东" in "广东省")
        assertTrue(stringHasProvince("广东,北京,上海,河北", "广东省"));
        assertFalse(stringHasProvince("广东,北京,上海,河北", "山东省"));
        assertTrue(stringHasProvince("0", "山东省"));
        assertFalse(stringHasProvince("-1,广东,北京,上海,河北", "广东省"));
        assertTrue(stringHasProvince("-1,广东,北京,上海,河北", "山东省"));
        assertFalse(stringHasProvince("-1", "广东"));
        assertFalse(stringHasProvince(null, "广东"));
        // An empty province is refused even when the list is "0".
        assertFalse(stringHasProvince("0", ""));

        // {"channels":"provinces", ...}: open when one entry holds both
        String list = "{\"1\":\"北京\",\"1,2,3\":\"广东,北京,上海,河北\"}";
        assertTrue(jsonIsOpenWithChannelAndProvince(list, "2", "广东"));
        assertFalse(jsonIsOpenWithChannelAndProvince(list, "100", "广东"));
        assertFalse(jsonIsOpenWithChannelAndProvince(list, "2", "山东"));
        String reverse = "{\"-1,1,2,3\":\"-1,广东,北京,上海,河北\"}";
        assertTrue(jsonIsOpenWithChannelAndProvince(reverse, "100", "山东"));
        assertFalse(jsonIsOpenWithChannelAndProvince(reverse, "2", "山东"));
        assertFalse(jsonIsOpenWithChannelAndProvince(reverse, "100", "广东"));
        assertTrue(jsonIsOpenWithChannelAndProvince("{\"0\":\"0\"}", "100", "山东"));
        // JSON that cannot be parsed gives false rather than an error.
        assertFalse(jsonIsOpenWithChannelAndProvince("{0:", "2", "广东"));
    }

    /**
     * Pays a fixed order: uid 7, gid 12, price 600, with the given type and order id.
     */
    private static String pay(int payType, String orderId) {
        return JNI.pay_pay(7, 12, 600, payType, "钻石", "60钻", 5, 1, orderId);
    }

    /** WeChat pay, then the player comes back to the game without paying. */
    private String payWechatAndReturn(String desc, String orderId) {
        // The pay must leave the WeChat agent charging; the pause and resume that follow stand in
        // for the player returning without paying, which brings the cancel answer.
        String order = JNI.pay_pay(7, 12, 600, PayAgent.WECHAT_PAY, "钻石", desc, 5, 1, orderId);
        assertTrue(WechatpayAgent.isCharging());
        controller.pause().resume();
        return order;
    }

    /** SIM of the operator, then the pay agents set up again as at launch; the limits' preferences. */
    private SharedPreferences smsOn(String simOperator) {
        // Mounted storage and the SIM code are set before initAgent, so the agents are set up
        // again under these conditions.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator(simOperator);
        PayAgent.initAgent(activity);
        // The limits live in preferences named by the device UUID, opened in private mode (0).
        return activity.getSharedPreferences(Util.getUUID(activity), 0);
    }

    /** Under the limits the SMS channel agent takes the pay; it answers nothing. */
    private void assertNoAnswer(String orderId) {
        int calls = luaCalls().size();
        assertEquals("", pay(PayAgent.SMS_PAY, orderId));
        assertEquals(calls, luaCalls().size());
    }
}
