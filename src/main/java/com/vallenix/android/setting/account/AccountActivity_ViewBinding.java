/*
 * Binds AccountActivity's views and click handlers, and clears them again. The constructor finds
 * eight clickable views by id. Each one gets a DebouncedClickListener that forwards to
 * target.onClick, which is the only dispatcher for these ids. The avatar, logistics and
 * destroy-account views are also cast into the activity's fields, and avatarTip is bound as a
 * field only. Each clickable view is kept in a field of this binding so unbind can remove its
 * listener.
 */
package com.vallenix.android.setting.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.vallenix.android.setting.R;

import unnamed.DebouncedClickListener;
import unnamed.ViewFinder;

public class AccountActivity_ViewBinding implements Unbinder {
    public AccountActivity target;
    /**
     * These eight references exist only so unbind can detach the listeners; the activity does not
     * see them.
     */
    public View avatarClickView;
    public View nickView;
    public View passwordView;
    public View phoneNumberView;
    public View destroyAccountView;
    public View logisticsView;
    public View addressView;
    public View logoutView;

    @UiThread
    public AccountActivity_ViewBinding(final AccountActivity target, View source) {
        this.target = target;

        // One lookup serves both the avatarView field and the click handler, so the view is found
        // once and then cast to ImageView.
        View avatarClick = ViewFinder.findView(source,
                R.id.avatar,
                "field 'avatarView' and method 'onClick'");
        target.avatarView = ViewFinder.castView(avatarClick,
                R.id.avatar,
                "field 'avatarView'",
                ImageView.class);
        avatarClickView = avatarClick;
        // Clicks go through the debouncing listener before reaching target.onClick, which picks
        // the action by the clicked view's id.
        avatarClick.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View p0) {
                target.onClick(p0);
            }
        });
        target.avatarTip = ViewFinder.findViewAs(source, R.id.avatar_tip, "field 'avatarTip'", TextView.class);
        View logistics = ViewFinder.findView(source,
                R.id.cell_account_logistics,
                "field 'accountLogistics' and method 'onClick'");
        target.accountLogistics = ViewFinder.castView(logistics,
                R.id.cell_account_logistics,
                "field 'accountLogistics'", AccountItemLayout.class);
        logisticsView = logistics;
        logistics.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View p0) {
                target.onClick(p0);
            }
        });
        View destroyAccount = ViewFinder.findView(source,
                R.id.account_item_destroy_account,
                "field 'destroyAccount' and method 'onClick'");
        target.destroyAccount = ViewFinder.castView(destroyAccount,
                R.id.account_item_destroy_account,
                "field 'destroyAccount'", AccountItemLayout.class);
        destroyAccountView = destroyAccount;
        destroyAccount.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View p0) {
                target.onClick(p0);
            }
        });
        // Nickname, password, phone number, address and logout have click handlers but no activity
        // field, so they are looked up with findView only.
        View nick = ViewFinder.findView(source,
                R.id.account_item_nick,
                "method 'onClick'");
        nickView = nick;
        nick.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View p0) {
                target.onClick(p0);
            }
        });
        View password = ViewFinder.findView(source,
                R.id.account_item_pwd,
                "method 'onClick'");
        passwordView = password;
        password.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View p0) {
                target.onClick(p0);
            }
        });
        View phoneNumber = ViewFinder.findView(source,
                R.id.account_item_phone_number,
                "method 'onClick'");
        phoneNumberView = phoneNumber;
        phoneNumber.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View p0) {
                target.onClick(p0);
            }
        });
        View address = ViewFinder.findView(source,
                R.id.account_address,
                "method 'onClick'");
        addressView = address;
        address.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View p0) {
                target.onClick(p0);
            }
        });
        View logout = ViewFinder.findView(source,
                R.id.account_logout,
                "method 'onClick'");
        logoutView = logout;
        logout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared first, so a second unbind throws instead of repeating the cleanup.
        AccountActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.avatarView = null;
        target.avatarTip = null;
        target.accountLogistics = null;
        target.destroyAccount = null;

        // Removing each listener drops the reference to target held by the anonymous listener,
        // then the view reference is cleared.
        avatarClickView.setOnClickListener(null);
        avatarClickView = null;
        logisticsView.setOnClickListener(null);
        logisticsView = null;
        destroyAccountView.setOnClickListener(null);
        destroyAccountView = null;
        nickView.setOnClickListener(null);
        nickView = null;
        passwordView.setOnClickListener(null);
        passwordView = null;
        phoneNumberView.setOnClickListener(null);
        phoneNumberView = null;
        addressView.setOnClickListener(null);
        addressView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
    }
}
