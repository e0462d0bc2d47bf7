/*
 * Shows a QQ group number with a join button and a help button. Tapping join logs an analytics
 * event and checks the package manager for five QQ client packages. If any one of them is found,
 * the Tencent SDK is asked to join the group by its key; if none is found, a toast is shown. The
 * constructor stores the owning activity and the key that the click handler reads later. The
 * number label is filled only by setQQGroupNumber.
 */
package com.vallenix.android.uni.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.uni.R;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

public class EpisodeJoinQQGroupView extends FbLinearLayout {
    @ViewId(R.id.qq_group_number)
    TextView qqGroupNumberText;
    @ViewId(R.id.btn_join_qq_group)
    TextView joinQQGroupBtn;
    @ViewId(R.id.btn_join_qq_group_help)
    Button joinQQGroupHelpBtn;

    private String qqGroupNumber;
    private String qqGroupKey;
    private Activity activityBelongedTo;
    /**
     * These five flags are written again on every click, so they reflect the install state at the
     * moment of the tap rather than at creation.
     */
    private boolean isCommonQQInstalled = false;
    private boolean isLiteQQInstalled = false;
    private boolean isInternationalQQInstalled = false;
    private boolean isMiniHDQQInstalled = false;
    private boolean isQQJapanInstalled = false;

    private Context context;


    public EpisodeJoinQQGroupView(Context context, Activity activityBelongedTo, String groupNumber, String key) {
        super(context);
        this.context = context;
        this.qqGroupNumber = groupNumber;
        this.activityBelongedTo = activityBelongedTo;
        this.qqGroupKey = key;
    }

    @Override
    protected void init(final Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.episode_area_join_qq_group, this, true);
        Injector.inject(this, this);
        // Inside this listener, context is the final init parameter that the listener captured,
        // not the context field.
        joinQQGroupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "lecture_join_qq_group");
                //check if the QQ is installed
                try {
                    // When the lookup succeeds, the package counts as installed. If the package is
                    // absent, NameNotFoundException is thrown and the catch sets the flag to
                    // false.
                    context.getPackageManager().getApplicationInfo("com.tencent.mobileqq", PackageManager.GET_UNINSTALLED_PACKAGES);
                    isCommonQQInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    isCommonQQInstalled = false;
                }
                try {
                    context.getPackageManager().getApplicationInfo("com.tencent.qqlite", PackageManager.GET_UNINSTALLED_PACKAGES);
                    isLiteQQInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    isLiteQQInstalled = false;
                }
                try {
                    context.getPackageManager().getApplicationInfo("com.tencent.mobileqqi", PackageManager.GET_UNINSTALLED_PACKAGES);
                    isInternationalQQInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    isInternationalQQInstalled = false;
                }
                try {
                    context.getPackageManager().getApplicationInfo("com.tencent.minihd.qq", PackageManager.GET_UNINSTALLED_PACKAGES);
                    isMiniHDQQInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    isMiniHDQQInstalled = false;
                }
                try {
                    context.getPackageManager().getApplicationInfo("com.tencent.qq.kddi", PackageManager.GET_UNINSTALLED_PACKAGES);
                    isQQJapanInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    isQQJapanInstalled = false;
                }
                // Any single installed client is enough to try the join; the flags are not told
                // apart any further.
                if (isCommonQQInstalled || isLiteQQInstalled || isInternationalQQInstalled || isMiniHDQQInstalled || isQQJapanInstalled) {
                    Tencent mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", context);
                    // The join uses qqGroupKey, not the group number, and it runs against the
                    // activity passed to the constructor.
                    mTencent.joinQQGroup(activityBelongedTo, qqGroupKey);
                } else {
                    // The message comes from the owning activity's resources, so the text follows
                    // that activity's locale.
                    UIUtils.toast(activityBelongedTo.getString(R.string.episode_qq_not_installed));
                }
            }
        });
    }

    /**
     * Returns the injected help button; this view sets no listener on it, so any handling has to
     * be attached by the caller.
     */
    public Button joinQQGroupHelpBtn() {
        return joinQQGroupHelpBtn;
    }

    public void setQQGroupNumber(String groupNumber) {
        // Puts the localized prefix in front of the raw number, for example prefix + "123456". It
        // needs init to have injected the text view first.
        qqGroupNumberText.setText(getResources().getString(R.string.episode_qq_group_number) + groupNumber);
    }
}
