/*
 * Callback for one transfer's outcome: success with both paths, progress counts, or failure.
 */
package com.minovik.ivs.utils.ftp;

public interface FtpCallback {
    void onSuccess(String localPath, String remotePath);

    void onProgress(int currentLength, int totalLength);

    void onFailed(Throwable e);
}
