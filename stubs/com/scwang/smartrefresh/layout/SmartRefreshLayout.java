// Stand-in for SmartRefreshLayout 1.x (not served by any registry): keeps the default header and footer makers.
package com.scwang.smartrefresh.layout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;

public class SmartRefreshLayout {

    protected static DefaultRefreshHeaderCreater sHeaderCreater;
    protected static DefaultRefreshFooterCreater sFooterCreater;

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }
}
