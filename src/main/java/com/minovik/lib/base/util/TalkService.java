/*
 * Bound service for two-way talk audio. Clients bind, take the instance through
 * LocalBinder.getService, and then call startTalk and later stopTalk. startTalk initialises the
 * codec and starts a PcmRecorder on its own thread. sendRecordData forwards sample buffers to
 * sendTalkData. stopTalk may send a stop message, stops the recorder, clears the talk id and
 * releases the codec. Static helpers convert between hex strings and byte arrays.
 */
package com.minovik.lib.base.util;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Binder;
import android.os.IBinder;
import android.os.StrictMode;

import com.alex.livertmppushsdk.RtmpSession;
import com.av.codec.CodecUtil;
import com.av.codec.PcmRecorder;
import com.minovik.lib.base.bean.CarInfo;
import com.minovik.lib.base.bean.CarTalkInfo;

/**
 * 对讲服务
 * 
 */
public class TalkService extends Service {
	private static Thread receiverThread;
	private static Activity context;

	String talkid = "";
	String termSn = "";
	String url = "";
	String urlIn = "";
	private boolean stopFlag = false;
	private RtmpSession _rtmpSession = null;
	private int _rtmpHandle = 0;
	protected String resultCode;
	boolean isfirst = true;
	long oldHeartbeatTime = 0;
	long newHeartbeatTime = 0;

	@Override
	public void onCreate() {
		super.onCreate();

		// Logs disk and network access on the main thread. The VM policy kills the process when a
		// SQLite object is leaked (penaltyDeath).
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork() // or
																		// .detectAll()
																		// for
																		// all
																		// detectable
																		// problems
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());

	}

	public class LocalBinder extends Binder {
		public TalkService getService() {
			return TalkService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a fresh binder, but all of them return this same service instance.
		return new LocalBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	/**
	 * 停止对讲
	 */
	public void stopTalk() {
		// Only the stop message needs a talk id; an empty or literal "null" one skips it, and the
		// player, recorder and codec are released either way. releaseRecordAudio clears the id.
		if (talkid != null && !"".equals(talkid) && !"null".equals(talkid))
			stopTalk("" + talkid);

		// 释放播放声音资源
		releasePlayAudio();
		// 释放录制声音资源
		releaseRecordAudio();
		// Pairs with CodecUtil.initCodec in initRecordAudio and runs after the recorder has been
		// told to stop.
		CodecUtil.unInitCodec();

	}

	/**
	 * Always returns true; calling it again while recording does not create a second recorder.
	 */
	public boolean startTalk() {
		// 初始化录制声音资源
		initRecordAudio();
		// 初始化接收声音资源
		initPlayAudio();
		return true;
	}

	/**
	 * 释放录制声音资源
	 */
	private void releaseRecordAudio() {
		// The talk id is cleared only when a recorder existed, so a stop without a start leaves
		// talkid unchanged.
		if (recorderInstance != null) {
			/* 停止录音 */
			recorderInstance.setRecording(false);
			recorderInstance = null;
			talkid = "";
		}
	}

	/**
	 * Splits a string into two-character groups separated by spaces. For example, "ABCD" is padded
	 * to "ABCD " and yields "AB CD " with a trailing space.
	 */
	public static String replacenullStr(String str) {

		StringBuffer sb = new StringBuffer();
		str += " ";
		String x = "";
		for (int i = 0; i < str.length(); i++) {

			if (i % 2 == 0) {
				if (i == 0) {
					sb.append(x);
				} else {
					sb.append(x + " ");
				}
				x = "" + str.charAt(i);

			} else {
				x = x + str.charAt(i);
			}
		}
		return sb.toString();
	}

	/**
	 * 将表示16进制值的字符串转换为byte数组
	 * 
	 * @param strIn
	 *            16进制表示的字符串
	 * @return byte[]数组
	 */
	public static byte[] parseHexStr2Byte(String strIn) {
		// An empty string gives null. Each pair of hex digits becomes one byte, for example "1F"
		// gives 1*16+15 = 31. Integer division ignores a trailing odd character, and a non-hex
		// character throws NumberFormatException.
		if (strIn.length() < 1)
			return null;
		byte[] bytesReturn = new byte[strIn.length() / 2];
		for (int i = 0; i < strIn.length() / 2; i++) {
			bytesReturn[i] = (byte) (Integer.parseInt(
					strIn.substring(i * 2, i * 2 + 1), 16) * 16 + Integer
					.parseInt(strIn.substring(i * 2 + 1, i * 2 + 2), 16));
		}

		return bytesReturn;
	}

	public static String parseByte2HexStr(byte buf[]) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < buf.length; i++) {
			// Masking with 0xFF stops negative bytes from sign-extending, so byte -1 gives "ff"
			// rather than "ffffffff". Single digits are zero-padded, so 10 gives "0A".
			String hex = Integer.toHexString(buf[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			sb.append(hex.toUpperCase());
		}
		String result = sb.toString();
		sb.setLength(0);

		return result;
	}

	/**
	 * 
	 * 将2个byte数据合并到一起
	 * 
	 * @param data1
	 * 
	 * @param data2
	 * 
	 * @return包含data1和data2 的数组
	 */

	byte[] arraycat(byte[] data1, byte[] data2) {

		// A null array counts as empty. For example, [1,2] and [3] give [1,2,3], and two empty or
		// null inputs give null instead of an empty array.
		int datalen1 = (data1 != null) ? data1.length : 0;

		int datalen2 = (data2 != null) ? data2.length : 0;

		int all = (datalen1 + datalen2);

		byte[] data3 = (all > 0) ? new byte[all] : null;

		if (datalen1 > 0) {

			System.arraycopy(data1, 0, data3, 0, datalen1);

		}

		if (datalen2 > 0) {

			System.arraycopy(data2, 0, data3, datalen1, datalen2);

		}

		return data3;

	}

	/**
	 * Non-null while recording; it guards against a double start and is the condition
	 * releaseRecordAudio checks.
	 */
	protected PcmRecorder recorderInstance;

	/**
	 * 初始化录制声音资源
	 */
	private void initRecordAudio() {
		if (recorderInstance == null) {
			CodecUtil.initCodec();
			recorderInstance = new PcmRecorder(this);
			/* 设置录音状态 */
			recorderInstance.setRecording(true);

			// The recorder runs on its own thread so capture does not block the caller.
			new Thread(recorderInstance).start();
			firstRecordTime = System.currentTimeMillis();
		}
	}

	public void sendRecordData(byte[] samples, int buflen, double volume) {
		sendTalkData(samples, buflen, volume);
	}

	private AudioTrack trackplayer;
	private ITalkListener talkFragment;
	private long firstRecordTime;

	/**
	 * 初始化接收声音资源
	 */
	private void initPlayAudio() {
	}

	/**
	 * 释放播放声音资源
	 */
	private void releasePlayAudio() {
	}

	/**
	 * 发送对讲录制到的声音数据
	 * 
	 * @param samples
	 * @param buflen
	 * @param volume
	 *            声音的分贝值
	 */
	public void sendTalkData(byte[] samples, int buflen, double volume) {

	}

	public void stopTalk(String termSn) {

	}

	/**
	 * 连接
	 * 
	 * @param carInfo
	 * @param carTalk
	 */
	public void setTalkInfo(CarInfo carInfo, CarTalkInfo carTalk) {

	}

	/**
	 * Stored only; the shown methods never call it.
	 */
	public void setITalkListener(ITalkListener talkFragment) {
		this.talkFragment = talkFragment;
	}

}
