/*
 * Checks local notifications from end to end. JNI.device_notification saves a message and starts
 * JMNotificationService, and the test builds that service from the started intent. The service
 * either posts a due message or drops it from the stored list, depending on whether the app looks
 * to be in the background. The stored list is read back as JSON through the preferences, and the
 * sent and clicked records are read through JNI. Each test first clears all notifications so no
 * earlier message leaks in.
 */
package com.velreren.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.velreren.AppTestCase;
import com.velreren.demo.AppActivity;
import com.velreren.util.JNI;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

/** Local notifications, through JMNotificationService and JMNotificationReceiver run as Android does. */
public class NotificationTest extends AppTestCase {

    /**
     * Initialised when the test instance is created, before any test method runs, from the
     * application the runner has already set up.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityManager am = app.getSystemService(ActivityManager.class);

    /**
     * device_notification must run first: this takes the service intent it started and runs one
     * start command, with start id 1, on a service built from it.
     */
    private ServiceController<JMNotificationService> startService() {
        Intent intent = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(JMNotificationService.class, intent).create().startCommand(0, 1);
    }

    /**
     * True when the saved message list holds a message with this title; the list is read back as
     * JSON from the notification preferences each time it is called.
     */
    private boolean saved(String title) {
        String json = JMNotificationPreferences.getContent(app, JMNotificationManager.MESSAGE_LIST_KEY);
        for (JMNotificationMessage message : JMNotificationManager.convertMessageFromJson(json)) {
            if (message.getTitle().equals(title)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aDueMessageIsPostedAndItsClickRelaunchesTheApp() throws Exception {
        JNI.device_clearAllNotification();
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        // A cached importance for the app's own process makes the app look backgrounded, which the
        // test needs for a message to be posted.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(process));

        assertTrue(JNI.device_notification("Title", "Text", 0));
        ServiceController<JMNotificationService> service = startService();
        ShadowNotificationManager nm = shadowOf(app.getSystemService(NotificationManager.class));
        // The message is posted away from the test thread, so the test waits for the sent record
        // to name it before counting notifications.
        waitUntil(() -> JNI.device_getNotificationSent().contains("Title"));
        assertEquals(1, nm.size());
        Notification notification = nm.getAllNotifications().get(0);
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text", notification.extras.getString(Notification.EXTRA_TEXT));

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, JMNotificationService.class);
        // The service is listed as running before the click, as it would be while the app is
        // alive.
        shadowOf(am).setServices(Collections.singletonList(running));
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(JNI.device_getNotificationClicked().contains("\"title\":\"Title\""));
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // The click schedules an alarm instead of starting the activity at once, and the alarm's
        // saved intent must name AppActivity.
        Intent launch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());

        JNI.device_clearNotificationSent();
        JNI.device_clearNotificationClicked();
        // Once cleared, the sent and clicked records read as empty strings, not null.
        assertEquals("", JNI.device_getNotificationSent());
        assertEquals("", JNI.device_getNotificationClicked());
        JNI.device_clearAllNotification();
        assertEquals(0, nm.size());
        service.destroy();
    }

    @Test
    public void inTheForegroundNothingIsPostedAndALaterMessageWaits() {
        JNI.device_clearAllNotification();
        assertTrue(JNI.device_notification("Later", "Text", 3600));
        // A second message with the same title and delay is refused while the first is still
        // saved.
        assertFalse(JNI.device_notification("Later", "Text", 3600));
        assertTrue(JNI.device_notification("Now", "Text", 0));
        ServiceController<JMNotificationService> service = startService();
        // No process list is set here, unlike the test above. The due message "Now" leaves the
        // saved list without being posted, while "Later", due in an hour, stays.
        waitUntil(() -> !saved("Now"));
        assertTrue(saved("Later"));
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
        assertEquals("", JNI.device_getNotificationSent());

        JNI.device_clearAllNotification();
        assertTrue(JMNotificationManager.getInstance().getMessageList().isEmpty());
        service.destroy();
    }
}
