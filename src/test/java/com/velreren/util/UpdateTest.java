/*
 * Tests the in-app APK update: JNI update_* calls queue a download, runService starts
 * DownloadService by hand from the intent the app asked Android to start, and a local HttpServer
 * serves the APK bytes. Progress, pauses, failures and completion are read back from the update.*
 * Event_callBack strings sent to Lua. A full (non-range) response holds its second half until the
 * release latch is counted down, so tests can see a half-written file, pause, and resume with a
 * Range request. The expected file is the APK's MD5 hex followed by godhand.apk, under the
 * Download folder of external storage.
 */
package com.velreren.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.velreren.AppTestCase;
import com.velreren.demo.AppActivity;
import com.velreren.util.providers.DownloadManager;
import com.velreren.util.providers.downloads.DownloadService;
import com.velreren.util.providers.downloads.Downloads;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The new APK comes over HTTP through the app's download provider and service. */
public class UpdateTest extends AppTestCase {

    /**
     * Prefix shared by every update event that the tests look for.
     */
    private static final String EVENT = "Event_callBack(update.";
    /**
     * Counted down at most once; after that, no full response waits any more.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * One entry per request, "null" when no Range header was sent. It is written from the server's
     * handler thread while the test thread reads it.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private byte[] apk;
    private String url;
    private String md5;
    private File file;

    /** Serves the resource apk; a whole answer holds its second half back until released. */
    @Before
    public void serve() throws Exception {
        apk = Files.readAllBytes(Paths.get("target/godhand.ap_"));
        // Integer division, so for a 1001-byte file the first part is 500 bytes and the rest is
        // 501.
        int half = apk.length / 2;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/godhand.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // 200 for a whole answer, 206 for a range, with a length of only the bytes still to
            // come; for 1000 bytes from 500, that is 206 and 500.
            exchange.sendResponseHeaders(from == 0 ? 200 : 206, apk.length - from);
            OutputStream out = exchange.getResponseBody();
            if (from == 0) {
                out.write(apk, 0, half);
                // The flush pushes the first half to the client before the handler blocks, so the
                // file can reach exactly half while the rest is held back.
                out.flush();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    // HttpHandler.handle may throw IOException, so the interrupt is wrapped to
                    // leave the lambda.
                    throw new IOException(e);
                }
                // Resumes from the held-back point, so a whole answer still totals apk.length
                // bytes.
                from = half;
            }
            out.write(apk, from, apk.length - from);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/godhand.apk";
        // The sign argument 1 keeps the digest positive, and %032x restores the leading zeros that
        // BigInteger drops, giving 32 lowercase hex digits.
        md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        file = new File(Environment.getExternalStorageDirectory(), "Download/" + md5 + "godhand.apk");
    }

    @After
    public void stopServer() {
        // Frees any handler still blocked on the latch before the server is stopped.
        release.countDown();
        server.stop(0);
    }

    /** Runs the download service the app asked Android to start, as Android would. */
    private Service runService() {
        // Takes the next service start the app requested, so each call matches one start by the
        // app; the assert makes sure it was DownloadService.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        // The service is returned so a test can check isStoppedBySelf.
        return Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void downloadsTheUpdateAndInstallsIt() throws Exception {
        assertTrue(JNI.update_download(url, md5));
        runService();
        waitUntil(() -> lastLuaCall(EVENT + "downloadUpdateProgress|200|") != null);
        assertTrue(JNI.update_isDownloading());
        release.countDown();
        waitUntil(() -> lastLuaCall(EVENT + "downloadFinished|") != null);
        assertTrue(JNI.update_isDidDownload());

        List<String> calls = luaCalls();
        assertEquals(EVENT + "downloadStart|200|)", calls.get(0));
        assertEquals(EVENT + "downloadUpdateProgress|200|0)", calls.get(1));
        // A finished download reports 1 where the other events report 200.
        assertEquals(EVENT + "downloadFinished|1|)", lastLuaCall(EVENT + "downloadFinished|"));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals(file.getPath(), JNI.update_getDownloadedPath(url, md5));
        assertTrue(JNI.update_isDidDownload());

        JNI.update_install();
        // Installing starts an ACTION_VIEW activity on the downloaded file's URI.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(file), install.getData());
    }

    @Test
    public void httpAndNetworkErrorsFailTheDownload() {
        // Only the path changes, to /missing.apk, which has no context, so the server answers 404,
        // reported as downloadFail|200|404.
        JNI.update_download(url.replace("godhand", "missing"), md5);
        runService();
        waitUntil(() -> lastLuaCall(EVENT + "downloadFail|") != null);
        assertEquals(EVENT + "downloadFail|200|404)", lastLuaCall(EVENT + "downloadFail|"));
        assertFalse(JNI.update_isDownloading());

        server.stop(0);
        JNI.update_download(url, md5);
        runService();
        // This waits for the exact string, because the earlier 404 failure already matches the
        // prefix; a refused connection is reported as 1000.
        waitUntil(() -> (EVENT + "downloadFail|200|1000)").equals(lastLuaCall(EVENT + "downloadFail|")));
        assertFalse(JNI.update_isDownloading());
    }

    @Test
    public void waitsForWifiAndResumesAfterAPause() throws Exception {
        JNI.update_setWifiOnly(true);
        JNI.update_download(url, md5);
        Service waiting = runService();
        // With wifi only set, the service stops itself without making a request, so no range has
        // been recorded yet.
        waitUntil(() -> shadowOf(waiting).isStoppedBySelf());
        assertTrue(ranges.isEmpty());

        // Clearing wifi only makes the app start the service again, which the second runService
        // picks up.
        JNI.update_setWifiOnly(false);
        Service first = runService();
        waitUntil(() -> file.length() == apk.length / 2);
        // The pause comes before the release, so the service stops reading and the file stays at
        // half even after the server sends the rest.
        JNI.update_pauseDownload();
        release.countDown();
        waitUntil(() -> shadowOf(first).isStoppedBySelf());
        assertEquals(EVENT + "downloadPause|200|)", lastLuaCall(EVENT + "downloadPause|"));
        assertFalse(JNI.update_isDownloading());
        assertEquals(apk.length / 2, file.length());

        JNI.update_resumeDownload();
        assertTrue(JNI.update_isDownloading());
        runService();
        waitUntil(() -> lastLuaCall(EVENT + "downloadFinished|") != null);
        // Two requests: the first with no Range header, the second resuming from the half.
        assertEquals(Arrays.asList("null", "bytes=" + apk.length / 2 + "-"), ranges);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void eachEventReachesLuaOnceAfterPausesAndResumes() {
        // Two pause/resume cycles before the download, then a stop while it runs; the finished
        // event must still reach Lua exactly once.
        controller.pause().resume().pause().resume();
        JNI.update_download(url, md5);
        runService();
        controller.pause().stop();
        release.countDown();
        waitUntil(() -> lastLuaCall(EVENT + "downloadFinished|") != null);
        // Runs whatever is queued on the main looper before the calls are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Collections.frequency(luaCalls(), EVENT + "downloadFinished|1|)"));
        controller.start().resume();
    }

    @Test
    public void eventsComeAgainAfterTheUpdaterIsPausedAndResumed() {
        // The updater is paused and resumed on its own; the finished event must still arrive
        // afterwards.
        UpdateAPK.getInstance().onPause();
        UpdateAPK.getInstance().onResume();
        JNI.update_download(url, md5);
        runService();
        release.countDown();
        waitUntil(() -> lastLuaCall(EVENT + "downloadFinished|") != null);
        UpdateAPK.getInstance().onPause();
        controller.pause().stop().destroy();
    }

    @Test
    public void theWifiSettingReachesADownloadSavedBeforeARestart() {
        JNI.update_setWifiOnly(true);
        JNI.update_download(url, md5);
        Service waiting = runService();
        waitUntil(() -> shadowOf(waiting).isStoppedBySelf());
        controller.pause().stop().destroy();
        // A fresh activity replaces the destroyed one, as after a restart, with the waiting
        // download kept in the provider.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();

        JNI.update_setWifiOnly(true);
        // Setting false after the restart is what must start the saved download again, and it then
        // completes.
        JNI.update_setWifiOnly(false);
        runService();
        release.countDown();
        waitUntil(() -> file.length() == apk.length);
    }

    @Test
    public void aRunningDownloadLeftByADeadProcessGoesOnFromTheFileEnd() throws Exception {
        JNI.update_download(url, md5);
        Service first = runService();
        waitUntil(() -> file.length() == apk.length / 2);
        JNI.update_pauseDownload();
        release.countDown();
        waitUntil(() -> shadowOf(first).isStoppedBySelf());

        // the process died before it saved how far the file had got
        ContentValues values = new ContentValues();
        // The stored row says running with only 100 bytes, while the file holds half. Resuming
        // must go on from the file's end, or the final bytes would not match the APK.
        values.put(Downloads.COLUMN_STATUS, DownloadManager.STATUS_RUNNING);
        values.put(Downloads.COLUMN_CURRENT_BYTES, 100);
        // Null selection and arguments update every row in the downloads provider.
        activity.getContentResolver().update(Downloads.CONTENT_URI, values, null, null);
        JNI.update_download(url, md5);
        runService();
        waitUntil(() -> lastLuaCall(EVENT + "downloadFinished|") != null);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aFileWithTheWrongMd5IsFetchedAgain() throws Exception {
        String wrong = "00000000000000000000000000000000";
        // The file is named with an MD5 that does not match its content.
        File bad = new File(file.getParentFile(), wrong + "godhand.apk");
        bad.getParentFile().mkdirs();
        Files.write(bad.toPath(), apk);
        // The mismatch makes the lookup return null, delete the file, and count as not downloaded.
        assertNull(JNI.update_getDownloadedPath(url, wrong));
        assertFalse(bad.exists());
        assertFalse(JNI.update_isDidDownload());

        // Asking again with the same MD5 starts a fresh download.
        JNI.update_download(url, wrong);
        assertEquals(EVENT + "downloadStart|200|)", lastLuaCall(EVENT + "downloadStart|"));
    }

    @Test
    public void aWifiOnlyDownloadStartsWhenWifiConnects() {
        JNI.update_setSilenceDownload(true);
        JNI.update_setWifiOnly(true);
        JNI.update_download(url, md5);
        Service waiting = runService();
        waitUntil(() -> shadowOf(waiting).isStoppedBySelf());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow ConnectivityManager now reports a connected wifi network before the broadcast
        // is sent.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        runService();
        release.countDown();
        waitUntil(() -> lastLuaCall(EVENT + "downloadFinished|") != null);
    }
}
