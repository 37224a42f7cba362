/*
 * Holds the string keys that name events passed between this code and the rest of the program,
 * plus three integer result codes. Each key is a dotted value whose part before the dot groups it
 * (push, update, app, profile, recorder, ad, on). Nothing here has behavior. Classes such as QQ
 * pair a key with a code in an EventItem and post it on EventBus, so a receiver matches on the
 * exact string; changing a value breaks any side that still expects the old text.
 */
package com.velreren.util;

/**
 * Has no instance state; every member is a static final constant.
 */
public class NativeEvent {

    /**
     * Alias, tag and weighted-tag keys come in add, set, delete and get forms. Every value in the
     * class differs from the others, which keeps dispatch on the string unambiguous.
     */
    public static final String PUSH_ADD_ALIAS = "push.add_alias";
    public static final String PUSH_SET_ALIAS = "push.set_alias";
    public static final String PUSH_DELETE_ALIAS = "push.delete_alias";
    public static final String PUSH_ADD_TAGS = "push.add_tags";
    public static final String PUSH_DELETE_TAGS = "push.delete_tags";
    public static final String PUSH_GET_TAGS = "push.get_tags";
    public static final String PUSH_ADD_WEIGHTED_TAGS = "push.add_weighted_tags";
    public static final String PUSH_DELETE_WEIGHTED_TAGS = "push.delete_weighted_tags";
    public static final String PUSH_GET_WEIGHTED_TAGS = "push.get_weighted_tags";

    /**
     * Update keys cover the download lifecycle (start, progress, pause, fail, finished) plus the
     * not and respondeInfo outcomes; EVENT_UPDATE_UMENG uses the app prefix rather than update.
     */
    public static final String EVENT_UPDATE_NOT = "update.not";
    public static final String EVENT_UPDATE_RESPONDEINFO = "update.respondeInfo";
    public static final String EVENT_UPDATE_DOWNLOAD_UPDATE_PROGRESS = "update.downloadUpdateProgress";
    public static final String EVENT_UPDATE_DOWNLOAD_START = "update.downloadStart";
    public static final String EVENT_UPDATE_DOWNLOAD_FINISHED = "update.downloadFinished";
    public static final String EVENT_UPDATE_DOWNLOAD_PAUSE = "update.downloadPause";
    public static final String EVENT_UPDATE_DOWNLOAD_FAIL = "update.downloadFail";
    public static final String EVENT_UPDATE_UMENG = "app.update_umeng"; // umeng是否更新

    public static final String EVENT_APP_AUTHORIZE_FINISHED = "app.authorizeFinished";
    public static final String EVENT_APP_AUTHORIZE_SWITCHACCOUNT_FINISHED = "app.authorizeSwitchAccountFinished";
    public static final String EVENT_APP_AUTHORIZE_EXIT = "app.authorizeExit";
    public static final String EVENT_APP_ENTER_SCENE = "app.enterScene";
    public static final String EVENT_APP_EXIT = "app.exit";

    public static final String EVENT_UPLOADHEAD = "profile.uplaodHead";

    public static final String RECORD_START_EVENT = "recorder.recordStart";
    public static final String RECORD_FINISH_EVENT = "recorder.recordFinish";

    // -------------------广告-------------------------------------
    public static final String EVENT_AD_INTERSTITIALSHOWED = "ad.interstitialShowed";
    public static final String EVENT_AD_INTERSTITIALCLICKED = "ad.interstitialClicked";
    public static final String EVENT_AD_INTERSTITIALCLOSED = "ad.interstitialClosed";

    public static final String EVENT_AD_BANNERSHOWED = "ad.bannerShowed";
    public static final String EVENT_AD_BANNERCLICKED = "ad.bannerClicked";
    public static final String EVENT_AD_BANNERCLOSED = "ad.bannerClosed";

    // 分享回调
    public static final String EVENT_SHARE_RESULT = "on.share_result";
    /**
     * The share and invite keys use the on prefix. QQ posts EVENT_QQ_INVITE_RESULT from every
     * share callback, for QZone shares as well as friend shares.
     */
    public static final String EVENT_QQ_INVITE_RESULT = "on.qq_invite_result";
    public static final String EVENT_WX_INVITE_RESULT = "on.wx_invite_result";
    /**
     * These codes travel with the on.* results: QQ sends CODE_SUCCESS from onComplete, CODE_CANCEL
     * from onCancel and CODE_FAILED from onError, so a receiver can branch on the integer alone.
     */
    public static final int CODE_FAILED = 500;
    public static final int CODE_CANCEL = 201;
    public static final int CODE_SUCCESS = 200;

    public static final String EVENT_NETWORK_STATUS =  "on.network_status";

    /**
     * Native template ad keys and plain native ad keys share the same loaded, showed, clicked and
     * closed set, differing only in the nativeExpress versus native stem.
     */
    public static final String EVENT_AD_NATIVEEXPRESSLOADED = "ad.nativeExpressLoaded"; // 原生模板广告加载完毕消息
    public static final String EVENT_AD_NATIVEEXPRESSSHOWED = "ad.nativeExpressShowed"; // 原生模板广告展示消息
    public static final String EVENT_AD_NATIVEEXPRESSCLICKED = "ad.nativeExpressClicked"; // 原生模板广告点击消息
    public static final String EVENT_AD_NATIVEEXPRESSCLOSED = "ad.nativeExpressClosed"; // 原生模板广告关闭消息

    public static final String EVENT_AD_NATIVELOADED = "ad.nativeLoaded"; // 原生广告加载完毕消息
    public static final String EVENT_AD_NATIVESHOWED = "ad.nativeShowed"; // 原生广告展示消息
    public static final String EVENT_AD_NATIVECLICKED = "ad.nativeClicked"; // 原生广告点击消息
    public static final String EVENT_AD_NATIVECLOSED = "ad.nativeClosed"; // 原生广告关闭消息

}
