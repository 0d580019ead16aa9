// Stand-in for the device's camera (the one the scanner screen, TelnoTixMyCaptureActivity, looks
// through; no camera here). It supplies a picture: whatever a test or the driver put in front of it,
// as a Bitmap or an image file. Nothing in front of it: no picture (null).
package com.telnotix.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class Camera {
    private static Bitmap picture;

    private Camera() {
    }

    /** Puts a picture in front of the camera (null takes it away). */
    public static void show(Bitmap bitmap) {
        picture = bitmap;
    }

    /** Puts the picture of an image file in front of the camera. */
    public static void show(String imagePath) {
        picture = BitmapFactory.decodeFile(imagePath);
    }

    /** The picture the camera sees now, or null. */
    public static Bitmap picture() {
        return picture;
    }
}
