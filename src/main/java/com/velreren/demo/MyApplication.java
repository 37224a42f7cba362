/*
 * Sets up the app process: it records the launch time and calls the pay and authorize setup hooks
 * around the framework's own attachBaseContext and onCreate. The back-half hooks and the ad SDK
 * run only in the main process, whose name equals the package name. UmengAgent is set up in every
 * process with a secret read from manifest meta-data.
 */
package com.velreren.demo;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.velreren.authorize.Authorize;
import com.velreren.pay.PayAgent;
import com.velreren.util.AdUtil;
import com.velreren.util.umeng.UmengAgent;

import java.util.Iterator;
import java.util.List;

public class MyApplication extends Application {
    public static long LAUNCHTIME = 0L;
    private static final String TAG = MyApplication.class.getName();

    @Override
    public void onCreate() {
        LAUNCHTIME = System.currentTimeMillis();
        // The head hooks run before super.onCreate, and the back hooks run after it.
        PayAgent.initOnCreateHead(this);
        Authorize.getInstance().initOnCreateHead(this);

        super.onCreate();

        String currentProcessName = getCurrentProcessName(getApplicationContext());
        String packageName = getPackageName();
        // An unknown process name is "", so those setups are skipped in that case.
        if (currentProcessName.equals(packageName)) {
            PayAgent.initOnCreateBack(this);
            Authorize.getInstance().initOnCreateBack(this);
            AdUtil.initSDK(this);
        }
        UmengAgent.init(this, getApplicationMetaData("UMENG_MESSAGE_SECRET"));
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Gets the raw base context before the Application is attached to it.
        Authorize.getInstance().initAttachContext(base);
        super.attachBaseContext(base);
    }

    /**
     * Finds the entry whose pid matches this process; returns "" when the list is null, empty or
     * has no match.
     */
    public static String getCurrentProcessName(Context context) {

        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();

        if (procList != null && procList.size() > 0) {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = procList.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return "";
    }

    /**
     * Returns null when the key is absent, when the app has no meta-data bundle (the exception is
     * caught), or when the lookup fails.
     */
    private String getApplicationMetaData(String name) {
        String retVal = null;
        try {
            ApplicationInfo appInfo = getPackageManager().
                    getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            retVal = bundle.getString(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

}
