/*
 * Binds a list of AiAlarm records to list rows. Each row shows a matched-degree percentage, a
 * name, a formatted time, an optional location text, a latitude,longitude pair and two images
 * loaded with Glide. Rows are recycled through a ViewHolder kept as the view's tag, so every bind
 * overwrites each view it uses.
 */
package com.minovik.ivs.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.custom.util.jmvc.DateUtil;
import com.minovik.ivs.R;
import com.minovik.ivs.bean.AiAlarm;

import java.util.ArrayList;

public class FaceRecogRecordAdapter extends BaseAdapter {
    /**
     * The list is held by reference, and getCount, getItem and getView all index straight into it,
     * so positions have to stay within its current size.
     */
    private ArrayList<AiAlarm> aiAlarms;
    private Context mContext;
    private LayoutInflater lInflater;

    public FaceRecogRecordAdapter(Context context, ArrayList<AiAlarm> aiAlarms) {
        this.aiAlarms = aiAlarms;
        this.mContext = context;
        lInflater = LayoutInflater.from(this.mContext);
    }

    public int getCount() {
        return aiAlarms.size();
    }

    public Object getItem(int position) {
        return aiAlarms.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, final ViewGroup parent) {
        AiAlarm aiAlarm = aiAlarms.get(position);
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is passed in; the holder caches the seven
        // child lookups so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = lInflater.inflate(R.layout.item_face_recog_record, parent, false);
            holder.iv_compear = convertView.findViewById(R.id.iv_src);
            holder.iv_cap = convertView.findViewById(R.id.iv_dst);
            holder.tv_degree = convertView.findViewById(R.id.tv_mached_degree);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_location = convertView.findViewById(R.id.tv_location);
            holder.tv_time = convertView.findViewById(R.id.tv_datetime);
            holder.tv_addr= convertView.findViewById(R.id.tv_adrrs);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The degree string must parse as an int: "87" becomes "87%", since %% prints a literal
        // percent sign, while null or "87.5" throws NumberFormatException.
        holder.tv_degree.setText(String.format("%d%%", Integer.parseInt(aiAlarm.getMatchedDegree())));
        holder.tv_name.setText(aiAlarm.getName());
        // The datetime string is parsed as a long before formatting, so it must hold a whole
        // number such as epoch milliseconds, not a formatted date.
        String time = DateUtil.getStringByFormat(Long.parseLong(aiAlarm.getDatetime()), DateUtil.dateFormatYMDHMS);
        holder.tv_time.setText(time);
        // A real null and the literal text "null" both count as missing; the else branch clears
        // the text so a recycled row does not keep the previous record's address.
        if(aiAlarm.getLocationDesc() != null && !aiAlarm.getLocationDesc().equals("null")){
            holder.tv_addr.setText(""+aiAlarm.getLocationDesc());
        }else{
            holder.tv_addr.setText("");
        }
        holder.tv_location.setText(aiAlarm.latitude+","+aiAlarm.longitude);
        Glide.with(mContext).load(aiAlarm.getDstPath()).into(holder.iv_cap);
        Glide.with(mContext).load(aiAlarm.getSrcPath()).into(holder.iv_compear);
        return convertView;
    }
    class ViewHolder{
        ImageView iv_cap;
        ImageView iv_compear;
        TextView tv_degree;
        TextView tv_name;
        TextView tv_time;
        TextView tv_addr;
        TextView tv_location;
    }

}
