package com.vallenix.android.uni.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.vallenix.android.uni.R;

/**
 * Hands things over to the QQ app.
 */
public class QqUtil {

    private static final String JOIN_GROUP_URI = "mqqopensdkapi://bizAgent/qm/qr?url="
            + "http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D";

    private static QqUtil instance;

    public static synchronized QqUtil getInstance() {
        if (instance == null) {
            instance = new QqUtil();
        }
        return instance;
    }

    /**
     * Opens QQ on the page that joins the group of this key; without QQ it says so. Returns
     * whether QQ was opened.
     */
    public boolean joinQqGroup(Activity activity, String key) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(JOIN_GROUP_URI + key));
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.qq_not_installed, Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
