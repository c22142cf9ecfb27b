/*
 * Wraps an HTML video player page, loaded from the app's assets into a WebView, in a
 * RelativeLayout tile with a channel title, a black mask and a play icon. Java drives playback by
 * evaluating JavaScript functions on that page (playVideo, stopVideo, pauseVideo, captureImage,
 * player.mute). The page reports back through the object registered as "Android", whose callbacks
 * update the shared flags isPlaying, stop and isplayed and the mask and icon visibility on the UI
 * thread. release, which also runs when the view is detached, tears the WebView down.
 */
package com.minovik.ivs.view;

import android.content.Context;
import android.graphics.Color;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovik.ivs.fragment.devicedetail.VideoFragment;
import com.minovik.lib.base.R;

import org.json.JSONObject;

import java.io.File;

/**
 * 基于Jessibuca的视频播放器视图
 * 使用WebView加载Jessibuca进行视频播放
 */
public class JessibucaVideoView extends RelativeLayout {
    private static final String TAG = "JessibucaVideoView";
    
    private WebView mWebView;
    /**
     * Black mask over the video column; it is added after mLinearLayout2 so it draws on top, and
     * is hidden once the page reports that playback has started.
     */
    public LinearLayout mLinearLayout;
    private LinearLayout mLinearLayout2;
    public ImageView mPlayImageView;
    public VideoFragment carVideoFragment;
    public TextView mTitleTextView;
    
    /**
     * Last path handed to rePlay; play replays it.
     */
    public String mPath = "", mTitle;
    public boolean isPlaying = false, isplayed = false;
    /**
     * Shared by every instance and read in init, so a change only affects views created
     * afterwards.
     */
    public static int padding = 6;
    private Context mContext;
    public int mHeight, mWidth;
    /**
     * Set true by stop() and by the onPlayStop callback, and false by rePlay and onPlayStart;
     * pause leaves it alone, which lets play(false) resume after a pause but not after a stop.
     */
    public boolean stop = true;
    private boolean isAudioOpen = false;
    
    public int index = 0;
    
    public JessibucaVideoView(Context context, int width, int height, String title) {
        super(context);
        this.mContext = context;
        this.mHeight = height;
        this.mWidth = width;
        this.mTitle = title;
        init();
    }
    
    /**
     * 初始化WebView播放器
     */
    public void init() {
        // 创建WebView
        mWebView = new WebView(mContext);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setMediaPlaybackRequiresUserGesture(true);
        
        // 添加JavaScript接口
        mWebView.addJavascriptInterface(new JessibucaJSInterface(), "Android");
        
        // 设置WebViewClient
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());
        
        // 设置WebView布局参数
        LayoutParams layoutParams = new LayoutParams(mWidth, mHeight);
        mWebView.setLayoutParams(layoutParams);
        
        // 添加到布局

        mLinearLayout = new LinearLayout(mContext);
        mLinearLayout.setBackgroundResource(R.color.black_black);
        
        mLinearLayout2 = new LinearLayout(mContext);
        mLinearLayout2.setOrientation(LinearLayout.VERTICAL);

        this.addView(mLinearLayout2, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // With a non-zero height the column holds a title line plus the WebView at 130 px less
        // than the tile, e.g. mHeight 500 gives a 370 px video area; with zero height the WebView
        // and mask collapse to nothing.
        if (mHeight != 0) {
            mTitleTextView = new TextView(mContext);
            mTitleTextView.setTextSize(12);
            mTitleTextView.setGravity(Gravity.NO_GRAVITY);
            mTitleTextView.setTextColor(Color.WHITE);
            mTitleTextView.setText(mContext.getResources().getString(R.string.tongdao) + "：" + mTitle);
            mTitleTextView.setBackgroundResource(R.color.transparent);
            mTitleTextView.setPadding(2, 0, 2, 0);
            mLinearLayout2.addView(mTitleTextView);
            mLinearLayout2.addView(mWebView, new LayoutParams(mWidth, mHeight - 130));
            this.addView(mLinearLayout, new LayoutParams(mWidth, mHeight));
        } else {
            mLinearLayout2.addView(mWebView, new LayoutParams(mWidth, 0));
            this.addView(mLinearLayout, new LayoutParams(mWidth, 0));
        }
        mPlayImageView = new ImageView(mContext);
        mPlayImageView.setImageResource(com.minovik.ivs.R.drawable.play);
        // Added last so the play icon sits above both the mask and the video; the CENTER_IN_PARENT
        // rules below edit the LayoutParams each child already holds, so they still apply after
        // addView.
        addView(mPlayImageView);

        ((LayoutParams) mLinearLayout2.getLayoutParams()).addRule(CENTER_IN_PARENT);
        ((LayoutParams) mLinearLayout.getLayoutParams()).addRule(CENTER_IN_PARENT);
        ((LayoutParams) mPlayImageView.getLayoutParams()).addRule(CENTER_IN_PARENT);
        
        // 设置内边距
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(getResources().getColor(R.color.black_black));
        
        // 初始化Jessibuca播放器
        loadJessibucaPlayer();
    }
    
    /**
     * 加载Jessibuca播放器HTML
     */
    private void loadJessibucaPlayer() {
        // 从assets目录加载HTML文件
        String url = "file:///android_asset/jessibuca_player.html";
        // loadUrl returns before the page is parsed, so JavaScript sent by play, stop and the
        // others only finds its functions once loading has finished.
        mWebView.loadUrl(url);
    }
    
