/*
 * Routes app audio through one shared AudioManager held in voice-communication mode, switching
 * output between speaker, wired headset and earpiece and recording the choice in currentMode. The
 * first getManager call builds the instance from the application context, and construction turns
 * the speakerphone on, so speaker is the starting mode. resetPlayMode picks headset or speaker
 * from whether a wired headset is plugged in, and the volume methods move the music stream one
 * step within its range.
 */
package com.minovik.ivs.utils.audio;

import android.content.Context;
import android.media.AudioManager;

import com.minovik.ivs.App;

public class PlayerManager {

    public static final int MODE_SPEAKER = 0;
    public static final int MODE_HEADSET = 1;
    public static final int MODE_EARPIECE = 2;
    private AudioManager audioManager;
    private Context context;
    private static PlayerManager playerManager;
    private boolean isPause = false;
    private int currentMode = MODE_SPEAKER;

    public interface PlayCallback {
        void onComplete();

        void onPrepared();

        void onStop();
    }

    public static PlayerManager getManager() {
        if (playerManager == null)
            synchronized (PlayerManager.class) {
                playerManager = new PlayerManager();
            }
        return playerManager;
    }

    private PlayerManager() {
        this.context = App.getContext();
        initAudioManager();

    }

    private void initAudioManager() {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Communication mode is set only here; the mode-change methods below toggle just the
        // speakerphone and leave this mode in place.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
    }


    /**
     * change to earpiece mode
     */
    public void changeToEarpieceMode() {
        currentMode = MODE_EARPIECE;
        audioManager.setSpeakerphoneOn(false);
        // Earpiece mode also sets the music stream to its maximum; flags 0 changes it without
        // showing the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
    }

    /**
     * change to headset mode
     */
    public void changeToHeadsetMode() {
        currentMode = MODE_HEADSET;
        audioManager.setSpeakerphoneOn(false);

    }

    /**
     * change to speaker mode
     */
    public void changeToSpeakerMode() {
        currentMode = MODE_SPEAKER;
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * Automatic switching mode
     */
    public void resetPlayMode() {
        // A plugged-in wired headset wins; otherwise output goes back to the speaker.
        if (audioManager.isWiredHeadsetOn()) {
            changeToHeadsetMode();
        } else {
            changeToSpeakerMode();
        }
    }

    /**
     * raise the volume
     */
    public void raiseVolume() {
        // The check stops a raise at the top of the range; each call moves one step and shows the
        // system volume panel.
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * lower the volume
     */
    public void lowerVolume() {
        // Same as raiseVolume, stopping once the stream is at 0.
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }
    }


    public int getCurrentMode() {
        return currentMode;
    }

    public boolean isPause() {
        return isPause;
    }

    public void pause() {
    }

    public void resume() {

        if (isPause) {
            isPause = false;
        }
    }
}
