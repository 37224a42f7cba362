/*
 * Keeps one process-wide Camera tied to the Activity given on the first getInstance call.
 * showDialog starts ImagePickerActivity on that Activity's UI thread and passes the picture source
 * in the PIC_FROM extra.
 */
package com.velreren.camera;

import android.app.Activity;
import android.content.Intent;

public class Camera {

    private static Camera instance;

    private Activity context;

    private Camera(Activity context) {
        this.context = context;
    }

    /**
     * Later calls ignore their argument and return the instance built by the first call.
     */
    public static Camera getInstance(Activity context) {
        if (instance == null) {
            instance = new Camera(context);
        }
        return instance;
    }

    public void showDialog(final int from) {
        context.runOnUiThread(new Runnable() {
            public void run() {
                Intent imagepicker = new Intent(context, ImagePickerActivity.class);
                imagepicker.putExtra("PIC_FROM", from);
                // Source 2 also passes CUR_TIME, which the picker uses as the file name of the
                // captured photo.
                if (from == 2) {
                    imagepicker.putExtra("CUR_TIME", System.currentTimeMillis());
                }
                context.startActivity(imagepicker);
            }
        });

    }

}
