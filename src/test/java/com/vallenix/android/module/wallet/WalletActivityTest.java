/*
 * Checks WalletActivity against a wallet reply served by the rule: how balance, points and redeem
 * codes are shown, the one-yuan withdrawal floor, the exchange center link and a failed load.
 * seedWallet replaces the served reply, so a later seed changes what the next fetch returns. Each
 * test waits until the load has shown something before it reads views or clicks. The activity
 * fetches again on resume, which the spent points test relies on by reseeding between pause and
 * resume.
 */
package com.vallenix.android.module.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.BackendRule;
import com.vallenix.android.uni.activity.addon.WebBrowseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.vallenix.truman.constant.TrumanUrl;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * balanceCent is in cents, and reminder is pasted into the JSON as it is, so it must not
     * contain a quote.
     */
    private void seedWallet(int balanceCent, int points, int codes, String reminder) {
        server.backend().put("/android/v3/user_home/wallet", "{\"code\":1,\"data\":{"
                + "\"balanceEntry\":{\"balanceCent\":" + balanceCent + "},"
                + "\"pointsEntry\":{\"points\":" + points + "},"
                + "\"redeemCodeEntry\":{\"redeemCodeCount\":" + codes + ",\"reminder\":\"" + reminder + "\"}}}");
    }

    /**
     * Declared in the manifest; nothing in the app names it, so it opens by its class.
     */
    private WalletActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class);
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class, intent).setup().get();
        // An empty balance means the wallet reply has not been applied yet.
        BackendRule.await(() -> activity.balance.getText().length() > 0);
        return activity;
    }

    /**
     * Clicks pass one at a time until the main thread is idle again.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBalancePointsAndCodesTheServerKeeps() {
        seedWallet(123456, 58, 2, "1张即将过期");
        WalletActivity activity = open();

        // 123456 cents shows as 1234.56, always with two decimals.
        assertEquals("1234.56", activity.balance.getText().toString());
        assertEquals("粉币商城", text(activity.coinMall, R.id.wallet_item_title));
        assertEquals("58", text(activity.coinMall, R.id.wallet_item_count));
        assertEquals("币", text(activity.coinMall, R.id.wallet_item_unit));
        assertEquals("2", text(activity.exchangeCenter, R.id.wallet_item_count));
        assertEquals("张", text(activity.exchangeCenter, R.id.wallet_item_unit));
        assertEquals("1张即将过期", text(activity.exchangeCenter, R.id.wallet_item_label));
        // A non-empty reminder makes the label visible.
        assertEquals(View.VISIBLE, activity.exchangeCenter.findViewById(R.id.wallet_item_label).getVisibility());
    }

    @Test
    public void noPointsAndNoReminderShowNoCountOrLabel() {
        seedWallet(0, 0, 0, "");
        WalletActivity activity = open();

        // Zero cents still shows as 0.00, yet zero points show no count at all.
        assertEquals("0.00", activity.balance.getText().toString());
        assertEquals("", text(activity.coinMall, R.id.wallet_item_count));
        // An empty reminder hides the label with GONE, not INVISIBLE.
        assertEquals(View.GONE, activity.exchangeCenter.findViewById(R.id.wallet_item_label).getVisibility());
    }

    @Test
    public void spentPointsAndCodesLeaveNoCountOnReturn() {
        seedWallet(100, 58, 2, "");
        ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class)).setup();
        WalletActivity activity = controller.get();
        BackendRule.await(() -> "58".equals(text(activity.coinMall, R.id.wallet_item_count)));

        // After the first load shows 58, the reseed with zeros is only picked up by the fetch that
        // pause and resume trigger.
        seedWallet(100, 0, 0, "");
        controller.pause().resume();
        BackendRule.await(() -> "".equals(text(activity.coinMall, R.id.wallet_item_count)));
        // Counts and their units are cleared to empty text rather than set to 0.
        assertEquals("", text(activity.coinMall, R.id.wallet_item_unit));
        assertEquals("", text(activity.exchangeCenter, R.id.wallet_item_count));
        assertEquals("", text(activity.exchangeCenter, R.id.wallet_item_unit));
    }

    @Test
    public void withdrawalIsRefusedBelowOneYuan() {
        // 99 cents is one cent under the floor; the next test's 100 cents reaches it and no toast
        // appears.
        seedWallet(99, 0, 0, "");
        WalletActivity activity = open();

        click(activity.findViewById(R.id.cash_withdrawal));
        assertEquals("未达到最低提现金额 1 元，无法提现", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneYuanMayBeWithdrawn() {
        seedWallet(100, 0, 0, "");
        WalletActivity activity = open();

        click(activity.findViewById(R.id.cash_withdrawal));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theExchangeCenterIsAWebPage() {
        seedWallet(0, 0, 0, "");
        WalletActivity activity = open();

        click(activity.exchangeCenter);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebBrowseActivity.class.getName(), started.getComponent().getClassName());
        // The URL is built on TrumanUrl's root URL, so it follows whatever host that returns.
        assertEquals(TrumanUrl.getRootUrl() + "/app-gift/index.html", started.getStringExtra("url"));
    }

    @Test
    public void aFailedLoadLeavesTheBalanceEmptyAndRefusesWithdrawal() {
        // No wallet is seeded here, so the load fails; the test waits for the loading dialog to
        // close.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class);
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class, intent).setup().get();
        BackendRule.await(() -> !ShadowDialog.getLatestDialog().isShowing());

        // The balance stays empty, and withdrawal still treats it as below the floor.
        assertEquals("", activity.balance.getText().toString());
        click(activity.findViewById(R.id.cash_withdrawal));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("未达到最低提现金额"));
    }
}
