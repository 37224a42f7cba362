/*
 * Checks the device, config and app facts Lua reads through JNI: config keys, IMEI, version,
 * screen size, clipboard, vibration, storage paths, network type and installed apps. The UDID test
 * clears the ids that UUID and OldUUID cache in memory, so each call reads or writes the
 * INSTALLATION file again. It covers a new id, an id taken over from OldUUID's file, and an id
 * kept in the app's own files when storage is read-only.
 */
package com.velreren.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.velreren.AppTestCase;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Config, apps installed and device info, read through JNI as Lua reads them. */
public class DeviceTest extends AppTestCase {

    @Test
    @Config(qualifiers = "w640dp-h360dp-xhdpi")
    public void configAndDeviceInfoComeFromTheSettingsAndTheDevice() {
        // The key "lo" resolves to its configured value, so the default "x" is not used.
        assertEquals("http://int.dpool.sina.com.cn/iplookup/iplookup.php", JNI.config_getStringForKey("lo", "x"));
        // CHANNEL_ID is not among the string config keys, yet the channel id is still read
        // elsewhere as 1000.
        assertEquals("x", JNI.config_getStringForKey("CHANNEL_ID", "x"));
        assertEquals(1000, JNI.device_getChannelId());

        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("864000000000001");
        assertEquals("864000000000001", JNI.device_getIMEI());
        assertEquals("1.0.0", JNI.device_getVersion());
        assertEquals(1, JNI.device_getVersionCode());
        assertEquals("快手麻将", JNI.app_getAppName());
        assertEquals("com.velreren.quickmj.godhand", JNI.app_getPackageName());
        assertEquals(Build.MODEL, JNI.device_getDeviceName());
        // The qualifiers give 640x360 dp at xhdpi, a density of 2, so the screen is 1280x720
        // pixels and 10 dip becomes 20 px.
        assertEquals(Build.MODEL + "|" + Build.VERSION.RELEASE + "|1280x720", JNI.device_getDeviceInfo());
        assertEquals(20, JNI.native_dip2px(10));
        int duration = JNI.app_getLaunchDuration();
        // Taken as the time since launch, it must be non-negative and under ten minutes (600000).
        assertTrue(duration >= 0 && duration < 600000);

        // The clipboard is empty at the start.
        assertEquals("", JNI.device_getPasteString());
        assertTrue(JNI.device_copyString("房间 123"));
        assertEquals("房间 123", JNI.device_getPasteString());
        JNI.device_vibrate(300);
        assertEquals(300, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Both paths sit under the external storage root only while it is mounted, which is set
        // just above.
        assertEquals(sd + "/.data_secure/", JNI.device_getUserDataSavePath());
        assertEquals(sd + "/ddz/image/", JNI.device_getExternalStorageDirectory());
    }

    @Test
    public void networkTypeFollowsTheActiveNetwork() {
        ShadowConnectivityManager connectivity = shadowOf(activity.getSystemService(ConnectivityManager.class));
        // Each row gives a connection type, a mobile subtype and the network type expected. A 5G
        // subtype and ethernet both come out as unknown.
        int[][] cases = {
            {ConnectivityManager.TYPE_WIFI, 0, JNI.NETWORK_WIFI},
            {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, JNI.NETWORK_4G},
            {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPAP, JNI.NETWORK_3G},
            {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, JNI.NETWORK_2G},
            {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, JNI.NETWORK_UNKNOWN},
            {ConnectivityManager.TYPE_ETHERNET, 0, JNI.NETWORK_UNKNOWN},
        };
        for (int[] c : cases) {
            connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    c[0], c[1], true, NetworkInfo.State.CONNECTED));
            assertEquals(c[2], JNI.app_getNetworkType());
            assertTrue(JNI.app_isNetworkConnected());
        }
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(JNI.app_isNetworkConnected());
        connectivity.setActiveNetworkInfo(null);
        // With no active network at all, the APN type reads as NETWORK_NOTHING.
        assertEquals(JNI.NETWORK_NOTHING, JNI.device_getApnType());
        assertFalse(JNI.app_isNetworkConnected());
    }

    @Test
    public void udidIsKeptInTheInstallationFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File installation = new File(Util.getSavePath(activity), "INSTALLATION");
        try {
            // no device id: a random id, written once and read back afterwards
            forgetId(UUID.class);
            String udid = JNI.device_getUDID();
            // With no device id set, a new id starts with "install-" and is written to the file.
            assertTrue(udid, udid.startsWith("install-"));
            assertEquals(udid, new String(Files.readAllBytes(installation.toPath())));
            forgetId(UUID.class);
            assertEquals(udid, JNI.device_getUDID());
            // OldUUID reports the string "null" when it has no id.
            assertEquals("null", JNI.device_getOldUUID());

            // the file an older version wrote through OldUUID is taken over
            assertTrue(installation.delete());
            forgetId(UUID.class);
            forgetId(OldUUID.class);
            String old = OldUUID.getInstallationUUID(activity);
            // OldUUID writes its own file and makes an id that differs from the deleted one.
            assertNotEquals(udid, old);
            assertEquals(old, JNI.device_getUDID());

            // storage that can only be read: the id is kept in the app's own files
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
            forgetId(UUID.class);
            String local = JNI.device_getUDID();
            // With read-only storage the id is written under .data_secure in the app's files
            // directory.
            assertEquals(local, new String(Files.readAllBytes(new File(activity.getFilesDir(), ".data_secure/INSTALLATION").toPath())));
        } finally {
            // OldUUID's cached id is cleared even on failure, so it cannot carry over into other
            // tests.
            forgetId(OldUUID.class);
        }
    }

    @Test
    public void installCheckAndMarketLink() {
        PackageInfo market = new PackageInfo();
        market.packageName = "com.example.market";
        shadowOf(activity.getPackageManager()).installPackage(market);
        // The "weixin" key is not installed here, so it checks false.
        assertFalse(JNI.apk_checkInstall("weixin"));
        assertTrue(JNI.apk_checkInstall("com.example.market"));
        assertFalse(JNI.apk_checkInstall("com.example.none"));
        assertFalse(JNI.apk_checkInstall(""));

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        String url = "market://details?id=com.velreren.quickmj.godhand";
        // With no matching market installed, no activity is started and false is returned.
        assertFalse(JNI.rateToMarketApp(url, "com.example.none"));
        assertNull(app.getNextStartedActivity());
        assertTrue(JNI.rateToMarketApp(url, "com.example.market"));
        Intent intent = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
        // The view intent is pinned to the chosen market package.
        assertEquals("com.example.market", intent.getPackage());
    }

    /** Drops the id a class keeps in memory, as a new process would start without it. */
    private static void forgetId(Class<?> keeper) throws Exception {
        // Each id keeper caches its id in a static field named sID; setting it to null makes the
        // next read go back to storage.
        Field id = keeper.getDeclaredField("sID");
        id.setAccessible(true);
        id.set(null, null);
    }
}
