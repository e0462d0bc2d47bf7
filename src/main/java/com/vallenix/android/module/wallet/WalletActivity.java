/*
 * Shows the user's wallet: a balance, a coin-mall entry and an exchange-center entry, with click
 * handlers leading to related pages. The wallet is reloaded from WalletApi on every onResume, and
 * that load updates the views and the cached balanceCent. The withdrawal click checks that cached
 * value before routing.
 */
package com.vallenix.android.module.wallet;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.wallet.data.UserWalletBean;
import com.vallenix.android.module.wallet.widget.WalletItemLayout;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.observer.ApiObserver;

import unnamed.EmptyChecker;
import unnamed.EventLogger;
import unnamed.MoneyFormatter;
import unnamed.PageRouter;
import unnamed.ToastHelper;
import unnamed.WebHost;
import unnamed.WebPageLauncher;

public class WalletActivity extends BaseActivity {

    @BindView
    TextView balance;

    @BindView
    WalletItemLayout coinMall;

    @BindView
    WalletItemLayout exchangeCenter;

    @BindView
    TitleBar titleBar;

    /**
     * Holds the balance from the most recent successful load. It stays 0 until the first response
     * arrives.
     */
    private int balanceCent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coinMall.setTitle("粉币商城");
        exchangeCenter.setTitle("兑换中心");
    }

    /**
     * Reloading on each resume refreshes the balance after returning from withdraw or exchange
     * pages.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadWallet();
    }

    @Override
    public int getLayoutId() {
        return 2131494607;
    }

    private void loadWallet() {
        // The progress dialog is dismissed in both onSuccess and onError, so every completed
        // request closes it.
        getDialogManager().showProgress(this, getString(2131690202));
        WalletApi.create().userWallet().subscribe(new ApiObserver<BaseRsp<UserWalletBean>>() {
            @Override
            public void onSuccess(BaseRsp<UserWalletBean> rsp) {
                WalletActivity.this.getDialogManager().dismissProgress();
                // The dialog is already dismissed before this early return, so a null response
                // just leaves the views unchanged.
                if (rsp == null) return;
                UserWalletBean data = rsp.getData();
                balanceCent = data.getBalanceEntry().getBalanceCent();
                balance.setText(MoneyFormatter.format(MoneyFormatter.centToYuan(balanceCent)));

                int points = data.getPointsEntry().getPoints();
                // A count and unit are shown only for a positive number of points, else cleared.
                if (points > 0) {
                    coinMall.setUnit("币");
                    coinMall.setCount(String.valueOf(points));
                } else {
                    coinMall.setUnit("");
                    coinMall.setCount("");
                }

                UserWalletBean.RedeemCodeEntry entry = data.getRedeemCodeEntry();
                // Same rule as points: a positive redeem-code count shows the count with its unit,
                // and anything else clears both.
                if ( entry.getRedeemCodeCount() > 0) {
                    exchangeCenter.setCount(String.valueOf(entry.getRedeemCodeCount()));
                    exchangeCenter.setUnit("张");
                } else {
                    exchangeCenter.setCount("");
                    exchangeCenter.setUnit("");
                }
                exchangeCenter.setLabel(entry.getReminder());
                // The reminder label is shown only when the reminder text is non-empty.
                exchangeCenter.setLabelVisible(EmptyChecker.isNotEmpty(entry.getReminder()));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                WalletActivity.this.getDialogManager().dismissProgress();
            }
        });
    }

    @OnClick
    void onClickScholarshipDetail() {
        PageRouter.getInstance().open(this, "/scholarship/home");
        // Each click handler logs its own fixed event id with no extra arguments.
        EventLogger.log(40011801L, new Object[0]);
    }

    @OnClick
    void onClickCoinMall() {
        PageRouter.getInstance().open(this, "/my/points");
        EventLogger.log(40011806L, new Object[0]);
    }

    @OnClick
    void onClickExchangeCenter() {
        // The exchange-center page is a web page under WebHost's URL and is opened with an empty
        // title.
        String url = WebHost.getUrl() + "/app-gift/index.html";
        WebPageLauncher.open(getActivity(), "", url);
        EventLogger.log(40011807L, new Object[0]);
    }

    @OnClick
    void onClickExchange() {
        PageRouter.getInstance().open(this, "/coupon/exchange");
        EventLogger.log(40011805L, new Object[0]);
    }

    @OnClick
    void onClickCashWithdrawal() {
        // The event is logged before the check, so blocked taps are counted too.
        EventLogger.log(40011802L, new Object[0]);
        // balanceCent is 0 before any load completes, so a tap at that point gets the toast unless
        // MIN_WITHDRAW_CENT is 0 or less.
        if (balanceCent < MoneyFormatter.MIN_WITHDRAW_CENT) {
            ToastHelper.show("未达到最低提现金额 1 元，无法提现");
        } else {
            PageRouter.getInstance().open(this, "/wallet/withdraw");
        }
    }
}
