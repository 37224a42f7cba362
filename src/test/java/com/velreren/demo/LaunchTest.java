/*
 * Checks that launching AppActivity under MyApplication builds the whole app. The game's GL
 * surface view is the first child of the frame inside the content view, and the web view, the two
 * login SDK handles and a non-empty push token are in place. The activity is then taken through
 * pause, stop and destroy to show that teardown completes.
 */
package com.velreren.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.velreren.AppTestCase;
import com.velreren.util.JNI;
import com.velreren.util.QQ;
import com.velreren.util.WeChat;
import com.velreren.util.umeng.UmengPush;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The README's start command: the app starts with every component set up. */
public class LaunchTest extends AppTestCase {

    @Test
    public void startsWithTheGameViewInTheFrameLayout() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view's first child is the app's frame, and the game view must be that
        // frame's first child.
        ViewGroup frame = (ViewGroup) content.getChildAt(0);
        assertTrue(frame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertNotNull(JNI.getInstance().getWebview());
        assertNotNull(WeChat.getApi());
        assertNotNull(QQ.getTencent());
        // An empty token would mean push registration never ran during startup.
        assertFalse(UmengPush.getToken().isEmpty());

        // Prints the Lua calls made during launch so they can be seen in the test output.
        System.out.println("AppActivity resumed; Lua bridge calls: " + luaCalls());
        controller.pause().stop().destroy();
        assertTrue(activity.isDestroyed());
    }
}
