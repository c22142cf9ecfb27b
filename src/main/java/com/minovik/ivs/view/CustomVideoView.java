/*
 * A RelativeLayout tile that wraps an IjkVideoView player with an optional title row, a loading
 * spinner and a play icon, all centered on a black background. Each constructor runs init(), which
 * builds the children and sizes them from width and height minus padding. It also registers a
 * media-info callback that hides the black overlay and spinner, and starts a thread that polls
 * until the player is playing. play() and rePlay() load mPath and start at most one daemon
 * RetryPlayThread. That thread reads the stop flag that stop() and rePlay() write from the calling
 * thread.
 */
package com.minovik.ivs.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.livertmppushsdk.IjkVideoView;
import com.alex.livertmppushsdk.TextureRenderView;
import com.minovik.ivs.fragment.devicedetail.VideoFragment;
import com.minovik.lib.base.R;

public class CustomVideoView extends RelativeLayout {
	private static final String TAG = "CustomVideoView";
	private Context context;

	public int width;
	public int height;
	/**
	 * Static, so it is shared by every instance; a change only affects tiles whose init() runs
	 * afterwards.
	 */
	public static int padding = 6;
	public TextView mTitleTextView;
	private LinearLayout mLinearLayout2;
	public LinearLayout mLinearLayout;
	private IjkVideoView surfaceView;
	private ProgressBar progressBar;
	public ImageView mPlayImageView;

