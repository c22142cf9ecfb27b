/*
 * A RelativeLayout tile that holds an IjkVideoView, with an optional caption above it, a loading
 * spinner and a play icon on top, all built once by init from either the sized constructor or the
 * first onMeasure. play posts caption and spinner changes to the main looper and then posts
 * rePlay, which sets the path, starts the view and starts a single daemon RetryPlayThread. That
 * thread wakes every 50 seconds and calls play again unless stop is set or the stream is playing
 * with a known width. A second thread, started by init, polls once a second until the view reports
 * playing or the tile is detached. pauseVideo and stopVideo set stop to block retries; pause does
 * not.
 */
package com.minovik.lib.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.livertmppushsdk.IjkVideoView;
import com.minovik.lib.base.R;

public class IscanMcVideoView extends RelativeLayout {

    /**
     * Stream address that play hands to rePlay on every start and retry.
     */
    public String path = "";

    public int height = 0;
    public int width = 0;
    public String title = "";
    private LinearLayout ll2;
    public int index = 0;

    public boolean isPlaying = false;

    /**
     * Stays 0 until the info callback reports a started stream.
     */
    private int videoWidth = 0;

    private Context context;

    public TextView tv2;
    public LinearLayout ll;
    public TextView tv;
    public ImageView play_icon;
    private ProgressBar progressBar;
    private boolean isAudioOpen = false; //播放声音

    //保证onMeasure()只执行一次
    private boolean isInit = false;

    /**
     * Static, so it is shared by every tile. Sizes subtract it twice from the width and once from
     * the height, so a 320x240 tile gives a 308x234 surface.
     */
    public static int padding = 6;

    private RetryPlayThread rpt;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private IjkVideoView surfaceView;

    public IscanMcVideoView(Context context) {
        super(context);
        this.context = context;

    }

    public IscanMcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public IscanMcVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public IscanMcVideoView(Context context, int width, int height, String title) {
        super(context);
        this.context = context;
        this.height = height;
        this.width = width;
        this.title = title;

        // init runs here with the given size, so onMeasure must not build the child views again.
        isInit = true;
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isInit) {
            isInit = true;
            height = MeasureSpec.getSize(heightMeasureSpec);
            width = MeasureSpec.getSize(widthMeasureSpec);

            init();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (isInit) {
            width = w;
            height = h;
            // LinearLayout params are used because the surface sits inside ll2, which is a
            // LinearLayout.
            surfaceView.setLayoutParams(new LinearLayout.LayoutParams(width - padding * 2, height - padding));
        }
    }

    public void init() {
        Log.e(this.getClass().getName(), "width->" + width);
        Log.e(this.getClass().getName(), "height->" + height);
        surfaceView = new IjkVideoView(context);
        // Only a true flag counts as started; isPlaying stays false until then.
        surfaceView.getMediainfo(new IjkVideoView.InfoCallBack() {
            @Override
            public void medieInfo(boolean flag) {
                if (flag) {
                    isPlaying = true;
                    // The stream shows at the surface's width; the retry thread leaves a playing
                    // stream with a width alone.
                    videoWidth = surfaceView.getWidth();
                }
            }
        });
        surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(
                width - padding * 2, height - padding));

        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        ll = new LinearLayout(context);
        ll.setBackgroundResource(R.color.black_black);
        ll2 = new LinearLayout(context);
        ll2.setBackgroundResource(R.color.white);
        ll2.setOrientation(LinearLayout.VERTICAL);

