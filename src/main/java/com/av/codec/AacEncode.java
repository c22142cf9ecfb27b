/*
 * Encodes one chunk of PCM per call on the shared encoder in CodecUtil and returns every finished
 * AAC frame, each behind a seven-byte ADTS header. CodecUtil.initCodec must run first; without an
 * encoder the result is an empty array.
 */
package com.av.codec;

import android.media.MediaCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * PCM编码成带ADTS头的AAC帧，用CodecUtil初始化的编码器；没有编码器时输出为空
 */
public class AacEncode {

    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    public byte[] offerEncoder(byte[] pcm) {
        MediaCodec encoder = CodecUtil.encoder;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (encoder == null) {
            return out.toByteArray();
        }
        // Waits at most 10 ms for an input buffer; if none frees up, this PCM is dropped but ready
        // output is still drained.
        int inputIndex = encoder.dequeueInputBuffer(10000);
        if (inputIndex >= 0) {
            ByteBuffer input = encoder.getInputBuffer(inputIndex);
            input.clear();
            // PCM longer than the buffer is cut to fit.
            int length = Math.min(pcm.length, input.remaining());
            input.put(pcm, 0, length);
            encoder.queueInputBuffer(inputIndex, 0, length, System.nanoTime() / 1000, 0);
        }
        // A zero timeout takes only frames already finished, so output for this input may come
        // back on a later call.
        int outputIndex = encoder.dequeueOutputBuffer(info, 0);
        while (outputIndex >= 0) {
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                ByteBuffer output = encoder.getOutputBuffer(outputIndex);
                // The ADTS length field counts the header too: a 300-byte payload gives 307.
                byte[] frame = new byte[info.size + 7];
                addADTStoPacket(frame, frame.length);
                output.position(info.offset);
                output.get(frame, 7, info.size);
                out.write(frame, 0, frame.length);
            }
            encoder.releaseOutputBuffer(outputIndex, false);
            outputIndex = encoder.dequeueOutputBuffer(info, 0);
        }
        return out.toByteArray();
    }

    /** ADTS header of an AAC-LC frame at 44100 Hz, two channels. */
    private static void addADTStoPacket(byte[] packet, int packetLen) {
        int profile = 2, freqIdx = 4, chanCfg = CodecUtil.CHANNELS;
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF1;
        packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
        // Splits the 13-bit frame length over three bytes: 307 gives 0 here, 38 in the next byte
        // and 3 in the top bits of the one after.
        packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }
}
