/*
 * Places three kinds of SDK ads (template-rendered native "native express", banner and
 * interstitial) into a FrameLayout supplied by the host. It reports each load failure, exposure,
 * click and close as an EventItem posted on the default EventBus. init must run before the load,
 * show, clear and visibility calls that use the stored Activity and container, and initSDK must
 * run before any ad object is built, because each one is constructed with APPID. Public methods
 * hop onto the UI thread with runOnUiThread and then work on shared static state: per-position
 * maps for native express, and a single current banner and interstitial remembered by their last
 * ad id. Sizes and positions are given as fractions of the container's measured size, with the
 * vertical offset counted up from the bottom edge.
 */
package com.velreren.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lanneRia.R;
import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdUtil {

    public static String TAG = "AdUtil";

    /**
     * Filled only by initSDK and read each time a NativeExpressAD, BannerView or InterstitialAD is
     * constructed, so ads built before initSDK get the initial value instead.
     */
    private static String APPID = "";

    private static Activity context = null;// 静态持有Activity,这里会泄漏
    /**
     * Host container that receives the banner group from init and each native express group from
     * getNativeExpressViewGroup; its measured width and height are the base for every fractional
     * size and position.
     */
    private static FrameLayout mainView = null;

    //NativeExpress
    private static Map<Integer, NativeExpressADView> nativeExpressADViewMap = new HashMap<Integer, NativeExpressADView>();
    /**
     * Like the map above and the one below, keyed by positionId alone; the adId arguments of the
     * accessors take no part in the lookup, so different ad ids at one position share a slot. This
     * one holds the inflated container per position, created lazily and never removed from the
     * map.
     */
    private static Map<Integer, ViewGroup> nativeExpressViewGroupMap = new HashMap<Integer, ViewGroup>();
    /**
     * Hide flag per position written by setNativeExpressVisible; an absent entry reads as false,
     * i.e. shown.
     */
    private static Map<Integer, Boolean> nativeExpressHideMap = new HashMap<Integer, Boolean>();

    //Banner
    private static boolean isBannerHide = false;
    /**
     * Ad id of lastBannerView; getBannerView reuses the view while the requested id matches, and
     * didClosedBannerView resets both to null so the next load builds a new view.
     */
    private static String lastBannerAdId = null;
    private static BannerView lastBannerView = null;
    private static ViewGroup bannerViewGroup = null;

    //Interstitial
    private static String lastInterstitialAdId = null;
    /**
     * Same reuse-by-id scheme as the banner fields; clearInterstitial only closes the popup and
     * keeps the instance and its id.
     */
    private static InterstitialAD lastInterstitialAD = null;

    /**
     * Stores the Activity and container for later calls and builds the single banner group; a
     * second call inflates and adds another banner group and only the newest one is tracked.
     */
    public static void init(Activity context, FrameLayout view) {
        AdUtil.context = context;
        mainView = view;

        LayoutInflater inflater = LayoutInflater.from(AdUtil.context.getApplication());

        //BannerViewGroup
        bannerViewGroup = (ViewGroup) inflater.inflate(R.layout.ad_banner, null);
        // The banner group starts at 300x50 dp converted to pixels, e.g. 900x150 px at density 3;
        // loadAndShowBanner later overwrites width and height with fractions of the container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dpToPx(context, 300), dpToPx(context, 50));
        bannerViewGroup.setLayoutParams(params);
        // Kept gone until loadAndShowBanner makes it visible, so the empty group shows nothing
        // before an ad is requested.
        bannerViewGroup.setVisibility(ViewGroup.GONE);
        mainView.addView(bannerViewGroup);

    }

    /**
     * Reads the ad app id from the SDK config through Util; must run before any ad object is
     * constructed.
     */
    public static void initSDK(Application application) {
        String adAppId = Util.getSDKConfigForKey(application.getApplicationContext(), "AD_APP_ID");
        APPID = adAppId;
    }

    /**
     * Joins five "##"-separated fields: title, two fields that are always empty, positionId and
     * errorMsg; e.g. title "T", positionId 3, errorMsg "x" gives "T######3##x". Every listener
     * uses this as the message of the posted EventItem.
     */
    public static String getMsgResult(int positionId, String errorMsg, String title) {
        String appStatus = "";
        String adType = "";
        String result = title + "##" + appStatus + "##" + adType + "##" + String.valueOf(positionId) + "##" + errorMsg;

        return result;
    }


    /**
     * Returns true unconditionally.
     */
    public static boolean isSpecifyPhone() {

        return true;
    }

    /**
     * Multiplies by the display density and rounds by adding 0.5 before the int cast truncates;
     * e.g. 50 dp at density 2.75 gives 137.5 + 0.5 = 138.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dpToPx with the same rounding; e.g. 540 px at density 3 gives 180 + 0.5,
     * truncated to 180.
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    // 原生
    public static void loadAndShowNative(String adId, int positionId, float widthScale, float heightScale, float xScale, float yScale, int adStyle, boolean needClose) {
    }

    public static void loadNative(String adId, int positionId) {
    }

    public static void showNative(int positionId, float widthScale, float heightScale, float xScale, float yScale, int adStyle, boolean needClose) {
    }

    public static boolean clearNative(String adId, int positionId) {
        return true;
    }

    // 模板
    public static void loadAndShowNativeExpress(final String adId, final int positionId, final float widthScale, final float heightScale, final float xScale, final float yScale, final boolean needClose) {

        // The body touches views, so it runs via runOnUiThread, which executes at once when
        // already on the UI thread and otherwise posts it; from another thread the method returns
        // before the ad is requested.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup nativeExpressViewGroup = getNativeExpressViewGroup(adId, positionId);
                Boolean hide = getNativeExpressHide(adId, positionId);
                // A position hidden with setNativeExpressVisible(false) still gets laid out and
                // loaded, but its group stays gone until made visible again.
                if (hide == false && nativeExpressViewGroup.getVisibility() != View.VISIBLE) {
                    nativeExpressViewGroup.setVisibility(View.VISIBLE);
                }

                Button btn_close = nativeExpressViewGroup.findViewById(R.id.native_express_btn_close_1);
                // The pre-exposure close button appears only when needClose is set, so the slot
                // can be dismissed while the ad is still loading; onADExposure hides it again.
                if (needClose == true && btn_close.getVisibility() == View.GONE) {
                    btn_close.setVisibility(View.VISIBLE);
                }

                // The award area and the post-exposure close button are reset to gone on each
                // load; onADExposure later shows one of them depending on needClose.
                RelativeLayout awardBtn = nativeExpressViewGroup.findViewById(R.id.native_express_btn_award);
                if (awardBtn.getVisibility() != View.GONE) {
                    awardBtn.setVisibility(View.GONE);
                }
                Button btn = nativeExpressViewGroup.findViewById(R.id.native_express_btn_close);
                if (btn.getVisibility() != View.GONE) {
                    btn.setVisibility(View.GONE);
                }

                //设置大小和位置
                int width = mainView.getMeasuredWidth();
                int height = mainView.getMeasuredHeight();
                // Width and height are fractions of the container's measured size, truncated to
                // int; e.g. a 1080x1920 container with widthScale 1.0 and heightScale 0.25 gives
                // 1080x480. getMeasuredWidth is 0 before the container's first measure pass, which
                // gives a zero-size group.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (width * widthScale), (int) (height * heightScale));
                nativeExpressViewGroup.setLayoutParams(layoutParams);
                nativeExpressViewGroup.setX(xScale * width);
                // yScale counts from the bottom: the top edge is set so the group's bottom sits
                // yScale*height above the container's bottom, e.g. height 1920, yScale 0.1,
                // heightScale 0.25 gives 1920 - 192 - 480 = 1248.
                nativeExpressViewGroup.setY(height - yScale * height - heightScale * height);

                // 高度自适应
                ADSize size = new ADSize(pxToDp(context, (int) (width * widthScale)), -2);
                // A new NativeExpressAD is built on every call, with the pixel width converted
                // back to dp for the SDK and needAutoShow true, so onADLoaded hands the first
                // returned view to showNativeExpressADView.
                NativeExpressAD nativeExpressAD = newNativeExpressAD(adId, positionId, needClose, true, size);
                nativeExpressAD.loadAD(1);

            }
        });
    }

    /**
     * Returns true immediately while the destroying runs on the UI thread; positionId 0 means
     * every position that has a stored view.
     */
    public static boolean clearNativeExpress(final String adId, final int positionId) {

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (positionId == 0) {
                    //多个
                    for (Map.Entry<Integer, NativeExpressADView> entry : nativeExpressADViewMap.entrySet()) {
                        // Shadows the captured positionId inside the loop only.
                        // didClosedNativeExpressADView writes null back under the same key, which
                        // replaces a value without changing the map's structure, so the entrySet
                        // iteration carries on; it also hides each position's group.
                        int positionId = entry.getKey();
                        NativeExpressADView nativeExpressADView = entry.getValue();
                        if (nativeExpressADView != null) {
                            nativeExpressADView.destroy();
                            didClosedNativeExpressADView(adId, positionId, nativeExpressADView);
                        }
                    }
                } else {
                    NativeExpressADView nativeExpressADView = getNativeExpressADView(adId, positionId);
                    if (nativeExpressADView != null) {
                        nativeExpressADView.destroy();
                        didClosedNativeExpressADView(adId, positionId, nativeExpressADView);
                    }
                }

                // Here positionId is the method argument again, so with 0 this fetches, or
                // inflates and adds, the group stored under key 0 and hides it.
                ViewGroup nativeExpressViewGroup = getNativeExpressViewGroup(adId, positionId);
                if (nativeExpressViewGroup.getVisibility() != View.GONE) {
                    nativeExpressViewGroup.setVisibility(View.GONE);
                }
            }
        });
        return true;
    }

    // Banner
    public static void loadAndShowBanner(final String adId, final int positionId, final float widthScale, final float heightScale, final float xScale, final float yScale) {

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int width = mainView.getMeasuredWidth();
                int height = mainView.getMeasuredHeight();

                // Resizes by writing into the LayoutParams object set in init instead of creating
                // a new one; sizing and the bottom-up y offset follow the same arithmetic as
                // loadAndShowNativeExpress.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerViewGroup.getLayoutParams();
                params.width = (int) (width * widthScale);
                params.height = (int) (height * heightScale);
                bannerViewGroup.setX(xScale * width);
                bannerViewGroup.setY(height - yScale * height - heightScale * height);

                // isBannerHide, set by setBannerVisible(false), keeps the group gone while the
                // banner still loads.
                if (!isBannerHide && bannerViewGroup.getVisibility() != View.VISIBLE) {
                    bannerViewGroup.setVisibility(View.VISIBLE);
                }

                // With the same adId as last time the existing BannerView is reused and loadAD is
                // called on it again, instead of stacking another view in the group.
                BannerView ad = getBannerView(adId, positionId);
                ad.loadAD();

            }
        });
    }

    /**
     * Posts the removal to the UI thread and returns true at once.
     */
    public static boolean clearBanner() {

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (lastBannerView != null) {
                    bannerViewGroup.removeView(lastBannerView);
                    lastBannerView.destroy();
                }
                // Runs even when no banner exists, so the group is hidden and the remembered id
                // cleared in every case; the next loadAndShowBanner then builds a fresh view even
                // for the same adId.
                didClosedBannerView();
            }
        });
        return true;
    }


    // 插屏
    public static void loadAndShowInterstitial(final String adId, final int positionId) {

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new listener carrying this call's positionId is set on every call, even when
                // the instance is reused for the same adId; display happens later in the
                // listener's onADReceive.
                InterstitialAD ad = getInterstitialAD(adId);
                ad.setADListener(newInterstitialADListener(adId, positionId));
                //请求广告数据
                ad.loadAD();
            }
        });
    }

    /**
     * Closes the current popup but keeps the instance and its id, so a later load with the same
     * adId reuses it.
     */
    public static boolean clearInterstitial() {

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (lastInterstitialAD != null) {
                    lastInterstitialAD.closePopupWindow();
                }
            }
        });

        return true;
    }

    // 全部
    public static void clearAll() {

        // Each clear call except clearNative goes through runOnUiThread, so when called off the UI
        // thread clearAll returns before the clearing has run; positionId 0 makes
        // clearNativeExpress cover every position.
        AdUtil.clearNative("", 0);
        AdUtil.clearNativeExpress("", 0);
        AdUtil.clearBanner();
        AdUtil.clearInterstitial();
    }


    public static void setNativeVisible(int positionId, boolean visible) {
    }

    /**
     * Passes "" for adId because the per-position lookups ignore it.
     */
    public static void setNativeExpressVisible(final int positionId, final boolean visible) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is recorded first so that later loads and showNativeExpressADView keep
                // the position hidden.
                setNativeExpressHide("", positionId, !visible);
                NativeExpressADView adView = getNativeExpressADView("", positionId);
                // If no group exists yet for positionId this inflates one and adds it to the
                // container.
                ViewGroup adViewGroup = getNativeExpressViewGroup("", positionId);
                if (adViewGroup != null) {
                    if (visible == true) {
                        // Showing requires a stored ad view, so making an empty slot visible
                        // leaves the group's visibility unchanged.
                        if (adView != null) {
                            adViewGroup.setVisibility(View.VISIBLE);
                        }
                    } else {
                        adViewGroup.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * positionId is not used; there is one banner group for the whole class.
     */
    public static void setBannerVisible(final int positionId, final boolean visible) {

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerViewGroup != null) {
                    // The flag is only updated once init has set bannerViewGroup.
                    isBannerHide = !visible;
                    if (visible == true) {
                        bannerViewGroup.setVisibility(ViewGroup.VISIBLE);
                    } else {
                        bannerViewGroup.setVisibility(ViewGroup.GONE);
                    }
                }
            }
        });
    }

    public static void onDestroy() {
        AdUtil.clearAll();
    }

    // Native Express
    private static NativeExpressAD newNativeExpressAD(String adId, int positionId, boolean needClose, boolean needAutoShow, ADSize size) {
        // Each NativeExpressAD gets its own listener capturing adId, positionId, needClose and
        // needAutoShow, so every callback knows which position it belongs to.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, size, APPID, adId, newNativeExpressADListener(adId, positionId, needClose, needAutoShow));
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());


        return nativeExpressAD;
    }

    private static NativeExpressADView getNativeExpressADView(String adId, int positionId) {
        return nativeExpressADViewMap.get(positionId);
    }

    private static void setNativeExpressADView(String adId, int positionId, NativeExpressADView adView) {

        nativeExpressADViewMap.put(positionId, adView);
    }

    /**
     * Missing entries default to false, so positions never hidden count as shown.
     */
    private static Boolean getNativeExpressHide(String adId, int positionId) {
        Boolean ret = nativeExpressHideMap.get(positionId);
        if (ret == null) {
            ret = false;
        }
        return ret;
    }

    private static void setNativeExpressHide(String adId, int positionId, boolean hide) {
        nativeExpressHideMap.put(positionId, hide);
    }

    /**
     * Swaps in a freshly loaded view: the new one is added at index 0 and rendered before the
     * previous view for this position is removed and destroyed, and the map is pointed at the new
     * one last.
     */
    private static void showNativeExpressADView(final String adId, final int positionId, final NativeExpressADView adView) {

        ViewGroup nativeExpressViewGroup = getNativeExpressViewGroup(adId, positionId);
        Boolean hide = getNativeExpressHide(adId, positionId);
        if (hide == false && nativeExpressViewGroup.getVisibility() != View.VISIBLE) {
            nativeExpressViewGroup.setVisibility(View.VISIBLE);
        }

        // 视频类型的广告
        if (adView.getBoundData().getAdPatternType() == 2) {
            adView.setMediaListener(newNativeExpressMediaListener(adId, positionId));
        }
        FrameLayout adNativeView = nativeExpressViewGroup.findViewById(R.id.native_ad_view);

        //显示
        adNativeView.addView(adView, 0);
        adView.render();


        // This lookup still returns the previous view because the map is updated only afterwards;
        // moving setNativeExpressADView above it would make this code remove and destroy the view
        // just added.
        NativeExpressADView nativeExpressADView = getNativeExpressADView(adId, positionId);
        if (nativeExpressADView != null) {
            //先把原来的释放掉
            adNativeView.removeView(nativeExpressADView);
            nativeExpressADView.destroy();
        }
        setNativeExpressADView(adId, positionId, adView);
    }

    /**
     * Acts only when the stored view is the same object as adView, so a close callback from a view
     * already replaced does not detach the current one.
     */
    private static void didClosedNativeExpressADView(String adId, int positionId, NativeExpressADView adView) {
        NativeExpressADView nativeExpressADView = getNativeExpressADView(adId, positionId);
        if (nativeExpressADView == adView) {

            // With the slot empty, setNativeExpressVisible(true) leaves the group hidden until the
            // next load.
            setNativeExpressADView(adId, positionId, null);

            ViewGroup nativeExpressViewGroup = getNativeExpressViewGroup(adId, positionId);
            FrameLayout adNativeView = nativeExpressViewGroup.findViewById(R.id.native_ad_view);
            adNativeView.removeView(adView);
            if (nativeExpressViewGroup.getVisibility() != View.GONE) {
                nativeExpressViewGroup.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Creates one container per positionId on first use; the close listener captures the adId and
     * positionId of whichever call created it.
     */
    private static ViewGroup getNativeExpressViewGroup(final String adId, final int positionId) {
        ViewGroup viewGroup = nativeExpressViewGroupMap.get(positionId);
        if (viewGroup == null) {
            LayoutInflater inflater = LayoutInflater.from(context.getApplication());
            viewGroup = (ViewGroup) inflater.inflate(R.layout.ad_native_express, null);
            Button btn_close = viewGroup.findViewById(R.id.native_express_btn_close_1);
            if (btn_close != null) {
                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nativeExpressCloseOnClicked(adId, positionId);
                    }
                });
            }
            // Added to the container once per position and kept in the map; clearing only hides
            // it, so later loads reuse the same group.
            mainView.addView(viewGroup);
            nativeExpressViewGroupMap.put(positionId, viewGroup);
        }
        return viewGroup;
    }

    private static NativeExpressAD.NativeExpressADListener newNativeExpressADListener(final String adId, final int positionId, final boolean needClose, final boolean needAutoShow) {
        NativeExpressAD.NativeExpressADListener listener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Only the first view of the list is shown and an empty list is ignored;
                // newNativeExpressAD is called only from loadAndShowNativeExpress with true, so
                // the else branch, which posts a 200 showed event with the title or a 500 one for
                // an empty list, is not reached from this class.
                if (needAutoShow) {
                    if (list.size() > 0) {
                        NativeExpressADView nativeExpressADView = list.get(0);
                        showNativeExpressADView(adId, positionId, nativeExpressADView);
                    }
                } else {
                    if (list.size() > 0) {
                        String errorMsg = "";
                        NativeExpressADView nativeExpressADView = list.get(0);
                        AdData adData = nativeExpressADView.getBoundData();
                        String title = "";
                        if (adData != null) {
                            title = adData.getTitle();
                        }
                        EventItem event = new EventItem();
                        event.setInfo("ad.nativeExpressShowed", 200, getMsgResult(positionId, errorMsg, title));
                        EventBus.getDefault().post(event);
                    } else {
                        String errorMsg = "加载的原始模板广告数量为0";
                        EventItem event = new EventItem();
                        event.setInfo("ad.nativeExpressShowed", 500, getMsgResult(positionId, errorMsg, ""));
                        EventBus.getDefault().post(event);
                    }
                }
            }

            // A render failure is reported as a failed show, code 500, with the ad title when
            // bound data exists.
            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                AdData adData = nativeExpressADView.getBoundData();
                String title = "";
                if (adData != null) {
                    title = adData.getTitle();
                }
                String errorMsg = "原生模板广告渲染失败";
                EventItem event = new EventItem();
                event.setInfo("ad.nativeExpressShowed", 500, getMsgResult(positionId, errorMsg, title));
                EventBus.getDefault().post(event);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

                // After exposure the pre-exposure close button is hidden and either the
                // post-exposure close button (needClose) or the award area replaces it; the click
                // listener is re-attached on every exposure.
                ViewGroup nativeExpressViewGroup = getNativeExpressViewGroup(adId, positionId);
                Button btn_close = nativeExpressViewGroup.findViewById(R.id.native_express_btn_close_1);
                if (btn_close != null) {
                    btn_close.setVisibility(View.GONE);
                }

                RelativeLayout awardBtn = nativeExpressViewGroup.findViewById(R.id.native_express_btn_award);
                Button btn = nativeExpressViewGroup.findViewById(R.id.native_express_btn_close);
                if (needClose) {
                    btn.setVisibility(View.VISIBLE);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            nativeExpressCloseOnClicked(adId, positionId);
                        }
                    });
                    awardBtn.setVisibility(View.GONE);
                } else {
                    btn.setVisibility(View.GONE);
                    awardBtn.setVisibility(View.VISIBLE);
                }

                AdData adData = nativeExpressADView.getBoundData();
                String title = "";
                if (adData != null) {
                    title = adData.getTitle();
                }
                // On success errorMsg carries the view's size, e.g. "1080x480", so subscribers
                // learn the rendered dimensions.
                String errorMsg = nativeExpressADView.getWidth() + "x" + nativeExpressADView.getHeight();
                EventItem event = new EventItem();
                event.setInfo("ad.nativeExpressShowed", 200, getMsgResult(positionId, errorMsg, title));
                EventBus.getDefault().post(event);

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                AdData adData = nativeExpressADView.getBoundData();
                String title = "";
                if (adData != null) {
                    title = adData.getTitle();
                }
                String errorMsg = "";
                EventItem event = new EventItem();
                event.setInfo("ad.nativeExpressClicked", 200, getMsgResult(positionId, errorMsg, title));
                EventBus.getDefault().post(event);
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                // Detaches and hides the view before posting the closed event.
                didClosedNativeExpressADView(adId, positionId, nativeExpressADView);

                AdData adData = nativeExpressADView.getBoundData();
                String title = "";
                if (adData != null) {
                    title = adData.getTitle();
                }
                String errorMsg = "";
                EventItem event = new EventItem();
                event.setInfo("ad.nativeExpressClosed", 200, getMsgResult(positionId, errorMsg, title));
                EventBus.getDefault().post(event);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                // No fill is reported as a 500 showed event carrying the SDK error code.
                String errorMsg = "code=" + String.valueOf(adError.getErrorCode()) + ",msg=原生模板广告无填充";
                EventItem event = new EventItem();
                event.setInfo("ad.nativeExpressShowed", 500, getMsgResult(positionId, errorMsg, ""));
                EventBus.getDefault().post(event);
            }
        };

        return listener;
    }

    /**
     * Every callback is empty; showNativeExpressADView attaches this only to views whose pattern
     * type is 2.
     */
    private static NativeExpressMediaListener newNativeExpressMediaListener(String adId, int positionId) {
        NativeExpressMediaListener listener = new NativeExpressMediaListener() {

            @Override
            public void onVideoInit(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onVideoLoading(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {

            }

            @Override
            public void onVideoStart(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onVideoPause(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onVideoComplete(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {

            }

            @Override
            public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

            }

        };
        return listener;
    }

    /**
     * Called from click listeners, which run on the UI thread, so runOnUiThread inside
     * clearNativeExpress executes immediately and the view is destroyed before the closed event is
     * posted.
     */
    private static void nativeExpressCloseOnClicked(final String adId, final int positionId) {

        clearNativeExpress(adId, positionId);

        String errorMsg = "";
        EventItem event = new EventItem();
        event.setInfo("ad.nativeExpressClosed", 200, getMsgResult(positionId, errorMsg, ""));
        EventBus.getDefault().post(event);

    }

    // Banner
    private static BannerView getBannerView(final String adId, final int positionId) {

        // adId must be non-null since equals is called on it; against a null lastBannerAdId the
        // result is false, so the first call and any call after didClosedBannerView build a new
        // view.
        if (adId.equals(lastBannerAdId)) {
            return lastBannerView;
        }

        // Switching ids removes and destroys the previous view before the next is built, so this
        // method keeps at most one BannerView in the group.
        if (lastBannerView != null) {
            bannerViewGroup.removeView(lastBannerView);
            lastBannerView.destroy();
        }

        lastBannerAdId = adId;
        lastBannerView = new BannerView(context, com.qq.e.ads.banner.ADSize.BANNER, APPID, adId);
        lastBannerView.setRefresh(30);
        lastBannerView.setADListener(newBannerADListener(adId, positionId));
        //设置是否显示关闭按钮
        lastBannerView.setShowClose(true);
        //添加到bannerViewGroup
        bannerViewGroup.addView(lastBannerView, 0);

        return lastBannerView;
    }

    /**
     * Only resets fields and hides the group; clearBanner removes and destroys the view before
     * calling this.
     */
    private static void didClosedBannerView() {
        lastBannerView = null;
        lastBannerAdId = null;
        if (bannerViewGroup.getVisibility() != View.GONE) {
            bannerViewGroup.setVisibility(View.GONE);
        }
    }

    private static BannerADListener newBannerADListener(final String adId, final int positionId) {
        BannerADListener listener = new BannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                String errorMsg = "code=" + String.valueOf(error.getErrorCode()) + ",msg=横幅广告无填充";
                EventItem event = new EventItem();
                event.setInfo("ad.bannerShowed", 500, getMsgResult(positionId, errorMsg, ""));
                EventBus.getDefault().post(event);
            }

            @Override
            public void onADReceiv() {

            }

            @Override
            public void onADExposure() {
                String errorMsg = "";
                EventItem event = new EventItem();
                event.setInfo("ad.bannerShowed", 200, getMsgResult(positionId, errorMsg, ""));
                EventBus.getDefault().post(event);
            }

            @Override
            public void onADClicked() {
                String errorMsg = "";
                EventItem event = new EventItem();
                event.setInfo("ad.bannerClicked", 200, getMsgResult(positionId, errorMsg, ""));
                EventBus.getDefault().post(event);
            }

            @Override
            public void onADClosed() {
                // A close from the SDK goes through clearBanner, so the view is removed, destroyed
                // and forgotten, and the next loadAndShowBanner creates a new one.
                clearBanner();

                String errorMsg = "";
                EventItem event = new EventItem();
                event.setInfo("ad.bannerClosed", 200, getMsgResult(positionId, errorMsg, ""));
                EventBus.getDefault().post(event);
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {
            }


        };

        return listener;

    }

    // Interstitial
    private static InterstitialAD getInterstitialAD(final String adId) {

        // adId must be non-null; the first call, with lastInterstitialAdId still null, always
        // builds an instance.
        if (adId.equals(lastInterstitialAdId)) {
            return lastInterstitialAD;
        }

        // Switching ids closes and destroys the old instance first, so only one interstitial is
        // kept.
        if (lastInterstitialAD != null) {
            lastInterstitialAD.closePopupWindow();
            lastInterstitialAD.destroy();
        }

        lastInterstitialAdId = adId;
        // No listener is attached here; loadAndShowInterstitial sets it right after this returns.
        lastInterstitialAD = new InterstitialAD(context, APPID, adId);

        return lastInterstitialAD;
    }

    private static InterstitialADListener newInterstitialADListener(final String adId, final int positionId) {
        InterstitialADListener listener = new InterstitialADListener() {

            @Override
            public void onADReceive() {
                // Shows only while this listener's adId is still the current one, so a receive
                // callback for an id that has since been replaced does not call show on the newer
                // instance.
                if (adId.equals(lastInterstitialAdId) && lastInterstitialAD != null) {
                    //显示广告
                    lastInterstitialAD.show();

                }

            }

            @Override
            public void onNoAD(AdError error) {
                String errorMsg = "code=" + String.valueOf(error.getErrorCode()) + ",msg=插屏广告无填充";
                EventItem event = new EventItem();
                event.setInfo("ad.interstitialShowed", 500, getMsgResult(positionId, errorMsg, ""));
                EventBus.getDefault().post(event);
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {

                String errorMsg = "";
                EventItem event = new EventItem();
                event.setInfo("ad.interstitialShowed", 200, getMsgResult(positionId, errorMsg, ""));
                EventBus.getDefault().post(event);

            }

            @Override
            public void onADClicked() {

                String errorMsg = "";
                EventItem event = new EventItem();
                event.setInfo("ad.interstitialClicked", 200, getMsgResult(positionId, errorMsg, ""));
                EventBus.getDefault().post(event);

            }

            @Override
            public void onADLeftApplication() {

            }

            // Posts the closed event but keeps the instance, so a following load with the same
            // adId reuses it.
            @Override
            public void onADClosed() {
                String errorMsg = "";
                EventItem event = new EventItem();
                event.setInfo("ad.interstitialClosed", 200, getMsgResult(positionId, errorMsg, ""));
                EventBus.getDefault().post(event);
            }
        };

        return listener;

    }

}
