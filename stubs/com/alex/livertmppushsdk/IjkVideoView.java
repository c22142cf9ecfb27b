// Stand-in for the ijkplayer-based video widget of com.alex.livertmppushsdk (served nowhere; a renderer).
// It keeps the path it is given, plays, pauses and stops, reports "started" through getMediainfo's
// callback, and decodes no video: its render view draws the stand-in's frame.
package com.alex.livertmppushsdk;

import android.content.Context;
import android.widget.FrameLayout;

public class IjkVideoView extends FrameLayout {

    public interface InfoCallBack {
        void medieInfo(boolean started);
    }

    public TextureRenderView mRenderView;
    private InfoCallBack infoCallBack;
    private String path;
    private boolean playing;

    public IjkVideoView(Context context) {
        super(context);
        mRenderView = new TextureRenderView(context);
        addView(mRenderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void getMediainfo(InfoCallBack callBack) {
        infoCallBack = callBack;
    }

    public void setVideoPath(String path) {
        this.path = path;
        mRenderView.setSource(path);
    }

    public void start() {
        if (path == null) {
            return;
        }
        playing = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (playing && infoCallBack != null) {
                    infoCallBack.medieInfo(true);
                }
            }
        });
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stopPlayback() {
        playing = false;
    }

    public void release(boolean clearTargetState) {
        playing = false;
        if (clearTargetState) {
            path = null;
            mRenderView.setSource(null);
        }
    }
}
