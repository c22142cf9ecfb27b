/*
 * Plays raw PCM as it arrives. The constructor stores the sample rate, channel mask and encoding;
 * init builds a streaming AudioTrack from them and starts it; playAudioTrack writes each chunk;
 * and release stops and frees the track. Writes made before init or after release are dropped.
 */
package com.minovik.ivs.utils;

import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * 流式播放PCM
 */
public class MyAudioTrack {

    private final int mFrequency;
    private final int mChannel;
    private final int mSampBit;
    private AudioTrack mAudioTrack;

    public MyAudioTrack(int frequency, int channel, int sampbit) {
        mFrequency = frequency;
        mChannel = channel;
        mSampBit = sampbit;
    }

    public void init() {
        // Running init again first releases the old track, so only one track is held open.
        if (mAudioTrack != null) {
            release();
        }
        int minBufSize = AudioTrack.getMinBufferSize(mFrequency, mChannel, mSampBit);
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mFrequency, mChannel, mSampBit,
                Math.max(minBufSize, 2048), AudioTrack.MODE_STREAM);
        mAudioTrack.play();
    }

    public void release() {
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    public void playAudioTrack(byte[] data, int offset, int length) {
        if (data == null || length <= 0 || mAudioTrack == null) {
            return;
        }
        mAudioTrack.write(data, offset, length);
    }
}
