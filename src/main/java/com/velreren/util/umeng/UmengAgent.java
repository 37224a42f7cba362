/*
 * Configures the Umeng SDK for a phone device with encryption enabled and the given key, then runs
 * push and analytics setup in that order.
 */
package com.velreren.util.umeng;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;

public class UmengAgent {

    public static void init(Application context, String umengKey) {
        UMConfigure.setEncryptEnabled(true);
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, umengKey);
        UmengPush.init(context);
        UmengAnalytics.init(context);
    }
}
