// Stand-in for the patched xUtils 2's DefaultDownloader (served nowhere): the session header its downloads carry.
package com.lidroid.xutils.bitmap.download;

import org.apache.http.Header;

public class DefaultDownloader {

    public static Header customHeader;
}
