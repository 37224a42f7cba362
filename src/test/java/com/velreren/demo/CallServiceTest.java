/*
 * Checks the customer-service call: with a known SIM operator, JNI.device_callService opens the
 * dialer and adds a floating window with the player's account and version, and the window goes
 * when the activity comes back to the front. With no operator the call is refused and nothing
 * starts. The floatView helper finds that window among the window manager's root views, so both
 * tests can check whether it is present.
 */
package com.velreren.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.lanneRia.R;
import com.velreren.AppTestCase;
import com.velreren.util.JNI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The customer-service call dials and shows the player's account over the dialer. */
public class CallServiceTest extends AppTestCase {

    @Test
    public void dialsTheServiceAndShowsTheAccountOverTheDialer() {
        // An operator code must be set before the call, because the second test shows an empty
        // operator makes device_callService return false.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("46000");
        assertTrue(JNI.device_callService(10086, "400-123-4567"));

        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dashes in the number given to the call are gone from the tel: URI, so "400-123-4567"
        // becomes "tel:4001234567".
        assertEquals("tel:4001234567", dial.getDataString());
        View floatView = floatView();
        assertEquals("游戏账号：10086", ((TextView) floatView.findViewById(R.id.uid)).getText().toString());
        assertEquals("游戏版本：V1.0.0", ((TextView) floatView.findViewById(R.id.version)).getText().toString());

        // Going to the background and back is what dismisses the floating window, as a player
        // returning from the dialer would do.
        controller.pause().resume();
        // Runs the work the resume queued on the main looper, so the window has been removed
        // before the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(floatView());
    }

    @Test
    public void refusesTheCallWithoutAKnownOperator() {
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("");
        assertFalse(JNI.device_callService(10086, "400-123-4567"));
        // A refused call must not leave any started activity or floating window behind.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(floatView());
    }

    /**
     * Returns the first window root holding the R.id.uid view, or null when no window has one.
     */
    private static View floatView() {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root.findViewById(R.id.uid) != null) {
                return root;
            }
        }
        return null;
    }
}
