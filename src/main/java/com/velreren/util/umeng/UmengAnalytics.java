/*
 * Gives the app one static call for each kind of analytics event: activity lifecycle, page start
 * and end, bonus, purchase, item use, payment, player profile and level, sign-in, and custom
 * events with begin and end pairs. UmengAgent calls init after configuring the SDK. The class has
 * no fields, so the methods share no state and need no call order among themselves.
 */
package com.velreren.util.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class UmengAnalytics {

    public static void init(Application app) {

    }

    public static void onStart() {

    }

    public static void onResume(Activity activity) {

    }

    public static void onPause(Activity activity) {

    }

    public static void onPageStart(String sceneName) {

    }

    public static void onPageEnd(String sceneName) {

    }

    public static void bonus(String item, int count, int level, int type) {

    }

    public static void buy(String item, int count, int money) {

    }

    public static void onProfileSignIn(String provider, String userId) {

    }

    public static void pay(double money, String item, int count, double price, int channel) {

    }

    public static void setPlayerInfo(String provider, int id, int level, String userId) {

    }

    public static void setPlayerLevel(int id) {

    }

    public static void use(String item, int count, int price) {

    }

    public static void onEventBegin(Context context, String id,String label) {

    }

    public static void onEventEnd(Context context, String id,String label) {

    }

    public static void onEvent(Context context, String id,String label) {

    }
}
