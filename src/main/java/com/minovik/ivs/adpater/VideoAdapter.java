/*
 * Keeps CarChannel entries in an MBaseAdapter together with an SDK handle, a CarChannelList, a
 * terminal serial and a String-keyed map of video views, plus a settable OnPlay callback.
 */
package com.minovik.ivs.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minovik.ivs.base.MBaseAdapter;
import com.minovik.lib.base.bean.CarChannel;
import com.minovik.lib.base.bean.CarChannelList;
import com.minovik.lib.base.sdk.IscanMcSdk;
import com.minovik.lib.base.view.IscanMcVideoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoAdapter extends MBaseAdapter<CarChannel> {
	private Map<String, IscanMcVideoView> videoViews;

	/**
	 * This constructor sets only the list and the context, leaving mcSdk, data, termSn and
	 * videoViews null.
	 */
	public VideoAdapter(List<CarChannel> list, Context context) {
		super(list, context);
	}

	public VideoAdapter(List<CarChannel> list, Context context, IscanMcSdk mcSdk, CarChannelList data, String termSn) {
		super(list, context);
		this.mcSdk = mcSdk;
		this.data = data;
		this.termSn = termSn;
		// The map starts empty, and only this constructor creates it.
		videoViews = new HashMap<String, IscanMcVideoView>();
	}

	@Override
	public View getXView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	public void stopAllVidoes() {

	}

	public static class ViewHolder {
		TextView tvIndex;
		ImageView ivPlay;
	}

	public interface OnPlay {

	}

	public void setOnPlayClick(OnPlay onPlay) {
		this.onPlayClick = onPlay;
	}

	private OnPlay onPlayClick;
	private IscanMcSdk mcSdk;
	private CarChannelList data;
	private boolean isDown = false;
	private String termSn;

	private long downTime;
}
