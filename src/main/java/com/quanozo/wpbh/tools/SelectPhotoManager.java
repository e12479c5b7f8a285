/*
 * Launches the camera or the album picker from the held activity, then in onActivityResult turns a
 * successful result into a file in the cache directory and passes it to the registered callback;
 * the caller must forward onActivityResult for this to happen.
 */
package com.quanozo.wpbh.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera or picks one from the album and hands back a file in the cache.
 * Request codes are above 100 because the callers forward only those.
 */
public class SelectPhotoManager {

    public static final int REQUEST_CAMERA = 101;
    public static final int REQUEST_ALBUM = 102;

    public interface OnPhotoSelectResult {
        void onResult(File file);
    }

    private Activity activity;
    private OnPhotoSelectResult result;
    /**
     * Set when the camera is launched and read when its result comes back, so one manager should
     * serve one capture at a time.
     */
    private File cameraFile;

    public SelectPhotoManager(Activity activity) {
        this.activity = activity;
    }

    public void setResult(OnPhotoSelectResult result) {
        this.result = result;
    }

    public void getPhotoFromCamera(boolean crop, int n) {
        cameraFile = newCacheFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the photo straight into cameraFile, so no data is read from the result
        // intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void getPhotoFromAlbum(boolean crop, int n) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results deliver nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            deliver(cameraFile);
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            // Album picks are copied from the content Uri into a new cache file, 8 KB at a time.
            File file = newCacheFile();
            InputStream in = null;
            OutputStream out = null;
            try {
                in = activity.getContentResolver().openInputStream(data.getData());
                out = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } catch (Exception e) {
                DebugUtility.showLog("copy photo failed: " + e);
                // On a failed copy nothing is delivered; finally still closes both streams.
                return;
            } finally {
                try {
                    if (in != null) in.close();
                    if (out != null) out.close();
                } catch (Exception ignored) {
                }
            }
            deliver(file);
        }
    }

    private void deliver(File file) {
        if (result != null) {
            result.onResult(file);
        }
    }

    private File newCacheFile() {
        // Named by the current time in milliseconds, so two calls in the same millisecond share a
        // file.
        return new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
    }
}
