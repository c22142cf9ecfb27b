/*
 * Records 16-bit mono microphone PCM at the static frequency on its own thread. Each chunk read is
 * sent through the talk client, prefixed by a text header built from the terminal serial, the talk
 * id and the chunk size. startRecord launches the loop, stopRecord ends it after the current read,
 * and setpuase decides whether reads are sent; the recorder starts paused.
 */
package com.minovik.ivs.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.nio.charset.StandardCharsets;

/**
 * 录制麦克风的16位单声道PCM，每段前加pcm头后由对讲通道发出；按住说话前处于暂停
 */
public class MyPcmRecorder {

    public static int frequency = 8000;
    private final String termSn;
    private final String talkId;
    /**
     * Volatile because the caller's thread sets these flags while the recording thread reads them
     * on every pass.
     */
    private volatile boolean isRecording = false;
    private volatile boolean ispause = true;

    public MyPcmRecorder(String termSn, String talkId) {
        this.termSn = termSn;
        this.talkId = talkId;
    }

    public void startRecord() {
        isRecording = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }).start();
    }

    public void stopRecord() {
        isRecording = false;
    }

    public void setpuase(boolean ispause) {
        this.ispause = ispause;
    }

    private void record() {
        int minBufferSize = AudioRecord.getMinBufferSize(frequency, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            return;
        }
        audioRecord.startRecording();
        byte[] pcm = new byte[minBufferSize];
        while (isRecording) {
            int size = audioRecord.read(pcm, 0, pcm.length);
            // While paused, reads go on and are thrown away, so no sound captured during the pause
            // is sent later.
            if (size <= 0 || ispause) {
                continue;
            }
            byte[] head = XmlPraiy.getpcmhead(termSn, talkId, size + "").getBytes(StandardCharsets.UTF_8);
            byte[] body = new byte[head.length + size];
            System.arraycopy(head, 0, body, 0, head.length);
            System.arraycopy(pcm, 0, body, head.length, size);
            TalkClient.getClient().sendZmqMsgbyte(body);
        }
        audioRecord.stop();
        audioRecord.release();
    }
}
