/*
 * Captures microphone audio and streams it as raw PCM messages. It uses two threads joined by a
 * bounded queue. AudioRecorder reads 8000 Hz mono 16-bit PCM into AudioData blocks and puts them
 * on the queue. AudioEncorder takes each block, prepends the shared header built from id and
 * talkid, and sends it via ZMQCommandClient. An AAC MediaCodec is configured and started alongside
 * the sender loop, but the bytes sent are the PCM copies. Call startRecord once to start both
 * threads, and stopRecord to clear their loop flags; each thread then releases its own resources.
 */
package com.minovik.ivs.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AudioRecordManager {

    /**
     * While this is true, the recorder loop neither reads nor queues anything, but it keeps
     * spinning until recording is stopped.
     */
    public boolean ispause=false;
    /**
     * Holds at most 1024 blocks. When it is full, the recorder's put blocks until the encoder
     * thread takes one.
     */
    private ArrayBlockingQueue queue;
    private final int sampleRateInHz = 8000;
    private final int channelConfig = AudioFormat.CHANNEL_IN_MONO; //单声道
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private String tag="AudioRecordManager";
    public AudioRecorder mAudioRecorder;
    public AudioEncorder mAudioEncorder;
    private String id;
    private String talkid;
    private byte head[]=null;
    /**
     * id and talkid go into the PCM header. With the no-argument constructor they stay null when
     * the header is built.
     */
    public AudioRecordManager(String id, String talkid) {
        this.id=id;
        this.talkid=talkid;
        queue=new ArrayBlockingQueue(1024);
        mAudioRecorder=new AudioRecorder();
        mAudioEncorder=new AudioEncorder();
    }
    public AudioRecordManager() {

        queue=new ArrayBlockingQueue(1024);
        mAudioRecorder=new AudioRecorder();
        mAudioEncorder=new AudioEncorder();
    }
    /**
     * Both objects are Threads, so calling this a second time makes Thread.start throw
     * IllegalThreadStateException.
     */
    public void startRecord(){
        mAudioRecorder.start();
        mAudioEncorder.start();
    }
    /**
     * Only clears the loop flags. Each thread finishes its current pass and then releases its own
     * recorder or encoder.
     */
    public void stopRecord(){
        mAudioRecorder.stopRecording();
        mAudioEncorder.stopEncording();
    }
    public void setpuase(boolean ispause){
        this.ispause=ispause;
    }
    public class AudioRecorder extends Thread  {
        private AudioRecord mAudioRecord;
        private boolean isfirst=true;
        
        private int minBufferSize;
        private boolean isRecording = true; //控制录制开始或者结束

        public AudioRecorder() {
            initRecorder();
        }

        @Override
        public void run() {
            super.run();
            startRecording();
        }

        /*
         * 获取录制需要的最小的缓存并创建 AudioRecord
         */
        public void  initRecorder(){
            // The same size serves as the AudioRecord buffer, the size of each read, and the size
            // text written into the header.
            minBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz,channelConfig, audioFormat, minBufferSize);
            // A recorder that failed to initialise never enters the loop, so it queues nothing and
            // the encoder thread only sees empty polls.
            if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                isRecording = false;
            }
        }

        public void release() {
            //录音终止了
            if (mAudioRecord != null && mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                mAudioRecord.stop();
                mAudioRecord.release();
            }
        }

        /**
         * 开始录音
         */
        public void startRecording() {
            // A recorder that failed to initialise (no microphone permission, say) cannot start.
            if(mAudioRecord == null || mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                return;
            }
            mAudioRecord.startRecording();

            //一旦打开录音开关，立即循环不停地读取数据
            head=CommUtils.parseHexStr2Byte(CommUtils.str2HexStr(XmlPraiy.getpcmhead(id, talkid,minBufferSize+"")));
            while (isRecording) {
                if (!ispause){
                    AudioData audioData = new AudioData();
                    ByteBuffer buffer= ByteBuffer.allocateDirect(minBufferSize);
                    audioData.buffer=buffer;
                    // The bytes land at the buffer's position, and read(ByteBuffer, int) does not
                    // move it. The encoder therefore sees the full minBufferSize as remaining; for
                    // example, with a 640-byte minimum it sends 640 bytes even if fewer were read.
                    // The returned count in size is never checked.
                    audioData.size = mAudioRecord.read(buffer,minBufferSize);
                    try {

                        if (queue != null) {
                            queue.put(audioData);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The AudioRecord is stopped and released on the recording thread itself, after
            // stopRecording ends the loop.
            release();
        }

        /**
         * 结束录音
         */
        public void stopRecording() {
            isRecording = false;
        }

    }

    /**
     * One captured block: the direct buffer that was read into, and the count that read()
     * returned.
     */
    private class AudioData {
        private int size;
        private ByteBuffer buffer;
    }

    public class AudioEncorder extends Thread {

        private MediaCodec mEncorder;
        private OutputStream mFileStream;
        private int minBufferSize;
        private Boolean isEncording = false;

        public AudioEncorder() {
            isEncording = true;
            initEncorder();
        }

        @Override
        public void run() {
            super.run();
            startEncording();
        }

        private void initEncorder() {
            // Twice the recorder's minimum, and ×4 again as KEY_MAX_INPUT_SIZE; this is used only
            // to configure the codec, not to size any data sent.
            minBufferSize = 2 * AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            try {
                mEncorder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            MediaFormat mEncorderFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRateInHz, 1);
            mEncorderFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
            mEncorderFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            mEncorderFormat.setInteger(MediaFormat.KEY_BIT_RATE, 96000);
            mEncorderFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, minBufferSize * 4);

            //调用这个方法Encorder就能用了
            mEncorder.configure(mEncorderFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        }

        /**
         * Each pass waits up to 100 ms for a block, skips the pass on timeout, and sends the
         * header plus the PCM block. After stopEncording, the loop exits and the codec is
         * released.
         */
        public void startEncording() {
            if (mEncorder == null) {
                return;
            }
            mEncorder.start();
            try {
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                while (isEncording) {
                    long timeUs = System.currentTimeMillis();
                    //这里采用getAudioData()从队列中拿数据
                    final AudioData audioData = getAudioData();
                    if (audioData == null) {
                        continue;
                    }
                    //取出录到的PCM数据，加上头部后直接发送
                    int remaining = audioData.buffer.remaining();
                    byte[] pcmData = new byte[remaining];
                    audioData.buffer.get(pcmData, 0, remaining);
                    Log.e("","bufferRead-->"+remaining);
                    Log.e("", "send pcm:" + CommUtils.replacenullStr(CommUtils.parseByte2HexStr(pcmData)));
                    // The message layout is head followed by the PCM bytes; a 20-byte head and a
                    // 640-byte block give a 660-byte message.
                    byte pcmbody[]=new byte[head.length+remaining];
                    System.arraycopy(head,0,pcmbody,0,head.length);
                    System.arraycopy(pcmData,0,pcmbody,head.length,remaining);
                    ZMQCommandClient.getClient().sendZmqMsgbyte(pcmbody);
                }
                //结束后释放掉资源
                release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void stopEncording() {
            isEncording = false;
        }
        //从队列中取出采集到的数据
        public AudioData getAudioData() {
            // Waits at most 100 ms for audio, so once recording stops the encoder loop sees
            // stopEncording and releases the codec.
            if (queue != null) {
                try {
                    return (AudioData) queue.poll(100, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Add ADTS header at the beginning of each and every AAC packet.
         * ADTS的头的生成方式 每帧音频数据前面都要加ADTS ，即需要用7个字节来描述
         */
        private void addADTStoPacket(byte[] packet, int packetLen){
            int profile = 2; //AAC LC
            int freqIdx = 4; // 44.1KHz
            int chanCfg = 1; //MPEG-4 Audio Channel Configuration. 1 Channel front-center
            packet[0] = (byte) 0xFF;
            packet[1] = (byte) 0xF1;
            packet[2] = (byte) (((profile - 1 << 6) + (freqIdx << 2) + (chanCfg >> 2)));
            packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
            packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
            packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
            packet[6] = (byte) 0xFC;

        }

        /**
         * Nulling the codec makes a second call a no-op.
         */
        public void release() {
            if (mEncorder != null) {
                mEncorder.stop();
                mEncorder.release();
                mEncorder = null;
            }
        }


    }

}
