// Stand-in for wildma IDCardCamera (a camera screen for ID cards, not served): openCamera asks the system camera app (MediaStore.ACTION_IMAGE_CAPTURE, request code = type).
// Its answer is RESULT_OK, not RESULT_CODE, so on a device the photo is not taken up; the library's screen answers RESULT_CODE with the image path in the extra "image_path".
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;

public class IDCardCamera {
    public static final int RESULT_CODE = 0x11;
    public static final String IMAGE_PATH = "image_path";

    private final Activity activity;

    private IDCardCamera(Activity activity) {
        this.activity = activity;
    }

    public static IDCardCamera create(Activity activity) {
        return new IDCardCamera(activity);
    }

    public void openCamera(int type) {
        try {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra("take_type", type), type);
        } catch (ActivityNotFoundException e) {
            Log.w("IDCardCamera", "no camera app", e);
        }
    }

    public static String getImagePath(Intent data) {
        return data != null ? data.getStringExtra(IMAGE_PATH) : "";
    }
}
