/*
 * Keeps the server's cookies in memory and mirrors them to private shared preferences as JSON. The
 * single store is made once, filled from the saved JSON before any thread can see it, and then
 * handed to the HTTP client. Each change through addCookie or clear rewrites the whole saved list,
 * so the preferences always hold the latest set. Only name, value, domain, path and expiry survive
 * a restart.
 */
package com.vallenix.android.common.network.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.vallenix.android.common.FbApplication;
import com.vallenix.android.json.JsonMapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * The cookies of the app's server, sent with every request and kept across starts.
 */
public class FbCookieStore extends BasicCookieStore {

    private static final String PREF_NAME = "cookies";
    private static final String KEY_COOKIES = "cookies";

    /**
     * Volatile so a thread that reads a non-null instance also sees the cookies load put into it.
     */
    private static volatile FbCookieStore instance;

    public static FbCookieStore getInstance() {
        if (instance == null) {
            synchronized (FbCookieStore.class) {
                if (instance == null) {
                    FbCookieStore store = new FbCookieStore();
                    // Loading runs before the store is published, so no caller ever sees it half
                    // filled.
                    store.load();
                    instance = store;
                }
            }
        }
        return instance;
    }

    /**
     * The saved form of one cookie; expiry is milliseconds since the epoch, null for a cookie with
     * no expiry date.
     */
    private static class Saved {
        String name;
        String value;
        String domain;
        String path;
        Long expiry;
    }

    private SharedPreferences preferences() {
        return FbApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private void load() {
        String json = preferences().getString(KEY_COOKIES, null);
        // Nothing saved yet, as on first start: the store begins empty.
        if (json == null) {
            return;
        }
        List<Saved> saved = JsonMapper.getDeserializer().fromJson(json, new TypeToken<List<Saved>>() {
        }.getType());
        for (Saved s : saved) {
            BasicClientCookie cookie = new BasicClientCookie(s.name, s.value);
            cookie.setDomain(s.domain);
            cookie.setPath(s.path);
            cookie.setExpiryDate(s.expiry == null ? null : new Date(s.expiry));
            // Calls the base method so loading does not write the preferences back once per
            // cookie.
            super.addCookie(cookie);
        }
    }

    private void save() {
        List<Saved> saved = new ArrayList<Saved>();
        for (Cookie cookie : getCookies()) {
            Saved s = new Saved();
            s.name = cookie.getName();
            s.value = cookie.getValue();
            s.domain = cookie.getDomain();
            s.path = cookie.getPath();
            // A cookie without an expiry date is saved too, with a null expiry.
            s.expiry = cookie.getExpiryDate() == null ? null : cookie.getExpiryDate().getTime();
            saved.add(s);
        }
        // apply writes the preferences in the background; the in-memory store is already up to
        // date.
        preferences().edit().putString(KEY_COOKIES, JsonMapper.getSerializer().toJson(saved)).apply();
    }

    @Override
    public synchronized void addCookie(Cookie cookie) {
        // The base store replaces a cookie with the same name, domain and path, then the full list
        // is saved.
        super.addCookie(cookie);
        save();
    }

    @Override
    public synchronized void clear() {
        super.clear();
        save();
    }
}
