/*
 * Starts the gallery picker (source 1) or the camera (source 2) as soon as it is created, and
 * shows no UI of its own. The picked or captured image is decoded with an integer sample factor
 * that targets a 640 by 1136 frame. It is re-encoded as JPEG into a new time-named file under
 * external storage at <project>/image/, and the path is posted on EventBus as an EventItem before
 * the activity finishes. The target path and source are static and are saved in instance state, so
 * a recreated activity can still process a capture that finished while it was gone.
 */
package com.velreren.camera;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.velreren.util.EventItem;
import com.velreren.util.Util;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;

public class ImagePickerActivity extends Activity {

    private static final String IMAGE_FILE_NAME = "header.jpg";
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;

    /**
     * Target file for the camera capture, built in onCreate and shared by every instance because
     * it is static.
     */
    private static String newImagePath = "";

    /**
     * 0 means nothing pending, 1 gallery, 2 camera; it is reset to 0 after a capture is processed.
     */
    private static int from = 0;

    private String[] items = new String[]{"选择本地图片", "拍照"};

    File camerafile = null;

    /**
     * Cache for getProjectName; it is empty until the first call.
     */
    public String projectName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation, a pending camera capture is processed right away, and from is then 0, so
        // showDialog launches nothing; a restored gallery source 1 makes showDialog open the
        // gallery again.
        if (savedInstanceState != null) {
            newImagePath = savedInstanceState.getString("FILE_NAME");
            Log.i("ImagePickerActivity", "取得保存的路径:" + newImagePath);
            from = savedInstanceState.getInt("PIC_FROM");
            if (from == 2) {
                cameraCallBack();
                from = 0;
            }
        } else {
            // The image directory is created up front so the camera app can write into it.
            String path = Environment.getExternalStorageDirectory().toString() + "/" + getProjectName() + "/image/";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Falls back to the current time when CUR_TIME is missing; for example, CUR_TIME 12345
            // gives .../image/12345.jpg.
            long curTime = getIntent().getLongExtra("CUR_TIME", System.currentTimeMillis());
            newImagePath = path + curTime + ".jpg";
            Log.i("ImagePickerActivity", "取得传过来的路径:" + newImagePath);
            // When PIC_FROM is missing, the source defaults to 1, the gallery.
            from = getIntent().getIntExtra("PIC_FROM", 1);
        }
        showDialog();
    }

    @Override
    protected void onDestroy() {
        Log.i("ImagePickerActivity", "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Writes state only while a source is pending; otherwise a restore reads getInt's default
        // 0 and a null path.
        if (from != 0) {
            bundle.putInt("PIC_FROM", from);
            bundle.putString("FILE_NAME", newImagePath);
        }
    }

    /**
     * The picked item comes back in onActivityResult with IMAGE_REQUEST_CODE and its content URI
     * in data.
     */
    public void fromLocal() {

        Intent intentFromGallery = new Intent();
        intentFromGallery.setType("image/*");
        intentFromGallery.setAction(Intent.ACTION_PICK);
        startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
    }

    /**
     * EXTRA_OUTPUT has the camera app write straight to newImagePath, so the result Intent is not
     * read and cameraCallBack decodes that file instead.
     */
    public void fromCamera() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (hasSdcard()) {
            camerafile = new File(newImagePath);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(camerafile));
            startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
        } else {
            Toast.makeText(getApplicationContext(), "请插入sd卡",
                    Toast.LENGTH_LONG).show();
            // Without mounted storage there is nowhere to write the capture, so the activity
            // closes and posts no event.
            finish();
        }
    }

    public void showDialog() {
        Log.i("ImagePickerActivity", "showDialog" + from);
        // Any source other than 1 or 2 launches nothing.
        if (1 == from) {
            fromLocal();
        } else if (2 == from) {
            fromCamera();
        }
    }

    public static boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts, so read-only or removed storage returns false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public String getProjectName() {
        // Reads PROJECT_NAME once and falls back to "none" when it is empty, so the directory
        // becomes <storage>/none/image/.
        if (TextUtils.isEmpty(projectName)) {
            String gameid = Util.getSDKConfigForKey(ImagePickerActivity.this, "PROJECT_NAME");
            if (!TextUtils.isEmpty(gameid)) {
                projectName = gameid;
            } else {
                projectName = "none";
            }
        }
        return projectName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick or capture only closes the activity and posts no event.
        if (resultCode != RESULT_OK) {
            finish();
        } else {
            Log.i("onActivityResult", "拍照回调/相册回调");
            String imgLocalPath = "";
            Bitmap bitmap;
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    Uri originalUri = data.getData();
                    // Asks the media provider for the file path of the picked URI in the DATA
                    // column.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                    if (cursor != null) {
                        int column_index = cursor.getColumnIndexOrThrow(proj[0]);
                        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                            imgLocalPath = cursor.getString(column_index);
                        }
                    }
                    // If the query gives no path, the URI's own path is used instead.
                    if (TextUtils.isEmpty(imgLocalPath)) {
                        imgLocalPath = originalUri.getPath();
                    }
                    try {
                        BitmapFactory.Options newOpts = new BitmapFactory.Options();
                        // This first decode only fills outWidth and outHeight, without allocating
                        // pixels.
                        newOpts.inJustDecodeBounds = true;
                        bitmap = BitmapFactory.decodeFile(imgLocalPath, newOpts);
                        newOpts.inJustDecodeBounds = false;
                        int w = newOpts.outWidth;
                        int h = newOpts.outHeight;
                        float hh = 1136f;
                        float ww = 640f;
                        int be = 1;
                        // Landscape 1920x1080 gives be = (int)(1920/640) = 3; portrait 1080x2400
                        // gives (int)(2400/1136) = 2; square images, or images within bounds, keep
                        // 1.
                        if (w > h && w > ww) {
                            be = (int) (newOpts.outWidth / ww);
                        } else if (w < h && h > hh) {
                            be = (int) (newOpts.outHeight / hh);
                        }
                        if (be <= 0) {
                            EventItem item = new EventItem();
                            item.setInfo("profile.uplaodHead", 200,
                                    imgLocalPath);
                            EventBus.getDefault().post(item);
                        } else {
                            // The second decode keeps 1/be of the pixels on each side, so
                            // 1920x1080 with be 3 becomes 640x360.
                            newOpts.inSampleSize = be;
                            bitmap = BitmapFactory.decodeFile(imgLocalPath, newOpts);
                            String path = Environment.getExternalStorageDirectory().toString() + "/" + getProjectName() + "/image/";
                            File dir = new File(path);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            long time = System.currentTimeMillis();
                            // The scaled copy goes into a new millisecond-named file at quality
                            // 100; the picked file itself is left as it is.
                            String imagePath = path + time + ".jpg";
                            FileOutputStream b = new FileOutputStream(imagePath);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
                            b.close();
                            EventItem item = new EventItem();
                            // The event text is the new path, a "|", and a label for the source.
                            item.setInfo("profile.uplaodHead", 200,
                                    imagePath+"|相册");
                            EventBus.getDefault().post(item);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    finish();
                    break;
                case CAMERA_REQUEST_CODE:
                    // cameraCallBack finishes the activity itself.
                    cameraCallBack();
                    break;
            }
        }
    }


    /**
     * Applies the same bounds read, sample factor and JPEG re-encode as the gallery branch, but to
     * the file the camera wrote at newImagePath.
     */
    private void cameraCallBack() {
        if (hasSdcard()) {
            try {
                BitmapFactory.Options newOpts = new BitmapFactory.Options();
                newOpts.inJustDecodeBounds = true;
                Bitmap bitmap = BitmapFactory.decodeFile(newImagePath, newOpts);
                newOpts.inJustDecodeBounds = false;
                int w = newOpts.outWidth;
                int h = newOpts.outHeight;
                float hh = 1136f;
                float ww = 640f;
                int be = 1;

                if (w > h && w > ww) {
                    be = (int) (newOpts.outWidth / ww);
                } else if (w < h && h > hh) {
                    be = (int) (newOpts.outHeight / hh);
                }

                if (be <= 0) {
                    EventItem item = new EventItem();
                    item.setInfo("profile.uplaodHead", 200,
                            newImagePath);
                    EventBus.getDefault().post(item);
                } else {
                    newOpts.inSampleSize = be;
                    bitmap = BitmapFactory.decodeFile(newImagePath, newOpts);
                    String path = Environment.getExternalStorageDirectory().toString() + "/" + getProjectName() + "/image/";
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    long time = System.currentTimeMillis();
                    String fileName = time + ".jpg";
                    String imagePath = path + fileName;
                    Log.i("curImagePath", "curImagePath=" + imagePath);
                    FileOutputStream b = new FileOutputStream(imagePath);
                    if (b == null){
                        Log.e("FileOutputStream", "读取文件b失败");
                    }
                    if (bitmap == null){
                        Log.e("FileOutputStream", "读取文件bitmap失败");
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
                    b.close();
                    EventItem item = new EventItem();
                    item.setInfo("profile.uplaodHead", 200,
                            imagePath+"|拍照");
                    EventBus.getDefault().post(item);
                    // Resetting from keeps a later save and restore from processing the same
                    // capture again.
                    from = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！",
                    Toast.LENGTH_LONG).show();
        }
        // Runs on every path, including missing storage and caught exceptions.
        finish();
    }

}
