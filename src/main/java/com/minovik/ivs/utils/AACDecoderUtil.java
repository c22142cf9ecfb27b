/*
 * Plays incoming audio for the device screen in one of two ways, chosen on each call by
 * DeviceDetailActivity.receivemode. In the first, the bytes are treated as PCM and written
 * straight to a MyAudioTrack. In the second, they are treated as ADTS-framed AAC, fed to a
 * MediaCodec decoder, and every decoded chunk is played. The constructor runs prepare, so the
 * player and decoder exist before decode is called. stop releases both. count records how many AAC
 * calls found no decoded output ready.
 */
package com.minovik.ivs.utils;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import com.minovik.ivs.activity.DeviceDetailActivity;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AACDecoderUtil {

    private static final String TAG = "AACDecoderUtil";
    /**
     * Counts AAC decode calls whose first output dequeue returned nothing; getCount exposes this
     * count.
     */
    private int count=0;
    private MediaCodec mDecoder;

    /**
     * Mono channel count and sample rate are shared by the player and the decoder format.
     * KEY_SAMPLE_RATE is public and static, so changing it only affects instances created
     * afterwards.
     */
    private static int KEY_CHANNEL_COUNT = 1;
    public static int KEY_SAMPLE_RATE = 16000;
    private MyAudioTrack mPlayer;
    public AACDecoderUtil() {
        prepare();
    }

    /**
     * The player is created before the decoder. If the decoder cannot be created, the method
     * returns false but leaves the player initialised. The decoder is started only after configure
     * succeeds.
     */
    public boolean prepare() {
        mPlayer = new MyAudioTrack(KEY_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        mPlayer.init();
        try {
            //创建解码器
            mDecoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            //配置解码器
            MediaFormat mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, KEY_SAMPLE_RATE, KEY_CHANNEL_COUNT);
            mediaFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
            mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, KEY_SAMPLE_RATE);
            mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, KEY_CHANNEL_COUNT);
            mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_OUT_MONO);
            // Each packet must fit the codec's input buffer; a larger one makes ByteBuffer.put
            // throw, and decode's catch block handles it.
            mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 2048);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 64000);//比特率
            // Tells the decoder that every input packet begins with an ADTS header, so no separate
            // codec-specific config is needed.
            mediaFormat.setInteger(MediaFormat.KEY_IS_ADTS,1);
            /**
             * AAC-LC
             */
            mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,
                    MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            mediaFormat.setByteBuffer("", ByteBuffer.wrap(new byte[]{ }));
            mDecoder.configure(mediaFormat, null, null, 0);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (null == mDecoder) {
            return false;
        }

        mDecoder.start();

        return true;
    }
    public void decode(byte[] buf, int offset, int length) {
        // This flag is read on every call, so the mode can switch between packets: raw PCM is
        // played as-is, and anything else goes through the decoder.
        if (DeviceDetailActivity.receivemode){
            Log.e("","");
            mPlayer.playAudioTrack(buf, offset, length);
        }else {
            Log.e("","");
            ByteBuffer[] codecInputBuffers = mDecoder.getInputBuffers();//拿到输入缓冲区,用于传送数据进行解码
            ByteBuffer[] codecOutputBuffers = mDecoder.getOutputBuffers();//拿到输出缓冲区,用于取到解码后的数据
            try{
                // With a zero timeout the call returns at once. If no input buffer is free, this
                // packet is dropped, but any pending output is still drained below.
                int inputBufIndex = mDecoder.dequeueInputBuffer(0);//这里可以传递一个时间参数包括了 0 立即返回 负值无限等待，如果是传递参数则等待参数的时长

                if (inputBufIndex >= 0) {
                    // put完成之后，将修改后的内容加入队列中去
                    ByteBuffer inputBuffer = codecInputBuffers[inputBufIndex];
                    inputBuffer.clear();
                    //把数据放入 inputBuffer
                    inputBuffer.put(buf, offset, length);
                    //使用 queueInputBuffer 返回输入缓冲区给编解码器。
                    mDecoder.queueInputBuffer(inputBufIndex, 0, length, 0, 0);
                }

                //获取已经解码好的数据块，用法和 dequeueInputBuffer 一致
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                //outputBufIndex表示输出缓冲区的索引
                int outputBufIndex = mDecoder.dequeueOutputBuffer(info, 0);//取到解码后的缓冲区
                if (outputBufIndex < 0) {
                    count++;
                }
                // The loop drains every decoded buffer that is ready. Each one is copied into an
                // array of info.size bytes, played, and then released back to the codec. The loop
                // ends on any negative index, which includes the format-changed and
                // buffers-changed signals as well as try-again-later.
                while (outputBufIndex >= 0) {
                    //首先要将我们的存放解码后数据的byteBuffer 取出来
                    ByteBuffer outputBuffer = codecOutputBuffers[outputBufIndex];

                    byte[] outData = new byte[info.size];
                    outputBuffer.get(outData);
                    //然后清空 缓存
                    outputBuffer.clear();

                    mPlayer.playAudioTrack(outData, 0, info.size);
                    //然后释放输出缓冲区，之后就又可以重新拿到一个 outputBuffer 了
                    mDecoder.releaseOutputBuffer(outputBufIndex, false);
                    outputBufIndex = mDecoder.dequeueOutputBuffer(info, 0);
                }}
            catch (Exception e){
                Log.e(TAG, e.toString());
                // On any failure, the shared ZMQCommandClient.msglength is also reset to 0.
                ZMQCommandClient.msglength = 0;
                e.printStackTrace();
            }
        }


    }
    /**
     * 停止解码并释放解码器
     * */
    public void stop() {
        // The player is released even when the decoder was never created; any exception during
        // shutdown is printed and swallowed.
        try {
            if(mDecoder!=null){
                mDecoder.stop();
                mDecoder.release();
            }
            mPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getCount() {
        return count;
    }
}
