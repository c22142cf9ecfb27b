// Stand-in for SmartRefreshLayout 1.x's classic header (not served by any registry): keeps its texts.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public static String REFRESH_HEADER_PULLDOWN;
    public static String REFRESH_HEADER_REFRESHING;
    public static String REFRESH_HEADER_LOADING;
    public static String REFRESH_HEADER_RELEASE;
    public static String REFRESH_HEADER_FINISH;
    public static String REFRESH_HEADER_FAILED;

    public ClassicsHeader(Context context) {
        super(context);
        setText(REFRESH_HEADER_PULLDOWN);
    }
}
