/*
 * Full-screen dialog that loads one image URL into its view with Glide and closes from the close
 * icon.
 */
package com.minovik.ivs.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.minovik.ivs.R;

/**
 * 大图查看
 */
public class BigImgViewDialog extends Dialog {

    private final String url;

    public BigImgViewDialog(Context context, String url) {
        super(context, R.style.dialog_mediafile_preview);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image);
        // Makes the window fill the screen in both directions instead of the wrap-content size a
        // dialog window gets by default.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView image = findViewById(R.id.pv_image);
        // Glide loads off the main thread and sets the image when the load is done.
        Glide.with(getContext()).load(url).into(image);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
