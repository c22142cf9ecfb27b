// Stand-in for the patched xUtils 2's RequestParams (served nowhere): the session header its requests carry.
package com.lidroid.xutils.http;

import org.apache.http.Header;

public class RequestParams {

    public static Header customHeader;
}
