/*
 * Downloads one remote file over FTP on whatever thread runs it, and turns FTPUtils' callbacks and
 * the download status into calls on an FtpCallback. Each run builds a fresh FTPUtils, connects,
 * downloads srcPath to dstPath and disconnects at the end, so the same task object can be run
 * again. The callback must be set with setCallback before run, or no result is reported.
 */
package com.minovik.ivs.utils.ftp;

import com.minovik.ivs.App;

import java.io.IOException;

public class FtpDownloadTask implements Runnable {

    private static final String TAG = "FtpDownloadTask";

    public String srcPath;
    public String dstPath;
    public String ip;
    public int port;

    private FTPUtils mFtpUtils;
    public String user;
    public String pwd;

    private FTPUtils.DownloadStatus mStatus = null;
    /** onSuccess is reported once a run, whether progress reaches 100 first or the download returns. */
    private boolean mSucceeded;

    public FtpDownloadTask(String srcPath, String dstPath, String ip, int port, String user, String pwd) {
        this.srcPath = srcPath;
        this.dstPath = dstPath;
        this.ip = ip;
        this.port = port;
        this.user = user;
        this.pwd = pwd;
    }

    @Override
    public void run() {
        // Reset on each run so that a rerun can report success again.
        mSucceeded = false;
        mFtpUtils = new FTPUtils(App.getContext(), ip, user, pwd, port, new FTPUtils.FtpCallBack() {
            @Override
            public void offErrCode(int errCode) {

                if (mCallback != null)
                    mCallback.onFailed(new Exception("ftp 传输失败 " + errCode));

            }

            @Override
            public void offMsg(String msg) {

            }


            @Override
            public void onProgress(String src, String dst, long off_pos, long off_size) {

                if (mCallback != null) {
                    try{
                        // Both values are narrowed to int, so counts beyond Integer.MAX_VALUE
                        // wrap.
                        mCallback.onProgress((int)off_pos, (int)off_size);

                        // Success can be reported here once off_pos reaches 100, before download
                        // returns. The flag stops the status switch below from reporting it a
                        // second time.
                        if(off_pos >= 100 && !mSucceeded) {
                            mSucceeded = true;
                            mCallback.onSuccess(srcPath, dstPath);
                        }
                    }catch (Exception ex) {
                        // A callback that throws is only logged, so it cannot abort the transfer.
                        ex.printStackTrace();
                    }
                }

            }

        });

        boolean isConnect = mFtpUtils.connect();
        if (!isConnect) {
            if (mCallback != null) {
                mCallback.onFailed(new Exception("连接失败"));
            }
        } else {
            try {
                mStatus = mFtpUtils.download(srcPath, dstPath);
                // A null status reports nothing: neither onSuccess nor onFailed is called.
                if (mStatus != null) {
                    switch (mStatus) {
                        case Download_New_Success:
                        case Download_From_Break_Success:
                            if (mCallback != null && !mSucceeded) {
                                mSucceeded = true;
                                mCallback.onSuccess(srcPath, dstPath);
                            }
                            break;
                        // Any other DownloadStatus value is reported as a failure whose message
                        // includes that value.
                        default:
                            if (mCallback != null) {
                                mCallback.onFailed(new Exception("ftp 传输失败 " + mStatus));
                            }
                            break;

                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (mCallback != null) {
                    mCallback.onFailed(e);
                }
            }
        }

        // Runs on every path, a failed connect included, and clears the field so the next run
        // starts with a new FTPUtils.
        if (mFtpUtils != null) {
            mFtpUtils.disconnect();
            mFtpUtils = null;
        }
    }


    private FtpCallback mCallback;

    public void setCallback(FtpCallback callback) {
        this.mCallback = callback;
    }

}
