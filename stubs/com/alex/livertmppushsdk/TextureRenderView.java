// Stand-in for com.alex.livertmppushsdk's TextureRenderView (served nowhere; a renderer). It decodes
// nothing: the frame it gives is its own size, black, with the source it shows written on it.
package com.alex.livertmppushsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.TextureView;

public class TextureRenderView extends TextureView {

    private String source;

    public TextureRenderView(Context context) {
        super(context);
    }

    void setSource(String source) {
        this.source = source;
    }

    @Override
    public Bitmap getBitmap() {
        if (source == null) {
            return null;
        }
        Bitmap frame = Bitmap.createBitmap(Math.max(getWidth(), 320), Math.max(getHeight(), 240), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.BLACK);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(16);
        canvas.drawText(source, 8, frame.getHeight() / 2f, paint);
        return frame;
    }
}
