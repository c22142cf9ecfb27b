/*
 * Shows FindImage entries as rows with an image fetched by Picasso from the device server, plus a
 * creation date and a channel name. The inflater, context and list come from MBaseAdapter, and
 * rows are recycled through a holder kept as the view's tag.
 */
package com.minovik.ivs.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minovik.ivs.R;
import com.minovik.ivs.base.MBaseAdapter;
import com.minovik.lib.base.bean.FindImage;
import com.minovik.lib.base.sdk.IscanMcSdk;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageAdapter extends MBaseAdapter<FindImage> {
	private IscanMcSdk mcSdk;

	public ImageAdapter(List<FindImage> list, Context context, IscanMcSdk mcSdk) {
		super(list, context);
		this.mcSdk = mcSdk;
	}

	@Override
	public View getXView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_image, parent, false);
			holder.ivPic = convertView.findViewById(R.id.iv_img);
			holder.tvName = convertView.findViewById(R.id.tv_name);
			holder.tvTime = convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Picasso.with(context)
				.load("http://" + mcSdk.getSettingInfo().getIp() + ":" + mcSdk.getSettingInfo().getPort() + mLists.get(position).imgPath)
				.into(holder.ivPic);
		holder.tvTime.setText(mLists.get(position).createDate);
		holder.tvName.setText(mLists.get(position).channelName);
		return convertView;
	}

	public static class ViewHolder {
		ImageView ivPic;

		TextView tvTime;
		TextView tvName;

	}

}