    /**
     * 开始播放视频
     */
    public void play(boolean hidepic) {
        // hidepic true hides the icon and always starts mPath; false restarts it only when not
        // stopped, e.g. after pause, and does nothing after stop.
        if (hidepic) {
            mPlayImageView.setVisibility(View.GONE);
        } else if (stop) {
            return;
        }
        rePlay(mPath);
    }
    
    /**
     * 重新播放视频
     */
    public void rePlay(String path) {
        mPath = path;
        // 路径作为JS字符串字面量传入，需转义
        String jsCode = "playVideo(" + JSONObject.quote(path) + ");";
        mWebView.evaluateJavascript(jsCode, null);
        // The flags are set at once, before the page confirms; onPlayStart sets them again when
        // playback really begins, and onPlayError clears isPlaying.
        isPlaying = true;
        stop = false;
    }
    
    /**
     * 停止播放视频
     */
    public void stop() {
        // The mask is left as it is here; it reappears only when the page calls onPlayStop.
        stop = true;
        String jsCode = "stopVideo();";
        mWebView.evaluateJavascript(jsCode, null);
        mPlayImageView.setVisibility(View.VISIBLE);
        isPlaying = false;
    }
    
    /**
     * 暂停播放视频
     */
    public void pause() {
        String jsCode = "pauseVideo();";
        mWebView.evaluateJavascript(jsCode, null);
        mPlayImageView.setVisibility(View.VISIBLE);
        isPlaying = false;
    }
    
    /**
     * 截图
     */
    public void snapPicture(File file) {
        String jsCode = "captureImage();";
        // The callback gets the JavaScript result serialized as JSON, or the text null when the
        // page returns null or undefined, in which case nothing is written.
        mWebView.evaluateJavascript(jsCode, (ValueCallback<String>) dataUrl -> {
            if (dataUrl != null && !dataUrl.equals("null")) {
                // 将Base64数据转换为图片并保存
                try {
                    // Keeps what follows the first comma of a data URL, the Base64 payload; a
                    // result without a comma throws here and is logged by the catch below, as is a
                    // decode or write failure.
                    String base64Data = dataUrl.split(",")[1];
                    byte[] imageBytes = Base64.decode(base64Data, Base64.DEFAULT);
                    
                    try (java.io.FileOutputStream fos = new java.io.FileOutputStream(file)) {
                        fos.write(imageBytes);
                        Log.d(TAG, "截图成功，保存到: " + file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "截图保存失败", e);
                }
            }
        });
    }
    
    /**
     * 设置是否打开音频
     */
    public void setAudioOpen(boolean isOpen) {
        // Records the requested state without checking the page's answer, so isAudioOpen reflects
        // the last call rather than confirmed output.
        isAudioOpen = isOpen;
        String jsCode = isOpen ? "player.cancelMute();" : "player.mute();";
        mWebView.evaluateJavascript(jsCode, null);
    }
    
    /**
     * 释放资源
     */
    public void release() {
        // Stops the stream, blanks the page and drops cached data before destroy.
        if (mWebView != null) {
            String jsCode = "stopVideo();";
            mWebView.evaluateJavascript(jsCode, null);
            mWebView.loadUrl("about:blank");
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.destroy();
        }
    }
    
    /**
     * 重写onDetachedFromWindow方法
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ties the WebView's teardown to the view leaving its window.
        release();
    }
    
    /**
     * 获取音频打开状态
     */
    public boolean isAudioOpen() {
        return isAudioOpen;
    }
    
    /**
     * JavaScript接口类
     */
    private class JessibucaJSInterface {
        /**
         * Methods marked with JavascriptInterface run on a WebView background thread, not the UI
         * thread, so each one posts its work to this view before touching flags or child views.
         */
        @android.webkit.JavascriptInterface
        public void onPlayerReady() {
            post(() -> {
                Log.d(TAG, "Jessibuca播放器初始化完成");
            });
        }
        
        @android.webkit.JavascriptInterface
        public void onPlayStart() {
            post(() -> {
                isPlaying = true;
                isplayed = true;
                stop = false;
                mLinearLayout.setVisibility(View.GONE);  // 隐藏遮罩层
                mPlayImageView.setVisibility(View.GONE);  // 隐藏播放按钮
            });
        }
        
        @android.webkit.JavascriptInterface
        public void onPlayError(String error) {
            post(() -> {
                Log.e(TAG, "播放错误: " + error);
                isPlaying = false;
                // isplayed and stop are left unchanged, so after an error play(false) still
                // retries mPath unless the view was stopped.
                mPlayImageView.setVisibility(View.VISIBLE);
            });
        }
        
        @android.webkit.JavascriptInterface
        public void onPlayPause() {
            post(() -> {
                isPlaying = false;
                mPlayImageView.setVisibility(View.VISIBLE);
            });
        }
        
        @android.webkit.JavascriptInterface
        public void onPlayStop() {
            post(() -> {
                isPlaying = false;
                stop = true;
                mPlayImageView.setVisibility(View.VISIBLE);
                // Only this callback brings the mask back, returning the tile to its idle look.
                mLinearLayout.setVisibility(View.VISIBLE);
            });
        }
    }
}