	public String title = "";
	// 图片更改
	Html.ImageGetter imgGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			// The img src is parsed as an integer resource id, which is why setAudioOpen puts
			// R.drawable.sound_open into the tag. The bounds give a square icon_w by icon_w icon,
			// and the -2 top lifts it 2 px against the text.
			Drawable drawable = getResources().getDrawable(Integer.parseInt(source));
			drawable.setBounds(
					0,
					-2,
					getResources().getInteger(
							R.integer.icon_w),
							getResources().getInteger(
									R.integer.icon_w));
			return drawable;
		}
	};
	public VideoFragment carVideoFragment;
	public int index = 0;

	private boolean isAudioOpen = false;
	public boolean isPlaying = false;
	/**
	 * Set only by the runnable posted from the polling thread, and read by that thread's loop;
	 * volatile so the loop sees the change.
	 */
	public volatile boolean isplayed = false;// 播放状态改变
	/**
	 * Written on the UI thread in onDetachedFromWindow and read by the polling thread, hence
	 * volatile.
	 */
	private volatile boolean detached = false;
	public TextView tv2;
	public String mPath = "";

	int playstate = 4;
	/**
	 * True until rePlay() runs; while true, play(false) returns without reloading and
	 * RetryPlayThread skips its check.
	 */
	public boolean stop = true;

	/**
	 * width and height stay 0 here, so init() takes the branch without a title row and
	 * mTitleTextView stays null.
	 */
	public CustomVideoView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CustomVideoView(Context context, int width, int height, String title) {
		super(context);
		this.context = context;
		this.height = height;
		this.width = width;
		this.title = title;
		init();
	}

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public void init() {
		surfaceView = new IjkVideoView(context);
		surfaceView.getMediainfo(new IjkVideoView.InfoCallBack() {

			@Override
			public void medieInfo(boolean flag) {
				if (flag) {
					mLinearLayout.setVisibility(GONE);
					isPlaying = true;
					progressBar.setVisibility(GONE);
				}
			}
		});

		// Example: width 400 and height 300 give 388 x 294. addView below passes its own params,
		// which replace these.
		LayoutParams rLayoutParams = new LayoutParams(width - padding * 2,
				height - padding);
		surfaceView.setLayoutParams(rLayoutParams);

		progressBar = new ProgressBar(context);
		progressBar.setVisibility(GONE);
		mLinearLayout = new LinearLayout(context);
		mLinearLayout.setBackgroundResource(R.color.black_black);
		mLinearLayout2 = new LinearLayout(context);
		mLinearLayout2.setOrientation(LinearLayout.VERTICAL);

		progressBar.setLayoutParams(new LayoutParams(64, 64));
		progressBar.setIndeterminate(true); // true表示循环播放
		progressBar.setIndeterminateDrawable(getResources().getDrawable(
				R.drawable.common_loading4));
		addView(mLinearLayout2, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		// With a height, the column holds the title, then the player at height - 130 (300 gives
		// 170), then tv2 at the title's height.
		if (height != 0) {
			mTitleTextView = new TextView(context);
			mTitleTextView.setTextSize(12);
			mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
			mTitleTextView.setTextColor(-1);
			mTitleTextView.setText(context.getResources().getString(
					R.string.tongdao)
					+ "：" + title);
			mLinearLayout2.addView(mTitleTextView);
			mTitleTextView.setBackgroundResource(R.color.transparent);
			mTitleTextView.setPadding(2, 0, 2, 0);
			
			
			mLinearLayout2.addView(surfaceView, new LayoutParams(width - padding
					* 2, height - 130));
			tv2 = new TextView(context);
			tv2.setText("");
			// measure(0, 0) uses UNSPECIFIED specs, so the title reports its natural height before
			// any layout pass.
			mTitleTextView.measure(0, 0);
			mLinearLayout2.addView(tv2, new LayoutParams(
					LayoutParams.MATCH_PARENT, mTitleTextView
							.getMeasuredHeight()));
			// Full-size black backdrop that covers the tile until the media-info callback hides
			// it.
			addView(mLinearLayout, new LayoutParams(width - padding * 2, height));
		} else {
			mLinearLayout2.addView(surfaceView, new LayoutParams(width
					- padding * 2, LayoutParams.MATCH_PARENT));
			addView(mLinearLayout, new LayoutParams(width - padding * 2,
					LayoutParams.MATCH_PARENT));
		}

		// The spinner and play icon are added after the column and backdrop, so they draw on top
		// of them.
		addView(progressBar);

		mPlayImageView = new ImageView(context);
		mPlayImageView.setImageResource(com.minovik.ivs.R.drawable.play);
		addView(mPlayImageView);
		((LayoutParams) mLinearLayout2.getLayoutParams())
				.addRule(CENTER_IN_PARENT);
		((LayoutParams) mLinearLayout.getLayoutParams())
				.addRule(CENTER_IN_PARENT);
		((LayoutParams) progressBar.getLayoutParams())
				.addRule(CENTER_IN_PARENT);
		((LayoutParams) mPlayImageView.getLayoutParams())
				.addRule(CENTER_IN_PARENT);

		setPadding(padding, padding, padding, padding);
		((LayoutParams) mLinearLayout.getLayoutParams()).leftMargin = 0;
		((LayoutParams) mLinearLayout.getLayoutParams()).rightMargin = padding;

		((LayoutParams) mLinearLayout2.getLayoutParams()).leftMargin = 0;
		((LayoutParams) mLinearLayout2.getLayoutParams()).rightMargin = padding;

		setBackgroundColor(getResources().getColor(R.color.black_black));
		// Each construction starts its own polling thread; it runs until isplayed is set or the
		// view is detached.
		newCheckThread();

	}

	public void displayProgress() {
		if (progressBar != null && mPlayImageView != null) {
			progressBar.setVisibility(VISIBLE);
			mPlayImageView.setVisibility(GONE);
		}
	}

	public void hideProgress() {
		if (progressBar != null && mPlayImageView != null) {
			progressBar.setVisibility(GONE);
			mPlayImageView.setVisibility(VISIBLE);
		}
	}

	/**
	 * Both branches reload mPath. play(true) also shows the spinner, while play(false) only
	 * restarts playback that has not been stopped.
	 */
	public void play(boolean isPlay) {
		if (surfaceView != null) {
			if (isPlay) {
				progressBar.setVisibility(VISIBLE);
				mPlayImageView.setVisibility(GONE);
			} else {
				if (stop) {
					return;
				}
			}
			rePlay(mPath);
		}

	}

	public void rePlay(String url) {
		// isPlaying is cleared here and set again only when the media-info callback reports true.
		surfaceView.pause();
		surfaceView.setVideoPath(url);
		Log.e("CustomVideoView", "视频地址：" + url);
		surfaceView.requestFocus();
		surfaceView.start();
		isPlaying = false;
		stop = false;
		// rpt is never reset to null, so once it exists, later calls (even after
		// releaseRetryPlayThread) start no new retry thread.
		if (rpt == null) {
			rpt = new RetryPlayThread();
			rpt.setDaemon(true);
			rpt.start();
		}
	}

	private RetryPlayThread rpt;

	// Polls once a second until the video has started playing
	public void newCheckThread() {
		new Thread() {
			public void run() {
				// Ends once isplayed is set or the view leaves its window. isPlaying() is checked
				// on the UI thread through post().
				while (surfaceView != null && !isplayed && !detached) {
					try {
						sleep(1000);
						post(new Runnable() {
							public void run() {
								// Runs on the UI thread through post(), so the player's state is
								// read from that thread.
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

	@Override
	protected void detachAllViewsFromParent() {
		super.detachAllViewsFromParent();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		detached = true;
	}

	public void stop() {
		if (surfaceView != null) {
			stop = true;
			// The stop flag is set before playback is released, so the retry thread skips its
			// check.
			surfaceView.stopPlayback();
			surfaceView.release(true);
			mPlayImageView.setVisibility(VISIBLE);
			progressBar.setVisibility(GONE);
			isPlaying = false;
		}
	}

	public void stopVideo() {
	}

	public void releaseRetryPlayThread() {
		if (rpt != null)
			rpt.interrupt();
	}

	public void pause() {
		if (surfaceView != null) {
			surfaceView.pause();
			mPlayImageView.setVisibility(VISIBLE);
			progressBar.setVisibility(GONE);
			isPlaying = false;
		}
	}

	private int videoWidth = 0;// 宽度

	/**
	 * sleep() clears the interrupt flag when it throws, so interrupt() sets it again. The loop
	 * then makes one more stop check before it exits.
	 */
	class RetryPlayThread extends Thread {
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					if (surfaceView != null) {
						sleep(20000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					interrupt();
				}

				if (!stop) {
					boolean bool = surfaceView.isPlaying();
					if (videoWidth == 0 || !bool) {
						retryPlay();
					}
				}
			}
		}
	}

	private void retryPlay() {
	}

	public Bitmap snapPicture() {
		// Only a TextureRenderView can hand back a bitmap of the frame; any other render view
		// yields null.
		if (surfaceView.mRenderView instanceof TextureRenderView) {
			TextureRenderView tRenderView = (TextureRenderView) surfaceView.mRenderView;
			return tRenderView.getBitmap();

		}
		return null;
	}

	public IjkVideoView getSurfaceView() {
		return surfaceView;
	}

	public void setSurfaceView(IjkVideoView surfaceView) {
		this.surfaceView = surfaceView;
	}

	public boolean isAudioOpen() {
		return isAudioOpen;
	}

	/**
	 * Rebuilds the title with an inline img tag whose src is the sound icon's resource id, which
	 * imgGetter turns back into a drawable.
	 */
	public void setAudioOpen(boolean isAudioOpen) {
		this.isAudioOpen = isAudioOpen;
		if (isAudioOpen) {
			mTitleTextView.setText(Html.fromHtml(
					context.getResources().getString(R.string.tongdao)
							+ "："
							+ title
							+ " "
							+ "<img src='"
							+ R.drawable.sound_open
							+ "'/>", imgGetter, null));
		} else {
			mTitleTextView.setText(context.getResources().getString(
					R.string.tongdao)
					+ "："
					+ title);
		}
	}

}
