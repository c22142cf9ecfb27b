// Stand-in for SmartRefreshLayout 1.x (not served by any registry): no screen shows a refresh layout, so the
// default header and footer makers are taken and not used.
package com.scwang.smartrefresh.layout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;

public class SmartRefreshLayout {

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
    }
}
