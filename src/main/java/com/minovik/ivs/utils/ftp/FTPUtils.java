/*
 * Wraps one Commons Net FTPClient for a single server and moves files over it in binary passive
 * mode. connect must succeed first: it logs in and records the home directory, and download and
 * every upload variant change back to that directory before anything else, so relative remote
 * paths resolve from it. Transfers resume from a byte offset when a partial copy exists, report
 * whole-percent progress through FtpCallBack, and end with completePendingCommand to read the
 * server's final reply. Remote paths are passed as their GBK bytes reread as ISO-8859-1
 * characters. disconnect drops the client, and the next connect builds a new one.
 */
package com.minovik.ivs.utils.ftp;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FTPUtils {

    private Context mContext;
    /**
     * Start time in milliseconds of the current one-second window that computeWriteBits counts
     * bits in.
     */
    private long lastWriteStart;
    /**
     * Bits written since lastWriteStart; computeWriteBits clears it when a new window starts.
     */
    private long bitrates;
    private int ftpport;
    private String ftpURL;
    private String username;
    private String pwd;
    /**
     * The working directory after login. Each transfer starts from it, because an upload into a
     * directory leaves the client working there.
     */
    private String homeDirectory;
    private final int NO_3 = 1;
    private FtpCallBack ftpCallBack;
    /**
     * Public and replaced by a new client in connect after disconnect sets it to null, so a
     * reference taken earlier keeps pointing at the old client.
     */
    public FTPClient ftpClient = new FTPClient();
    int FTP_ERR_CODE_1 = -1;
    int FTP_ERR_CODE_2 = -2;
    int FTP_ERR_CODE_3 = -3;
    int FTP_ERR_CODE_4 = -4;
    int FTP_ERR_CODE_5 = -5;
    int FTP_ERR_CODE_6 = -6;
    int FTP_ERR_CODE_7 = -7;
    int FTP_ERR_CODE_8 = -8;
    int FTP_ERR_CODE_9 = -9;
    int FTP_ERR_CODE_10 = -10;
    int FTP_ERR_CODE_11 = -11;
    int FTP_ERR_CODE_12 = -12;
    int FTP_ERR_CODE_13 = -13;
    int FTP_ERR_CODE_14 = -14;
    int FTP_ERR_CODE_15 = -15;

    public FTPUtils(Context mContext, String ftpServer, String name, String pwd, int ftpport,
                    FtpCallBack ftpCallBack) {
        this.ftpCallBack = ftpCallBack;
        this.mContext = mContext;
        this.ftpURL = ftpServer;
        this.username = name;
        this.pwd = pwd;
        this.ftpport = ftpport;
        // Every FTP command and reply is echoed to System.out, the login's user and password
        // masked.
        ftpClient.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(
                System.out), true));
    }

    public boolean isConnected() {
        // False after disconnect, since the field is then null.
        return null != ftpClient && ftpClient.isConnected();
    }

    /**
     * if connect ftp server unsuccess,will disconnected ftp server
     */
    public boolean connect() {
        // disconnect() drops the client, so a later connect starts a new one.
        if (ftpClient == null) {
            ftpClient = new FTPClient();
            ftpClient.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(
                    System.out), true));
        }
        try {
            ftpClient.connect(ftpURL, ftpport);
            // The encoding is set after connect, so it applies to the login and all later
            // commands.
            ftpClient.setControlEncoding("GBK");
            // The reply code here belongs to the server's greeting; only a 2xx greeting goes on to
            // login.
            if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
                if (ftpClient.login(username, pwd)) {
                    Log.e("dcwFacefTP", "ftpClient--->   login");
                    // Saved so each transfer can return here before resolving its remote path.
                    homeDirectory = ftpClient.printWorkingDirectory();
                    return true;
                }
            }

            // Reached on a refused greeting or a failed login; the client is closed and nulled,
            // and false is returned below.
            disconnect();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     *断点下载
     * @param remote    远方
     * @param local     本地
     * @throws IOException
     */
    public DownloadStatus download(String remote, String local) throws IOException {

        // Kept only if neither branch below sets a result.
        DownloadStatus result = DownloadStatus.Download_From_Break_Failed;
        ftpClient.changeWorkingDirectory(homeDirectory);
        // Passive mode makes the client open the data connection for the transfers that follow.
        ftpClient.enterLocalPassiveMode();
        ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
        long lRemoteSize = 0;
        FTPFile[] files = null;
        try {
            // The listing is used only for the remote size.
            files = ftpClient.listFiles(new String(
                    remote.getBytes("GBK"), "iso-8859-1"));
        } catch (Exception e1) {
            e1.printStackTrace();
            // A failed listing is reported as Download_New_Failed whether or not a local copy
            // exists.
            return DownloadStatus.Download_New_Failed;
        }
        if (files == null) {

            return DownloadStatus.Remote_File_Noexist;
        }

        if (files.length < 1) {
            System.out.println("\u8fdc\u7a0b\u6587\u4ef6\u4e0d\u5b58\u5728");
            return DownloadStatus.Remote_File_Noexist;
        }

        // The first entry's size is taken as the whole remote size and is the base for the
        // percentages.
        lRemoteSize = files[0].getSize();

        File f = new File(local);
        // 本地存在文件，进行断点下载
        if (f.exists()) {
            // For example, 300 bytes local against 250 remote makes the block below delete the
            // local file and download all of it from byte 0.
            long localSize = f.length();

            // 判断本地文件大小是否大于远程文件大小
            if (localSize > lRemoteSize) {
                // 本地文件大于远程文件，判定为异常文件
                // 进行删除异常的本地文件，并进行重新下载
                f.delete();
                f = new File(local);
                f.createNewFile();
                localSize = 0;
            }

            // 进行断点续传，并记录状态
            FileOutputStream out = new FileOutputStream(f, true);
            // REST with the local length makes the server send from the byte where the local copy
            // ends, matching the append stream opened just above; for example, 50000 local bytes
            // resume at byte 50000.
            ftpClient.setRestartOffset(localSize);
            InputStream in = ftpClient
                    .retrieveFileStream(new String(remote
                            .getBytes("GBK"), "iso-8859-1"));
            // No stream when the server refuses the transfer (for example 425 or 550).
            if (in == null) {
                out.close();
                return DownloadStatus.Download_From_Break_Failed;
            }

            // Data is copied in 1024-byte reads.
            byte[] bytes = new byte[1024];
            // step is one percent of the remote size, at least one byte. For example, 250000 bytes
            // gives step 2500, and 50000 bytes already local gives process 20.
            long step = Math.max(lRemoteSize / 100, 1);
            long process = localSize / step;
            int c;
            // nowProcess is the whole percent reached so far; for example, with step 2500, 52500
            // bytes gives 21.
            while ((c = in.read(bytes)) != -1) {
                out.write(bytes, 0, c);
                localSize += c;
                long nowProcess = localSize / step;
                if (nowProcess > process) {
                    // offMsg and the console line fire only when the new percent is exactly a
                    // multiple of ten; a read that moves from 9 to 11 reports neither.
                    if (nowProcess % 10 == 0) {
                        if (ftpCallBack != null) {
                            ftpCallBack.offMsg("\u4e0b\u8f7d " + local + " \u8fdb\u5ea6\uff1a" + nowProcess);
                        }
                        System.out.println("\u4e0b\u8f7d\u8fdb\u5ea6\uff1a" + nowProcess);
                    }
                    if (null != ftpCallBack) {
                        // onProgress gets each new percent, with the remote path as source and the
                        // local path as destination.
                        ftpCallBack.onProgress(remote, local, nowProcess, lRemoteSize);
                    }
                    process = nowProcess;
                }
            }
            in.close();
            out.close();
            // Called after both streams are closed, since the server sends its final transfer
            // reply only once the data connection ends.
            boolean isDo = ftpClient.completePendingCommand();
            if (isDo) {
                result = DownloadStatus.Download_From_Break_Success;
            } else {
                result = DownloadStatus.Download_From_Break_Failed;
            }
        } else {
            // No local file, so this stream creates one and the transfer starts at byte 0.
            OutputStream out = new FileOutputStream(f);
            InputStream in = ftpClient
                    .retrieveFileStream(new String(remote
                            .getBytes("GBK"), "iso-8859-1"));
            if (in == null) {
                out.close();
                return DownloadStatus.Download_New_Failed;
            }
            byte[] bytes = new byte[1024];
            // Same step formula as the resume branch; progress counts from 0 here.
            long step = Math.max(lRemoteSize / 100, 1);

            int c;
            long localSize = 0l;
            long process = 0l;
            while ((c = in.read(bytes)) != -1) {
                out.write(bytes, 0, c);
                localSize += c;
                long nowProcess = localSize / step;
                if (nowProcess > process) {
                    if (nowProcess % 10 == 0) {
                        if (ftpCallBack != null) {
                            ftpCallBack.offMsg("\u4e0b\u8f7d " + local + " \u8fdb\u5ea6\uff1a" + nowProcess);
                        }
                        System.out.println("\u4e0b\u8f7d\u8fdb\u5ea6\uff1a" + nowProcess);
                    }
                    if (null != ftpCallBack) {
                        ftpCallBack.onProgress(remote, local, nowProcess, lRemoteSize);
                    }
                    process = nowProcess;
                }
            }
            in.close();
            out.close();
            // Reads the final reply, as in the resume branch.
            boolean upNewStatus = ftpClient.completePendingCommand();

            if (upNewStatus) {
                result = DownloadStatus.Download_New_Success;
            } else {
                result = DownloadStatus.Download_New_Failed;
            }

        }

        return result;
    }


    /**
     * @param local  本地路径
     * @param remote 远程路径
     * @return 状态码
     * @throws IOException
     */
    public UploadStatus upload(String local, String remote, String tag) throws IOException {

        // Stays as the result only when directory creation fails below.
        UploadStatus result = UploadStatus.Create_Directory_Fail;

        ftpClient.changeWorkingDirectory(homeDirectory);
        ftpClient.enterLocalPassiveMode();
        ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
        // Control encoding is set again before any path is sent.
        ftpClient.setControlEncoding("GBK");

        String tempRemote = remote;
        // For example, a/b/c.mp4 makes CreateDirecroty enter a/b, creating it if needed, and
        // leaves remote as c.mp4, relative to that directory.
        if (remote.contains("/")) {
            remote = remote.substring(remote.lastIndexOf("/") + 1);
            result = CreateDirecroty(tempRemote, ftpClient);
            if (result == UploadStatus.Create_Directory_Fail) {
                return result;
            }
        }
        // The listing is of the file name in the directory just entered; only exactly one entry
        // counts as an existing remote file.
        FTPFile[] files = ftpClient.listFiles(new String(remote.getBytes("GBK"), "iso-8859-1"));
        if (files.length == 1) {
            long remoteSize = files[0].getSize();
            File f = new File(local);
            long localSize = f.length();
            // Equal sizes return File_Exits and a larger remote file returns Remote_Bigger_Local,
            // both with no transfer.
            if (remoteSize == localSize) {
                return UploadStatus.File_Exits;
            } else if (remoteSize > localSize) {
                return UploadStatus.Remote_Bigger_Local;
            }
            // A smaller remote file is resumed from its size; for example, 400000 remote bytes of
            // a 1000000-byte file send the last 600000.
            result = uploadFile(remote, f, ftpClient, remoteSize);
            // A failed resume deletes the remote file and uploads it again from 0; if the delete
            // fails, Delete_Remote_Faild is returned instead.
            if (result == UploadStatus.Upload_From_Break_Failed) {
                if (!ftpClient.deleteFile(remote)) {
                    return UploadStatus.Delete_Remote_Faild;
                }
                result = uploadFile(remote, f, ftpClient, 0);
            }

        } else {
            // Zero or several listing entries lead to a full upload from byte 0.
            result = uploadFile(remote, new File(local), ftpClient, 0);
        }

        return result;
    }

    /**
     * @param local  本地路径
     * @param remote 远程路径
     * @return 状态码
     * @throws IOException
     */
    public UploadStatus uploadKeepBreakpoint(String local, String remote) throws IOException {

        UploadStatus result = UploadStatus.Create_Directory_Fail;

        ftpClient.changeWorkingDirectory(homeDirectory);
        ftpClient.enterLocalPassiveMode();
        ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
        ftpClient.setControlEncoding("GBK");

        String tempRemote = remote;
        if (remote.contains("/")) {
            remote = remote.substring(remote.lastIndexOf("/") + 1);
            result = CreateDirecroty(tempRemote, ftpClient);
            if (result == UploadStatus.Create_Directory_Fail) {
                return result;
            }
        }
        FTPFile[] files = ftpClient.listFiles(new String(remote.getBytes("GBK"), "iso-8859-1"));
        if (files.length == 1) {
            long remoteSize = files[0].getSize();
            File f = new File(local);
            long localSize = f.length();
            if (remoteSize == localSize) {
                if (null != ftpCallBack) {
                    // A complete remote copy is still reported to the callback as 100 percent,
                    // with local as source and the full remote path as destination.
                    ftpCallBack.offMsg("100&&" + localSize);
                    ftpCallBack.onProgress(local, tempRemote, 100L, localSize);
                }
                return UploadStatus.File_Exits;
            } else if (remoteSize > localSize) {
                // Unlike upload, a larger remote file is deleted and replaced from byte 0;
                // Remote_Bigger_Local comes back only when the delete fails.
                if (!ftpClient.deleteFile(remote)) {
                    return UploadStatus.Remote_Bigger_Local;
                }
                remoteSize = 0;

            }
            result = uploadFile(remote, f, ftpClient, remoteSize);
            if (result == UploadStatus.Upload_From_Break_Failed) {
                if (!ftpClient.deleteFile(remote)) {
                    return UploadStatus.Delete_Remote_Faild;
                }
                result = uploadFile(remote, f, ftpClient, 0);
            }

        } else {
            result = uploadFile(remote, new File(local), ftpClient, 0);
        }

        return result;
    }


    /**
     * Does no listing and no resume: the file is always stored whole from byte 0 after the
     * directories are set up.
     */
    public UploadStatus upload(String local, String remote) throws IOException {

        UploadStatus result = UploadStatus.Create_Directory_Fail;

        ftpClient.changeWorkingDirectory(homeDirectory);
        ftpClient.enterLocalPassiveMode();
        ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
        ftpClient.setControlEncoding("GBK");

        String tempRemote = remote;
        if (remote.contains("/")) {
            remote = remote.substring(remote.lastIndexOf("/") + 1);
            result = CreateDirecroty(tempRemote, ftpClient);
            if (result == UploadStatus.Create_Directory_Fail) {
                return result;
            }
        }
        result = uploadFile(remote, new File(local), ftpClient, 0);
        return result;
    }


    /**
     * 关闭连接
     */
    public void disconnect() {
        // Only a connected client is closed and nulled; an unconnected one stays in the field, and
        // so does one whose disconnect throws.
        if (ftpClient != null && ftpClient.isConnected()) {
            try {
                ftpClient.disconnect();
                ftpClient = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * @param remote remote path
     * @param ftp    ftp client
     * @throws IOException
     */
    public UploadStatus CreateDirecroty(String remote, FTPClient ftp)
            throws IOException {
        UploadStatus status = UploadStatus.Create_Directory_Success;
        // Keeps everything up to and including the last slash; for example, /a/b/c.mp4 gives
        // /a/b/.
        String directory = remote.substring(0, remote.lastIndexOf("/") + 1);
        // Nothing is created when the directory is only the root or when the whole directory can
        // be entered at once, which already leaves the client there.
        if (!directory.equalsIgnoreCase("/")
                && !ftp.changeWorkingDirectory(new String(directory.getBytes("GBK"),
                "iso-8859-1"))) {
            // 如果远程目录不存在，则逐级创建远程服务器目录
            int start = 0;
            int end = 0;
            if (directory.startsWith("/")) {
                // A leading slash is skipped, so the segments below are entered or made one at a
                // time from the current working directory.
                start = 1;
            }
            // end is the slash after the first segment.
            end = directory.indexOf("/", start);
            while (true) {

                // remote and directory share the same prefix, so indices found in directory pick
                // the same segment from remote.
                String subDirectory = new String(remote.substring(start, end).getBytes("GBK"),
                        "iso-8859-1");
                // Each segment is entered if it exists, otherwise made and then entered; a failed
                // make ends with Create_Directory_Fail.
                if (!ftp.changeWorkingDirectory(subDirectory)) {
                    if (ftp.makeDirectory(subDirectory)) {
                        ftp.changeWorkingDirectory(subDirectory);
                    } else {
                        System.out.println("\u521b\u5efa\u76ee\u5f55\u5931\u8d25");
                        return UploadStatus.Create_Directory_Fail;
                    }
                }

                // Tracing a/b/: start 0, end 1 gives a; start 2, end 3 gives b; then start 4 finds
                // no slash, end is -1, and the loop ends.
                start = end + 1;
                end = directory.indexOf("/", start);

                // 检查所有目录是否创建完毕
                if (end <= start) {
                    break;
                }
            }
        }
        // On success the working directory is left at the target, which is why callers pass only
        // the final file name.
        return status;
    }

    /**
     * @param remote 文件名称
     * @param file
     * @param ftp
     * @return 上传状态
     * @throws IOException
     */

    public UploadStatus uploadFile(String remote, File file, FTPClient ftp, long startpos)
            throws IOException {

        // Kept only as the default until the outcome below sets the result.
        UploadStatus result = UploadStatus.Upload_From_Break_Failed;
        long process = 0l;
        // One percent of the local file length, at least one byte, used to compute whole-percent
        // progress.
        long step = Math.max(file.length() / 100, 1);

        // Opened read-only; seek below moves it to the resume point.
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        // 显示进度的上传
        long localSize = 0l;
        // 断点续传
        if (startpos > 0) {
            // Set before the stream opens, so it goes with this transfer and not the next one.
            ftp.setRestartOffset(startpos);
            // Progress starts from the bytes already on the server, so percentages below startpos
            // are not reported again.
            localSize = startpos;
            process = localSize / step;
            raf.seek(startpos);
        }
        // Opened with STOR: a resumed upload sends REST startpos first, so the server writes the
        // missing tail from there; a new upload replaces any existing remote file.
        OutputStream out = ftp.storeFileStream(new String(remote.getBytes("GBK"), "iso-8859-1"));
        // No stream when the server refuses the transfer (for example 425).
        if (out == null) {
            raf.close();
            // The file is closed before returning; the status depends on whether this was a
            // resume.
            return startpos > 0 ? UploadStatus.Upload_From_Break_Failed : UploadStatus.Upload_New_File_Failed;
        }
        if (startpos == localSize && startpos != 0) {
            ftpCallBack.offMsg("100&&" + localSize);
            ftpCallBack.onProgress(file.getAbsolutePath(), remote, 100L, file.length());
        }
        // Each read takes up to 512000 bytes.
        byte[] bytes = new byte[512000];
        int c;

        long unitBit = 0;

        while ((c = raf.read(bytes)) != -1) {

            Message msg = new Message();
            try {
                // The half-second pause before every chunk caps the rate at about 1024000 bytes
                // per second.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // An interrupt only cuts the pause short; the chunk already read is still written.
                e.printStackTrace();
            }
            // Time this chunk's write starts, used to place it in a one-second window.
            unitBit = System.currentTimeMillis();
            out.write(bytes, 0, c);
            long endTime = System.currentTimeMillis();
            localSize += c;
            long nowProcess = localSize / step;
            // Progress is reported whenever the whole percent changes; for example, a
            // 10000000-byte file has step 100000, so the first 512000-byte chunk reports 5 and the
            // text 5&&512000.
            if (nowProcess != process) {
                process = nowProcess;
                msg.obj = process + "&&" + localSize;
                ftpCallBack.offMsg(process + "&&" + localSize);
                ftpCallBack.onProgress(file.getAbsolutePath(), remote, process, file.length());
            }
            // Chunk length in bits; a full 512000-byte chunk gives 4096000.
            int lastBitLength = c * 8;

            computeWriteBits(unitBit, endTime, lastBitLength);
        }
        // The stream is flushed and closed first so the server sees the end of data and sends the
        // reply that completePendingCommand reads.
        out.flush();
        raf.close();
        out.close();
        boolean isDo = ftp.completePendingCommand();
        // The result pairs resume or new upload with the server's final reply.
        if (startpos > 0) {
            if (isDo) {
                result = UploadStatus.Upload_From_Break_Success;
            } else {
                result = UploadStatus.Upload_From_Break_Failed;
            }
            Log.e("dcw", "\u6587\u4ef6\u4e0a\u4f20\u72b6\u6001--->" + isDo);
        } else {
            if (isDo) {
                result = UploadStatus.Upload_New_File_Success;
            } else {
                result = UploadStatus.Upload_New_File_Failed;
            }
            Log.e("dcw", "\u6587\u4ef6\u4e0a\u4f20\u72b6\u6001--->" + isDo);
        }

        return result;
    }

    private void computeWriteBits(long unitBit, long endTime, int c) {
        // A write starting more than 1000 ms after the window start opens a new window; for
        // example, with the window at 10000, a write at 10600 adds to it, and one at 11200
        // restarts it at 11200.
        if (unitBit - lastWriteStart > 1000) {
            bitrates = 0l;
            lastWriteStart = unitBit;
        }
        bitrates += c;
    }

    /**
     * 自定义异常返回码
     */
    public enum DownloadStatus {
        Remote_File_Noexist, // 远程文件不存在
        Local_Bigger_Remote, // 本地文件大于远程文件
        /**
         * From_Break results come when a local file already existed, even if it was reset to zero;
         * New results when it did not.
         */
        Download_From_Break_Success, // 断点下载文件成功
        Download_From_Break_Failed, // 断点下载文件失败
        Download_New_Success, // 全新下载文件成功
        Download_New_Failed; // 全新下载文件失败
    }

    public enum UploadStatus {
        Create_Directory_Fail, // 远程服务器相应目录创建失败
        Create_Directory_Success, // 远程服务器闯将目录成功
        Upload_New_File_Success, // 上传新文件成功
        Upload_New_File_Failed, // 上传新文件失败
        File_Exits, // 文件已经存在
        Remote_Bigger_Local, // 远程文件大于本地文件
        /**
         * From_Break results mean uploadFile was called with a nonzero start offset.
         */
        Upload_From_Break_Success, // 断点续传成功
        Upload_From_Break_Failed, // 断点续传失败
        Delete_Remote_Faild; // 删除远程文件失败
    }

    public interface FtpCallBack {
        /**
         * process is a whole percent and totalSize the file size in bytes; in uploadFile, offMsg
         * gets the text percent&&bytes sent.
         */
        void onProgress(String srcPath, String dstPath, long process, long totalSize);

        void offMsg(String msg);

        void offErrCode(int errCode);
    }

}
