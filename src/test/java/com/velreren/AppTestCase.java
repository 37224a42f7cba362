package com.velreren;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velreren.demo.AppActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does (MyApplication, then AppActivity resumed) and reads what reached Lua. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume, so every test begins with a
        // resumed AppActivity.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        // Skipped for tests that have already destroyed the activity themselves.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** The Lua calls so far, oldest first, as "Event_callBack(id|code|msg)" or "Pay_callBack(...)". */
    protected static List<String> luaCalls() {
        List<String> calls = new ArrayList<>();
        // The bridge's Lua calls are read back from the log under its tag. The list is empty when
        // nothing was logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
            calls.add(item.msg);
        }
        return calls;
    }

    /** The latest Lua call that starts with the prefix, or null. */
    protected static String lastLuaCall(String prefix) {
        // Each match overwrites the previous one, so the last match wins.
        String found = null;
        for (String call : luaCalls()) {
            if (call.startsWith(prefix)) {
                found = call;
            }
        }
        return found;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // The main looper is idled before every check so work posted from background threads
            // runs. The 20 ms sleep gives those threads time.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Once interrupted, later sleeps return at once, so the loop spins until the
                // condition holds or the deadline passes.
                Thread.currentThread().interrupt();
            }
        }
        // Throws an AssertionError.
        fail("timed out");
    }
}
