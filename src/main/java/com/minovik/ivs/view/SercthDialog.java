/*
 * Shows a dialog pinned to the top of the screen that lists the given MyNodeBean items, turned
 * into Node rows by TreeHelper and drawn by SercthDiailogAdapter. Tapping a row with vehicle data
 * starts DeviceDetailActivity with that data under the extra "data" and closes the dialog. The
 * window is sized through the two static helpers.
 */
package com.minovik.ivs.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.minovik.ivs.R;
import com.minovik.ivs.activity.DeviceDetailActivity;
import com.minovik.ivs.adpater.SercthDiailogAdapter;
import com.minovik.ivs.adpater.TreeHelper;
import com.minovik.ivs.bean.Node;
import com.minovik.lib.base.bean.MyNodeBean;

import java.util.List;

public class SercthDialog extends Dialog {

    Context context;
    ListView mListView;
    List<MyNodeBean> list;

    public SercthDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    /**
     * Stores the list before initView, which reads the field to build the rows.
     */
    public SercthDialog(Context context, List<MyNodeBean> list) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        this.list = list;
        initView(context);
    }

    private void initView(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sercth_dialog, null);
        mListView = view.findViewById(R.id.list_view);
        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setWindowAnimations(R.style.top_dialog_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Height 200 dp and an offset of 40 dp across and 100 dp down from the top gravity point;
        // at density 2.0 these are 400, 80 and 200 px.
        lp.height = dip2px(mContext, 200);
        lp.x = dip2px(mContext, 40);
        lp.y = dip2px(mContext, 100);
        dialogWindow.setAttributes(lp);
        // The width goes into the same attributes object after the first setAttributes, so the
        // second call applies it; it is the screen width, or 0 for a non-Activity context.
        lp.width = getScreenWidth(mContext); //设置宽度
        getWindow().setAttributes(lp);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        List<Node> mAllNodes = TreeHelper.convertData2Nodes(list);
        mListView.setAdapter(new SercthDiailogAdapter(mContext, mAllNodes));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An organization's row has no vehicle to open, as on the main screen's search.
                if (mAllNodes.get(position).getCarInfo() == null) {
                    return;
                }
                // position indexes mAllNodes directly, so the adapter must show that list one row
                // per node in the same order.
                Intent intent = new Intent();
                intent.setClass(mContext, DeviceDetailActivity.class);
                intent.putExtra("data", mAllNodes.get(position).getCarInfo());
                mContext.startActivity(intent);
                dismiss();
            }
        });

    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 200 dp at density 1.5
        // gives 300.5, cast to 300.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        int screenWidth = 0;
        // A non-Activity context makes the cast throw; the exception is printed and 0 is returned.
        try {
            Activity activity = (Activity) context;
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenWidth;
    }
}
