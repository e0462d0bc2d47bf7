package com.vallenix.android.common.constant;

import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.impl.cookie.DefaultCookieSpec;

public class FbMiscConst {

    /**
     * Reads Set-Cookie headers.
     */
    public static final CookieSpec COOKIE_SPEC = new DefaultCookieSpec();

    /**
     * A neutral origin for parsing: any host, the root path.
     */
    public static final CookieOrigin COOKIE_ORIGIN = new CookieOrigin("localhost", 80, "/", false);
}
