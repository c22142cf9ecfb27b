/*
 * Callback contract receiving a volume level and a stop-audio notification.
 */
package com.minovik.lib.base.util;

/**
 * 定义到音频
 */
public interface ITalkListener {
	void updateVoiceImg(float volume);

	void stopTalkAudio();
}
