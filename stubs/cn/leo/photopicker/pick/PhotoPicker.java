// Replacement for cn.leo.photopicker.pick.PhotoPicker (not served by any registry): callers call takePhoto(...)
// right before starting TakePhotoActivity; it lets that next pick offer the camera beside the gallery.
package cn.leo.photopicker.pick;

import android.content.Context;

public class PhotoPicker {
    private static boolean cameraOffered;

    private PhotoPicker() {
    }

    /** The next TakePhotoActivity offers taking a photo with the camera as well as picking one. */
    public static void takePhoto(Context context) {
        cameraOffered = true;
    }

    /** Read (and reset) by TakePhotoActivity when it starts. */
    public static boolean consumeCameraOffered() {
        boolean offered = cameraOffered;
        cameraOffered = false;
        return offered;
    }
}
