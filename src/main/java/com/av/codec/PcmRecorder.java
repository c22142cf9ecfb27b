/*
 * Captures stereo 16-bit microphone audio at 44100 Hz on a worker thread, passes each read through
 * AacEncode, writes the encoder output to a file in the cache directory and hands non-empty
 * output, with the read length and a level value, to the TalkService. run blocks on the mutex
 * until setRecording(true) sets the flag and notifies it. It then records until the flag turns
 * false or a read fails, and afterwards stops the recorder and closes the file stream.
 */
package com.av.codec;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.minovik.lib.base.util.TalkService;
import com.tamsiree.rxkit.RxTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PcmRecorder implements Runnable {
    // 采样频率
    private final static int frequency = 44100;
    // 编码格式：编码制式,用于兼容
    private final static int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

    private volatile boolean isRecording;        //录制状态
    private final Object mutex = new Object();   //线程同步锁
    public boolean isfirst = true;               //是否第一次
    public static String originPath = RxTool.getContext().getCacheDir().getAbsolutePath(); //文件根路径
    public static String AudioPath = "/audio/"; //文件分类路径
    File targetDir = null;
    FileOutputStream fos = null;

    private TalkService service;

    public PcmRecorder(TalkService service) {
        this.service = service;
    }

    @Override
    public void run() {
        synchronized (mutex) {
            // The flag is checked again after every wake, so a spurious wakeup keeps the thread
            // waiting until recording is really on.
            while (!this.isRecording) {
                try {
                    mutex.wait();
                } catch (InterruptedException e) {
                    // An interrupt during the wait ends run with this unchecked exception before
                    // any recorder or file is opened.
                    throw new IllegalStateException("Wait() interrupted!", e);
                }
            }
        }

        //录制
        if (isfirst) {
            try {
                targetDir = new File(originPath + AudioPath);//pcm格式音频文件路径
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
            } catch (Exception e) {
                Log.e("TestFile", "Error on write File:" + e);
            }
            File pcmfile = new File(targetDir, "haha.pcm");
            try {
                if (!pcmfile.exists()) {
                    pcmfile.createNewFile();
                }
                fos = new FileOutputStream(pcmfile);//建立一个可存取字节的文件
                // The flag is cleared only once the stream has opened, so a failed open is tried
                // again on the next run.
                isfirst = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The same minimum size is used both as the recorder's internal buffer and as each read's
        // length, so one read never returns more than that many bytes.
        final int minBufferSize = AudioRecord.getMinBufferSize(frequency, AudioFormat.CHANNEL_IN_STEREO, audioEncoding);
        AacEncode encode = new AacEncode();

        final byte[] buffer = new byte[minBufferSize];

        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                frequency, AudioFormat.CHANNEL_IN_STEREO,
                audioEncoding, minBufferSize);

        try {
            audioRecord.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }
        while (this.isRecording) {
            int bufferReadResult = audioRecord.read(buffer, 0, minBufferSize);//缓冲区大小
            // Every error code is negative (invalid operation, bad value, dead object, error): the
            // recording ends and the recorder and file are released below.
            if (bufferReadResult < 0) {
                break;
            } else {
                // The copy keeps only the bytes from this read, so the level sum ignores stale
                // bytes left over from an earlier, longer read.
                byte[] tempBuf = new byte[bufferReadResult];
                System.arraycopy(buffer, 0, tempBuf, 0, bufferReadResult);
                //分贝
                int v = 0;
                for (byte aData : tempBuf) {
                    // Each byte counts as signed, so a byte of -128 adds 16384 to the sum.
                    v += aData * aData;
                }
                //平方和除以数据总长度,得到音量大小
                double mean = v / (double) bufferReadResult;
                //让音量绑定分贝大小
                double db = 20 * Math.log10(mean / 32768.0);
                try {
                    byte[] bytesOut = encode.offerEncoder(buffer);
                    //写入流
                    fos.write(bytesOut);//将音频信息写入文件
                    // Every encoder result goes to the file, but only non-empty results go to the
                    // service.
                    if (bytesOut.length > 0) {
                        //局域网对讲 发送音频数据
                        service.sendRecordData(bytesOut, bufferReadResult, db);
                    }
                } catch (Exception e) {
                    // An encode, write or send failure is only printed, and the loop goes on with
                    // the next read.
                    e.printStackTrace();
                }
            }
        }// End while

        //释放
        audioRecord.stop();
        audioRecord.release();

        //close file
        try {
            fos.close();// 关闭写入流
            // The next recording on this recorder opens the file again.
            isfirst = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }// End run

    /**
     * Only true sends a notify. False just clears the flag, and the volatile field lets the read
     * loop see it at its next check.
     */
    public void setRecording(boolean isRecording) {
        synchronized (mutex) {
            this.isRecording = isRecording;
            if (this.isRecording) {
                mutex.notify();
            }
        }
    }

    public boolean isRecording() {
        synchronized (mutex) {
            return isRecording;
        }
    }
}
