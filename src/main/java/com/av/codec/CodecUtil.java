/*
 * Holds one process-wide AAC-LC encoder at 44100 Hz, two channels and 64 kbit/s, which AacEncode
 * reads directly. initCodec creates and starts it once, and later calls do nothing while it
 * exists; unInitCodec stops and releases it so the next initCodec builds a fresh one.
 */
package com.av.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;

/**
 * 对讲期间共用的AAC编码器（44100Hz立体声）
 */
public class CodecUtil {

    public static final int SAMPLE_RATE = 44100;
    public static final int CHANNELS = 2;
    static MediaCodec encoder;

    public static synchronized void initCodec() {
        if (encoder != null) {
            return;
        }
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, CHANNELS);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            encoder = null;
        }
    }

    public static synchronized void unInitCodec() {
        if (encoder != null) {
            encoder.stop();
            encoder.release();
            encoder = null;
        }
    }
}