        progressBar.setLayoutParams(new RelativeLayout.LayoutParams(64, 64));
        progressBar.setIndeterminate(true);
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.common_loading4));
        addView(ll2, new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // With a known height the surface gets a caption above it and an empty spacer below it.
        // With height 0 the surface and the black backdrop fill the parent and tv stays null, so
        // caption updates do nothing.
        if (height != 0) {
            tv = new TextView(context);
            tv.setTextSize(12);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setText(context.getResources().getString(R.string.tongdao) + "：" + title);
            ll2.addView(tv);
            tv.setBackgroundResource(R.color.transparent);
            tv.setPadding(2, 0, 2, 0);
            ll2.addView(surfaceView, new RelativeLayout.LayoutParams(width - padding * 2, height));
            tv2 = new TextView(context);
            tv2.setText("");
            // Measuring with 0 specs (unspecified) gives the caption's natural height, which sizes
            // the tv2 spacer.
            tv.measure(0, 0);
            ll2.addView(tv2, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, tv.getMeasuredHeight()));
            addView(ll, new RelativeLayout.LayoutParams(width - padding * 2, height));
        } else {

            ll2.addView(surfaceView, new RelativeLayout.LayoutParams(width - padding * 2, LayoutParams.MATCH_PARENT));
            addView(ll, new RelativeLayout.LayoutParams(width - padding * 2, LayoutParams.MATCH_PARENT));
        }

        // The spinner and icon are added after ll, so they draw above it.
        addView(progressBar);
        play_icon = new ImageView(context);
        play_icon.setImageResource(R.drawable.play_icon);
        addView(play_icon);

        ((RelativeLayout.LayoutParams) ll2.getLayoutParams())
                .addRule(RelativeLayout.CENTER_IN_PARENT);
        ((RelativeLayout.LayoutParams) ll.getLayoutParams())
                .addRule(RelativeLayout.CENTER_IN_PARENT);
        ((RelativeLayout.LayoutParams) progressBar.getLayoutParams())
                .addRule(RelativeLayout.CENTER_IN_PARENT);
        ((RelativeLayout.LayoutParams) play_icon.getLayoutParams())
                .addRule(RelativeLayout.CENTER_IN_PARENT);
        this.setPadding(padding, padding, padding, padding);
        ((RelativeLayout.LayoutParams) ll.getLayoutParams()).leftMargin = 0;
        ((RelativeLayout.LayoutParams) ll.getLayoutParams()).rightMargin = padding;
        ((RelativeLayout.LayoutParams) ll2.getLayoutParams()).leftMargin = 0;
        ((RelativeLayout.LayoutParams) ll2.getLayoutParams()).rightMargin = padding;

        this.setBackgroundResource(R.drawable.video_item_bg1);
        // A new check thread starts each time init runs.
        newCheckThread();
    }

    public void displayProgress() {
        if (progressBar != null && play_icon != null) {
            progressBar.setVisibility(View.VISIBLE);
            play_icon.setVisibility(View.GONE);
        }
    }

    public void hideProgress() {
        if (progressBar != null && play_icon != null) {
            progressBar.setVisibility(View.GONE);
            play_icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Volatile because the UI thread writes these values while the check and retry threads read
     * them.
     */
    public volatile boolean isplayed = false;
    private volatile boolean detached = false;
    public boolean stop = true;
    int playstate = 4;

    /**
     * 播放视频流
     */
    public void play(final boolean isFirst) {
        // Resets the caption to plain text, which drops any sound icon set by setAudioOpen.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (tv != null) {
                    tv.setText(context.getResources().getString(R.string.tongdao) + "：" + title);
                }
            }
        });

        if (surfaceView != null) {
            if (isFirst) {
                // The views change on the main looper, as the retry thread calls this too.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.VISIBLE);
                        play_icon.setVisibility(View.GONE);
                    }
                });
            } else if (stop) {
                return;
            }
            // Posting to the surface runs rePlay on the UI thread even when the retry thread calls
            // play.
            surfaceView.post(new Runnable() {
                @Override
                public void run() {
                    rePlay(path);
                }
            });
        }
    }

    public void rePlay(String path) {
        surfaceView.requestFocus();
        surfaceView.setVisibility(INVISIBLE);
        surfaceView.setVisibility(VISIBLE);
        surfaceView.setVideoPath(path);
        surfaceView.start();
        // Stays false until the info callback reports that the stream has started.
        this.isPlaying = false;
        stop = false;
        // Only one retry thread exists per tile. After releaseRetryPlayThread, rpt stays non-null,
        // so no new thread is started.
        if (null == rpt) {
            rpt = new RetryPlayThread();
            rpt.setDaemon(true);
            rpt.start();
        }
    }

    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String resourceId) {
            // The src text is the numeric drawable id that setAudioOpen writes into the img tag.
            // Any other text makes parseInt throw.
            int id = Integer.parseInt(resourceId);
            Drawable d = getResources().getDrawable(id);
            // The bounds are icon_w wide and run from -2 to icon_w vertically.
            d.setBounds(0, -2, getResources().getInteger(R.integer.icon_w), getResources().getInteger(R.integer.icon_w));
            return d;
        }
    };

    public void newCheckThread() {
        new Thread() {
            @Override
            public void run() {
                // This polls once a second, reading surfaceView.isPlaying() on the UI thread, and
                // ends once isplayed becomes true or the view leaves its window.
                while (surfaceView != null && !isplayed && !detached) {
                    try {
                        sleep(1000);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (surfaceView.isPlaying()) {
                                    isplayed = true;
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * 暂停视频播放
     */
    public void pauseVideo() {
        if (surfaceView != null) {
            stop = true;
            surfaceView.pause();
            play_icon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            this.isPlaying = false;
        }
    }

    /**
     * This is the only way the retry thread is ended; detaching the view does not end it.
     */
    public void releaseRetryPlayThread() {
        if (rpt != null) {
            rpt.interrupt();
        }
    }

    /**
     * 暂停视频播放
     */
    public void stopVideo() {
        // Unlike pauseVideo, this also shows the black backdrop ll.
        if (surfaceView != null) {
            stop = true;
            surfaceView.pause();
            play_icon.setVisibility(View.VISIBLE);
            ll.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            this.isPlaying = false;
        }
    }

    /**
     * 暂停视频播放
     */
    public void pause() {
        // Leaves stop unchanged, so a running retry thread can restart the stream within 50
        // seconds.
        if (surfaceView != null) {
            surfaceView.pause();
            play_icon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            this.isPlaying = false;
        }
    }


    /**
     * Only the flag and the caption change here; nothing is sent to the surface view.
     */
    public void closeOrOpenAudio() {
        if (surfaceView != null) {
            setAudioOpen(!isAudioOpen);
        }
    }


    public void resume() {

    }


    @Override
    protected void detachAllViewsFromParent() {
        super.detachAllViewsFromParent();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This ends the check thread's loop at its next poll.
        detached = true;
    }

    /**
     * Retries playback every 50 seconds while stop is false. It skips the retry only when the
     * stream is playing and videoWidth has been set.
     */
    class RetryPlayThread extends Thread {

        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                if (surfaceView != null) {
                    try {
                        sleep(50000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Catching the exception clears the interrupt flag, so setting it again
                        // lets the while test end the loop. The stop check below still runs once
                        // before the loop exits.
                        interrupt();
                    }
                }
                if (!stop) {
                    boolean playing = surfaceView.isPlaying();
                    if (videoWidth != 0 && playing) {
                        continue;
                    }
                    // Until the check thread has seen playback, a retry counts as a first play and
                    // shows the spinner again.
                    play(!isplayed);
                }
            }
        }
    }

    public boolean isAudioOpen() {
        return isAudioOpen;
    }

    public void setAudioOpen(boolean isAudioOpen) {
        this.isAudioOpen = isAudioOpen;
        // The flag is stored even when there is no caption to update.
        if (tv == null) return;
        if (isAudioOpen) {
            // The img tag carries the drawable's resource id, which imgGetter parses back into a
            // Drawable.
            Spanned sp = Html.fromHtml(context.getResources().getString(R.string.tongdao) + "：" + title + " " + "<img src='" + R.drawable.sound_open + "'/>", imgGetter, null);
            tv.setText(sp);
        } else {
            tv.setText(context.getResources().getString(R.string.tongdao) + "：" + title);
        }
    }

    public IjkVideoView getSurfaceView() {
        return surfaceView;
    }

    public void setSurfaceView(IjkVideoView surfaceView) {
        // Only the field changes; the surface already placed in ll2 stays in the layout.
        this.surfaceView = surfaceView;
    }
}
