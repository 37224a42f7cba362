/*
 * Checks the ad calls Lua makes through JNI. Each load answers Lua with status 500 and a no-fill
 * error code and message carrying the ad's id. The banner and native-express views are still added
 * to the app's frame, and the visible and clear calls show, hide and empty them. A native-express
 * view hidden by Lua stays hidden through later loads until it is made visible again.
 */
package com.velreren.util;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.lanneRia.R;
import com.qq.e.ads.banner.BannerView;
import com.velreren.AppTestCase;

import org.junit.Test;

/** The ad calls answer no fill from the GDT stand-in; their views are shown, hidden and cleared. */
public class AdUtilTest extends AppTestCase {

    /**
     * The app's frame is the first child of the content view; the ad views are added to it.
     */
    private ViewGroup frame() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(0);
    }

    /**
     * Returns the frame child whose first child is the banner view, or null when there is none.
     */
    private ViewGroup bannerGroup() {
        for (int i = 0; i < frame().getChildCount(); i++) {
            View child = frame().getChildAt(i);
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0
                    && ((ViewGroup) child).getChildAt(0) instanceof BannerView) {
                return (ViewGroup) child;
            }
        }
        return null;
    }

    @Test
    public void bannerAnswersNoFillAndIsHiddenAndCleared() {
        JNI.ad_loadAndShowBanner("banner-test", 3, 1f, 0.2f, 0f, 0f);
        // The ad id 3 given to the load appears among the "#"-separated fields, followed by the
        // error code 5004 and its message.
        assertEquals("Event_callBack(ad.bannerShowed|500|######3##code=5004,msg=横幅广告无填充)",
                lastLuaCall("Event_callBack(ad.bannerShowed"));
        ViewGroup banner = bannerGroup();
        assertEquals(View.VISIBLE, banner.getVisibility());
        JNI.ad_setBannerVisible(3, false);
        assertEquals(View.GONE, banner.getVisibility());
        JNI.ad_setBannerVisible(3, true);
        assertEquals(View.VISIBLE, banner.getVisibility());
        JNI.ad_clearBanner();
        assertEquals(View.GONE, banner.getVisibility());
        // Clearing the banner hides its container and also removes the banner view from it.
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void interstitialAndNativeExpressAnswerNoFill() {
        JNI.ad_loadAndShowInterstitial("interstitial-test", 4);
        assertEquals("Event_callBack(ad.interstitialShowed|500|######4##code=5004,msg=插屏广告无填充)",
                lastLuaCall("Event_callBack(ad.interstitialShowed"));

        JNI.ad_loadAndShowNativeExpress("express-test", 9, 0.5f, 0.3f, 0f, 0f, true);
        assertEquals("Event_callBack(ad.nativeExpressShowed|500|######9##code=5004,msg=原生模板广告无填充)",
                lastLuaCall("Event_callBack(ad.nativeExpressShowed"));
        // The native-express container is the parent of the R.id.native_ad_view view.
        View express = (View) frame().findViewById(R.id.native_ad_view).getParent();
        assertEquals(View.VISIBLE, express.getVisibility());
        JNI.ad_setNativeExpressVisible(9, false);
        assertEquals(View.GONE, express.getVisibility());
        JNI.ad_loadAndShowNativeExpress("express-test", 9, 0.5f, 0.3f, 0f, 0f, true);
        // Loading again does not show a view that Lua has hidden.
        assertEquals(View.GONE, express.getVisibility());
        JNI.ad_setNativeExpressVisible(9, true);
        JNI.ad_loadAndShowNativeExpress("express-test", 9, 0.5f, 0.3f, 0f, 0f, true);
        // Once made visible, the next load shows the view again.
        assertEquals(View.VISIBLE, express.getVisibility());
        JNI.ad_clearNativeExpress("express-test", 9);
        assertEquals(View.GONE, express.getVisibility());
    }
}
