/*
 * Shows a WebView over the game's content through JNI, checks its URL and its size and margins
 * taken as fractions of the display, then removes it with the Back key or webView_remove. Removing
 * it while a WeChat order is kept answers that order as failed in Pay_callBack.
 */
package com.velreren.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.velreren.AppTestCase;
import com.velreren.pay.wechat.WechatpayAgent;

import org.junit.Test;

/** A web page over the game, taken away by the Back key or by Lua. */
public class WebviewTest extends AppTestCase {

    @Test
    public void showsAWebPageAndTheBackKeyRemovesIt() {
        // The four floats are fractions of the display; on a 480x800 display, the top margin is
        // (int)(0.1*800)=80 and the width is (int)(0.8*480)=384.
        assertTrue(JNI.webView_show("http://127.0.0.1/notice", 0.1f, 0.1f, 0.8f, 0.8f));
        // With no arguments, the call only reports whether a page is showing.
        assertTrue(JNI.webView_show());
        WebView web = findWebView(activity.findViewById(android.R.id.content));
        assertEquals("http://127.0.0.1/notice", shadowOf(web).getLastLoadedUrl());
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) web.getLayoutParams();
        assertEquals((int) (0.1f * dm.heightPixels), params.topMargin);
        assertEquals((int) (0.8f * dm.widthPixels), params.width);
        assertTrue(JNI.webView_updateUrl("http://127.0.0.1/next"));
        assertEquals("http://127.0.0.1/next", shadowOf(web).getLastLoadedUrl());

        // Back is consumed and removes the page, and with no order kept, no Pay_callBack is sent.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(JNI.webView_show());
        assertNull(findWebView(activity.findViewById(android.R.id.content)));
        assertNull(lastLuaCall("Pay_callBack"));

        // An empty URL is refused and nothing is shown.
        assertFalse(JNI.webView_show("", 0f, 0f, 1f, 1f));
        assertFalse(JNI.webView_show());
    }

    @Test
    public void removingTheWebPageAnswersAKeptWeChatOrderAsFailed() {
        // The order id passed last is returned as it was given.
        String order = JNI.pay_pay(7, 12, 600, 4, "钻石", "60钻石|1", 5, 0, "order42");
        assertEquals("order42", order);
        // the player does not come back from WeChat here: no PayAgent.onResume answer in later tests
        WechatpayAgent.setIsCharging(false);

        JNI.webView_show("http://127.0.0.1/pay", 0f, 0f, 1f, 1f);
        JNI.webView_remove();
        assertFalse(JNI.webView_show());
        // The answer carries 500, an empty field, then the order's fields, and ends with an empty
        // field.
        assertEquals("Pay_callBack(500||7|12|600|4|order42|钻石|60钻石|)", lastLuaCall("Pay_callBack"));
    }

    /**
     * Searches depth first and returns the first WebView it finds, or null if there is none.
     */
    private static WebView findWebView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof WebView) {
                return (WebView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                WebView found = findWebView((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
