/*
 * Wires WalletActivity's views and click handlers, and tears them down in unbind(). Two of the
 * looked-up views become activity fields with listeners, two are fields only, and three are click
 * targets kept only here. Each click target gets a ThrottledClickListener whose doClick calls the
 * matching activity method. The target views are kept in fields so that unbind() can remove their
 * listeners.
 */
package com.vallenix.android.module.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.module.wallet.widget.WalletItemLayout;

import unnamed.ThrottledClickListener;
import unnamed.ViewFinder;

public class WalletActivity_ViewBinding implements Unbinder {

    /**
     * Becomes null after unbind, which is how a second unbind is detected.
     */
    private WalletActivity                  target;

    /**
     * The clickable views are kept so that unbind can remove their listeners. Three of them have
     * no matching field on the activity.
     */
    private View                            coinMallView;

    private View                            exchangeCenterView;

    private View                            scholarshipDetailView;

    private View                            exchangeView;

    private View                            cashWithdrawalView;

    public WalletActivity_ViewBinding(WalletActivity walletActivity, View view) {
        this.target = walletActivity;
        // The description names both the field and the method, so a missing view reports
        // everything that depends on it.
        View view2 = ViewFinder.findRequiredView(view, R.id.coin_mall, "field 'coinMall' and method 'onClickCoinMall'");
        // The view found above is cast and stored, which avoids a second lookup for the same id.
        walletActivity.coinMall = ViewFinder.castView(view2, R.id.coin_mall, "field 'coinMall'", WalletItemLayout.class);
        this.coinMallView = view2;
        // The anonymous listener captures walletActivity and forwards to onClickCoinMall through
        // doClick.
        view2.setOnClickListener(new ThrottledClickListener() {

            @Override
            public void doClick(View view3) {
                walletActivity.onClickCoinMall();
            }
        });
        View view3 = ViewFinder.findRequiredView(view, R.id.exchange_center, "field 'exchangeCenter' and method 'onClickExchangeCenter'");
        walletActivity.exchangeCenter = ViewFinder.castView(view3, R.id.exchange_center, "field 'exchangeCenter'", WalletItemLayout.class);
        this.exchangeCenterView = view3;
        view3.setOnClickListener(new ThrottledClickListener() {

            @Override
            public void doClick(View view3) {
                walletActivity.onClickExchangeCenter();
            }
        });
        // balance and titleBar are only assigned and get no listener.
        walletActivity.balance = ViewFinder.findRequiredViewAsType(view, R.id.balance, "field 'balance'", TextView.class);
        walletActivity.titleBar = ViewFinder.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        // This view is a click target only. The activity has no field for it, so it is stored just
        // here.
        this.scholarshipDetailView = ViewFinder.findRequiredView(view, R.id.scholarship_detail, "method 'onClickScholarshipDetail'");
        this.scholarshipDetailView.setOnClickListener(new ThrottledClickListener() {

            @Override
            public void doClick(View view3) {
                walletActivity.onClickScholarshipDetail();
            }
        });
        // Same pattern for the exchange view, which routes to onClickExchange.
        this.exchangeView = ViewFinder.findRequiredView(view, R.id.exchange, "method 'onClickExchange'");
        this.exchangeView.setOnClickListener(new ThrottledClickListener() {

            @Override
            public void doClick(View view3) {
                walletActivity.onClickExchange();
            }
        });
        // Same pattern for the withdrawal view. onClickCashWithdrawal does the balance check.
        this.cashWithdrawalView = ViewFinder.findRequiredView(view, R.id.cash_withdrawal, "method 'onClickCashWithdrawal'");
        this.cashWithdrawalView.setOnClickListener(new ThrottledClickListener() {

            @Override
            public void doClick(View view3) {
                walletActivity.onClickCashWithdrawal();
            }
        });
    }

    /**
     * Throws on a second call. Otherwise it nulls the activity fields and then detaches and drops
     * each stored click view.
     */
    @Override
    public void unbind() {
        WalletActivity walletActivity = this.target;
        if (walletActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        walletActivity.coinMall = null;
        walletActivity.exchangeCenter = null;
        walletActivity.balance = null;
        walletActivity.titleBar = null;
        // Setting the listener to null lets the view stop referencing the anonymous listener,
        // which holds the captured activity.
        this.coinMallView.setOnClickListener(null);
        this.coinMallView = null;
        this.exchangeCenterView.setOnClickListener(null);
        this.exchangeCenterView = null;
        this.scholarshipDetailView.setOnClickListener(null);
        this.scholarshipDetailView = null;
        this.exchangeView.setOnClickListener(null);
        this.exchangeView = null;
        this.cashWithdrawalView.setOnClickListener(null);
        this.cashWithdrawalView = null;
    }
}
