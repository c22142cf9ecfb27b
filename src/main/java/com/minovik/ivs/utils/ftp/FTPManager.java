/*
 * Gives one shared FTPManager, built lazily with double-checked locking: the volatile sManager
 * lets threads that skip the lock see the instance finished inside the synchronized block.
 */
package com.minovik.ivs.utils.ftp;

/**
 * FTP上传管理器
 */
public class FTPManager {

    private static final String TAG = "UploadManager";
    private static volatile FTPManager sManager;

    private String mFtpIp;
    private int mFtpPort;
    private String mFtpUser;
    private String mFtpPwd;
    private FTPUtils mFTPUtils;

    private FTPManager() {
    }

    public static FTPManager getInstance() {
        if (sManager == null) {
            synchronized (FTPManager.class) {
                if (sManager == null) {
                    sManager = new FTPManager();
                }
            }
        }
        return sManager;
    }

}
