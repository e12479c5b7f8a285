/*
 * Callback receiving the bytes sent so far and the total size during an upload.
 */
package com.quanozo.wpbh.listener.upload;

public interface UploadProgressListener {

    public void onProgress(long currentSize, long totalSize);
}
