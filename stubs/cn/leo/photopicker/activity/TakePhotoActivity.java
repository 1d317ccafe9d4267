// Replacement for cn.leo.photopicker.activity.TakePhotoActivity (not served by any registry): a screen without a
// layout that lets the user pick an image (Android's own chooser: gallery / files, and the camera when
// PhotoPicker.takePhoto offered it and the CAMERA permission is held), copies it to a file in the app's cache
// and returns RESULT_OK with the file's path as the one entry of the String[] extra "imgList".
package cn.leo.photopicker.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.leo.photopicker.pick.PhotoPicker;
import cn.leo.photopicker.utils.ToastUtil;

public class TakePhotoActivity extends Activity {
    private static final String EXTRA_IMG_LIST = "imgList";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return; // the chooser is already open
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooser = Intent.createChooser(pick, "Choose a photo");
        if (PhotoPicker.consumeCameraOffered()
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // without EXTRA_OUTPUT the camera answers with a small Bitmap in the "data" extra
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        try {
            startActivityForResult(chooser, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(this, "No app can pick a photo");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) return;
        String path = resultCode == RESULT_OK && data != null ? save(data) : null;
        if (path != null) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_IMG_LIST, new String[]{path}));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** Writes the picked image (a content / file Uri, or the camera's Bitmap) to a cache file; null on failure. */
    private String save(Intent data) {
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        Uri uri = data.getData();
        Object bitmap = data.getExtras() != null ? data.getExtras().get("data") : null;
        if (uri == null && !(bitmap instanceof Bitmap)) return null;
        try (OutputStream out = new FileOutputStream(file)) {
            if (uri != null) {
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    if (in == null) throw new IOException("no stream for " + uri);
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                }
            } else {
                ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            file.delete();
            ToastUtil.showToast(this, "Could not read the photo");
            return null;
        }
    }
}
