/*
 * Stand-in for the QQ open SDK's Tencent entry (com.tencent.tauth, not served by the registry):
 * only joining a QQ group, which the SDK does by handing QQ a link to the group's key.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Tencent {

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /**
     * Asks QQ to open the join page of the group with this key; false when no app takes the link.
     */
    public boolean joinQQGroup(Activity activity, String key) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                        + Uri.encode(key)));
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
