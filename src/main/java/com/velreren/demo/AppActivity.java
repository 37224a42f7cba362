/*
 * Hosts the Cocos2d-x game. It records itself as the static instance, sets up the SDK wrappers
 * once in onCreate, and then forwards lifecycle callbacks, new intents and activity results to
 * them. The Back key first closes a web view opened through JNI. createFloatView can place an
 * overlay with the account and version over other windows; when callout is true, the next onResume
 * removes it. createShortCut asks the launcher for a home-screen shortcut only once, using a
 * preference flag.
 */
package com.velreren.demo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.authorize.Authorize;
import com.velreren.pay.PayAgent;
import com.velreren.speech.SpeechRecorder;
import com.velreren.util.AdUtil;
import com.velreren.util.JNI;
import com.velreren.util.QQ;
import com.velreren.util.UpdateAPK;
import com.velreren.util.WeChat;
import com.velreren.util.umeng.UmengAnalytics;
import com.velreren.util.umeng.UmengPush;
import com.lanneRia.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {

    private static AppActivity instance;
    private final String TAG = AppActivity.class.getName();


    public static AppActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInstance returns this activity from here on, including during the init calls below.
        instance = this;
        initGameComponents();
        // Keeps the screen on for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    private void initGameComponents() {
        UmengPush.onStart();
        UmengAnalytics.onStart();

        JNI.init(this);

        WeChat.init(this);
        QQ.init(this);
        UpdateAPK.getInstance().init(this);
        Authorize.getInstance().init(this);
        PayAgent.initAgent(this);
        SpeechRecorder.getInstance().init(this);
        // mFrameLayout comes from Cocos2dxActivity and is available here because super.onCreate
        // has already run.
        AdUtil.init(this, mFrameLayout);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Requests sensor landscape on every configuration change, before the framework handles
        // the change.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onStart() {
        super.onStart();
        Authorize.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Authorize.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengAnalytics.onResume(this);
        // Removes the overlay only while both the view and the WindowManager are set, then drops
        // both references so a second removal can't happen.
        if (callout) {
            callout = false;
            if (mFloatLayout != null && mWindowManager != null) {
                mWindowManager.removeView(mFloatLayout);
            }
            mFloatLayout = null;
            mWindowManager = null;
        }
        Authorize.getInstance().onResume(this);

        PayAgent.onResume(this);
        // When PayAgent asks for it, this blocks the UI thread for one second, runs the
        // framework's onResume a second time and clears the flag so it happens once.
        if (PayAgent.needResumeAgain) {
            try {
                Thread.sleep(1000);
                super.onResume();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            PayAgent.needResumeAgain = false;
        }
        UpdateAPK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengAnalytics.onPause(this);
        Authorize.getInstance().onPause(this);
        PayAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Authorize.getInstance().onStop(this);
        PayAgent.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Authorize.getInstance().onDestroy(this);
        UpdateAPK.getInstance().onDestroy();
        PayAgent.onDestroy(this);
        JNI.onDestroy(this);
        AdUtil.onDestroy();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Authorize.getInstance().onNewIntent(this, intent);
        PayAgent.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QQ.onActivityResult(this, requestCode, resultCode, data);
        Authorize.getInstance().onActivityResult(this, requestCode, resultCode, data);
        PayAgent.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Authorize.getInstance().onAttachedToWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back is consumed only when a web view is showing; any other key, or Back without a
            // web view, gets default handling.
            if (JNI.webView_show()) {
                JNI.webView_remove();
                ret = true;
            }
        }

        if (!ret) {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Arguments are red, green, blue, alpha, depth and stencil bits: a 565 color buffer with
        // no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    private LinearLayout mFloatLayout;
    private WindowManager mWindowManager;
    public boolean callout = false;

    /**
     * Adds a centered, wrap-content, non-focusable TYPE_PHONE overlay. The view and WindowManager
     * are kept in fields so onResume can remove the overlay later.
     */
    public void createFloatView(String gameid, String gameversion) {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.CENTER;
        wmParams.x = 0;
        wmParams.y = 0;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mFloatLayout = (LinearLayout) LayoutInflater.from(getApplication()).inflate(R.layout.float_layout, null);
        TextView uid = mFloatLayout.findViewById(R.id.uid);
        uid.setText("游戏账号："+gameid);
        TextView version = mFloatLayout.findViewById(R.id.version);
        version.setText("游戏版本：V" + gameversion);
        mWindowManager.addView(mFloatLayout, wmParams);
    }


    private void createShortCut() {
        SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
        // The flag defaults to true and is set to false after the broadcast, so the request is
        // sent once per install.
        boolean createShortcut = sp.getBoolean("createShortcut", true);
        if (createShortcut) {
            Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // "duplicate" false asks the launcher not to add a second copy of this shortcut.
            shortcutIntent.putExtra("duplicate", false);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(com.velreren.MiddleSDK.R.string.app_name));
            Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), com.velreren.MiddleSDK.R.drawable.icon);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(getApplicationContext(), AppActivity.class));
            sendBroadcast(shortcutIntent);
            sp.edit().putBoolean("createShortcut", false).apply();
        }
    }
}
