package com.minovik.lib.base.okhttp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class AppCookieJar implements CookieJar {
    private static List<Cookie> cookies = new CopyOnWriteArrayList<>();

    /**
     * Only the cookies whose domain, path and scheme match the request and that have not expired.
     */
    @Override
    public List<Cookie> loadForRequest(HttpUrl httpUrl) {
        List<Cookie> matching = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.matches(httpUrl) && cookie.expiresAt() > System.currentTimeMillis()) {
                matching.add(cookie);
            }
        }
        return matching;
    }

    /**
     * Each new cookie replaces the stored one of the same name, domain and path; the others stay.
     */
    @Override
    public void saveFromResponse(HttpUrl httpUrl, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            AppCookieJar.cookies.removeIf(old -> old.name().equals(cookie.name())
                    && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path()));
            AppCookieJar.cookies.add(cookie);
        }
    }

}
