package com.velreren.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.velreren.AppTestCase;
import com.velreren.util.JNI;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

/** The head picture, picked from the album or taken with the camera, comes back scaled. */
public class ImagePickerTest extends AppTestCase {

    /**
     * One test only: Camera keeps the first activity it was given; in a later test that activity
     * is dead and its start goes to the earlier test's Instrumentation, out of the test's sight.
     */
    @Test
    public void picturesFromTheAlbumAndTheCameraComeBackScaled() throws Exception {
        // device_camera starts ImagePickerActivity through the application; startPicker collects
        // that intent and runs the activity.
        assertTrue(JNI.device_camera(1));
        ImagePickerActivity picker = startPicker();
        IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(picker.getCacheDir(), "album.jpg");
        // A 1300x700 album picture comes back as 650x350.
        ImageIO.write(new BufferedImage(1300, 700, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The answer carries the saved file's size and the source label 相册.
        assertEquals("650x350|相册", answeredPicture());
        assertTrue(picker.isFinishing());

        JNI.device_camera(1);
        picker = startPicker();
        int answers = luaCalls().size();
        // A cancel finishes the picker without answering Lua; the call count stays the same.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(picker.isFinishing());
        assertEquals(answers, luaCalls().size());

        // the camera path needs a mounted card, and Android has the media provider scan EXTRA_OUTPUT
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registered under MediaStore.AUTHORITY so the camera path's scan call reaches
        // MediaScanner.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        assertTrue(JNI.device_camera(2));
        picker = startPicker();
        IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The picker chooses the output path. The test writes the captured image there, as a
        // camera app would, so RESULT_OK carries no data.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(700, 2400, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
        shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // 700x2400 comes back as 350x1200.
        assertEquals("350x1200|拍照", answeredPicture());
        assertTrue(picker.isFinishing());
    }

    /** The device's media provider, as far as a camera intent needs it: a scan answers the file's Uri. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The camera path uses only call; the other operations answer null or 0.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static ImagePickerActivity startPicker() {
        // getNextStartedActivity consumes the intent, so each startPicker pairs with exactly one
        // device_camera call.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
    }

    /** The size of the picture last answered to Lua, and where it came from. */
    private static String answeredPicture() {
        String call = lastLuaCall("Event_callBack(profile.uplaodHead|200|");
        // The brackets are stripped and the rest is split on |.
        // "Event_callBack(profile.uplaodHead|200|/a.jpg|拍照)" gives the path in fields[2] and the
        // source in fields[3].
        String[] fields = call.substring(call.indexOf('(') + 1, call.length() - 1).split("\\|");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the size is decoded, not the pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fields[2], bounds);
        return bounds.outWidth + "x" + bounds.outHeight + "|" + fields[3];
    }
}
