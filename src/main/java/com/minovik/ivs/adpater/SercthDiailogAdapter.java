/*
 * Binds each Node in the list to a row that shows an online icon, the node's name and an online
 * label, and reuses inflated rows through a ViewHolder.
 */
package com.minovik.ivs.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minovik.ivs.R;
import com.minovik.ivs.base.MBaseAdapter;
import com.minovik.ivs.bean.Node;

import java.util.List;

/**
 * 搜索结果，每个车辆一行
 */
public class SercthDiailogAdapter extends MBaseAdapter<Node> {

	public SercthDiailogAdapter(Context context, List<Node> list) {
		super(list, context);
	}

	@Override
	public View getXView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and looked up; a recycled row keeps its holder in the view
		// tag, which skips findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sercthadapter_iterm, parent, false);
			holder = new ViewHolder();
			holder.onlineImg = convertView.findViewById(R.id.im1);
			holder.name = convertView.findViewById(R.id.tx1);
			holder.onlineTxt = convertView.findViewById(R.id.tx2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set again on each bind, so a recycled row never shows the previous node's
		// values.
		Node node = mLists.get(position);
		holder.onlineImg.setImageResource(node.getChildOnlineImg());
		holder.name.setText(node.getName());
		holder.onlineTxt.setText(node.getChildOnlineTxt());
		return convertView;
	}

	private static class ViewHolder {
		ImageView onlineImg;
		TextView name;
		TextView onlineTxt;
	}
}
