/*
 * Horizontal scroll view that snaps to pages one view-width wide. When a touch ends or is
 * cancelled, it lets normal scrolling handle the event, then smoothly scrolls to the nearest page,
 * going no further than the last page given to initPage.
 */
package com.minovik.ivs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 按页（一屏宽）滚动的横向滚动条
 */
public class HorizontalScrollViewEx extends HorizontalScrollView {

    private int pageCount = 1;

    public HorizontalScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initPage(int pageCount) {
        this.pageCount = Math.max(1, pageCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            smoothScrollToCurrent();
        }
        return handled;
    }

    /**
     * 滚到离当前位置最近的一页
     */
    public void smoothScrollToCurrent() {
        int width = getWidth();
        if (width == 0) {
            return;
        }
        // A width of 400 and a scrollX of 650 give 1.625, which rounds to page 2 and is then
        // capped at pageCount - 1.
        int page = Math.min(pageCount - 1, Math.round((float) getScrollX() / width));
        smoothScrollTo(page * width, 0);
    }
}
