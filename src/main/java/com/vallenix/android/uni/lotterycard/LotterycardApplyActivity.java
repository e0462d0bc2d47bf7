package com.vallenix.android.uni.lotterycard;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The application for a lottery card.
 */
public class LotterycardApplyActivity extends BaseActivity {
}
