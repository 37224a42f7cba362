/*
 * Wraps the Tencent QQ SDK for sharing to QQ friends and QZone using static state. init must run
 * first to store the Activity and create the Tencent instance, which the share methods and
 * onActivityResult then use. Each share passes a BaseUiListener that turns the SDK's complete,
 * error or cancel callback into an EventItem keyed EVENT_QQ_INVITE_RESULT with the matching
 * NativeEvent code. The listener posts that item on the default EventBus and shows a toast on the
 * UI thread. Because the Activity is held statically, a later init changes the Activity every
 * listener uses from then on.
 */
package com.velreren.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;

/**
 * QQ 分享
 */

public class QQ {
    private static final String APP_ID = "YOUR_QQ_APP_ID";
    private static Tencent tencent;
    /**
     * The Activity passed to init; used by the share calls and by the listener's toasts.
     */
    private static Activity context;

    public static Tencent getTencent() {
        return tencent;
    }
    /**
     * 初始化
     */
    public static void init(Activity context) {
        QQ.context = context;
        tencent = Tencent.createInstance(APP_ID, QQ.context);
    }

    /**
     * on activityResult
     */
    public static void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        // Forwards the result so the SDK can deliver it to the listener passed with the share;
        // requires init to have run.
        tencent.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * QQ 分享
     */
    public static void share2Friends(String title, String summary, String imageURL, String targetURL) {

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        // Any empty or null argument is replaced with a built-in default, so the share always
        // carries a title, summary, target and image. The app name comes from Util.getAppName.
        params.putString("title", TextUtils.isEmpty(title) ? "朋友，快来打麻将啦" : title);
        params.putString("summary", TextUtils.isEmpty(summary) ? "朋友，快来打麻将啦" : summary);
        params.putString("targetUrl", TextUtils.isEmpty(targetURL) ? "http://share.example:10088/game/game.html": targetURL);
        params.putString("imageUrl", TextUtils.isEmpty(imageURL) ? "http://res.example/game/res/icon_img/icon1.png" : imageURL);
        params.putString("appName", Util.getAppName(context));

        tencent.shareToQQ(context, params, new BaseUiListener());
    }

    /**
     * QQ 空间分享
     */
    public static void share2QZone(String title, String summary, String imageURL, String targetURL) {

        Bundle params = new Bundle();
        // No defaults are applied here. The single image URL is sent as a one-element string list
        // under imageUrl.
        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(imageURL);
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetURL);
        params.putStringArrayList("imageUrl", imageList);

        tencent.shareToQzone(context, params, new BaseUiListener());
    }

    static class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            EventItem eventItem = new EventItem();
            // Success carries an empty message; onError sends the SDK's errorMessage and onCancel
            // a fixed text, all under the same event key.
            eventItem.setInfo(NativeEvent.EVENT_QQ_INVITE_RESULT, NativeEvent.CODE_SUCCESS, "");
            EventBus.getDefault().post(eventItem);
            // The event is posted first; the toast is queued through runOnUiThread so it runs on
            // the UI thread whatever thread delivers the callback.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onError(final UiError e) {
            EventItem eventItem = new EventItem();
            eventItem.setInfo(NativeEvent.EVENT_QQ_INVITE_RESULT, NativeEvent.CODE_FAILED, e.errorMessage);
            EventBus.getDefault().post(eventItem);
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onCancel() {
            EventItem eventItem = new EventItem();
            eventItem.setInfo(NativeEvent.EVENT_QQ_INVITE_RESULT, NativeEvent.CODE_CANCEL, "用户取消");
            EventBus.getDefault().post(eventItem);
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "用户取消", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
