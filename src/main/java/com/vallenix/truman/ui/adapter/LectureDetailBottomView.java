/*
 * Drives the buy bar under a lecture detail: the price, the buy button's text, background, colors
 * and enabled state, and either a two-line tip area (stop-sale countdown on top, seats or counts
 * below) or a single-line tip. render picks all of these from the lecture's paid flag and sales
 * status. Unless isInit is true, it also starts a CountDownTimer toward the sale start or stop.
 * Both timers share the timer field and each cancels the one before; the start-sale timer's finish
 * hands over to the stop-sale timer, so at most one runs at a time. isTwoTips records which bottom
 * tip view the text and span helpers write to.
 */
package com.vallenix.truman.ui.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.R;
import com.vallenix.truman.data.Lecture;
import com.vallenix.truman.util.TimeUtils;
import com.vallenix.truman.util.UiUtils;

public class LectureDetailBottomView extends FbLinearLayout {

    /**
     * One day in milliseconds (86,400,000), the threshold between formatDHms and
     * formatLectureCountDown.
     */
    private static final long MILLISECONDS_PER_DAY = 24 * 60 * 60 * 1000;

    @ViewId(R.id.lecture_detail_buy)
    private TextView buyBtn;
    @ViewId(R.id.lecture_detail_tip_top)
    TextView tipTopView;
    @ViewId(R.id.lecture_detail_tip_bottom)
    TextView tipBottomView;
    @ViewId(R.id.lecture_detail_tip_bottom_single)
    private TextView singleTipBottomView;
    @ViewId(R.id.lecture_detail_price)
    private TextView priceView;
    @ViewId(R.id.lecture_detail_rmb)
    TextView rmbView;
    @ViewId(R.id.two_tips)
    private ViewGroup twoTips;
    @ViewId(R.id.one_tip)
    private ViewGroup oneTip;

    SpannableStringBuilder tipTopViewBuilder;
    SpannableStringBuilder tipBottomViewBuilder;
    ForegroundColorSpan yellowSpan = new ForegroundColorSpan(getColor(R.color.lecture_count_down_time));

    /**
     * The single active countdown. Each start method replaces it, and render and detaching cancel
     * it.
     */
    private CountDownTimer timer;
    /**
     * True while the two-tip layout is showing. It chooses tipBottomView over singleTipBottomView
     * in the bottom tip helpers, so it must be set before they are called.
     */
    private boolean isTwoTips = true;

    public LectureDetailBottomView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.adapter_lecture_detail_bottom, this, true);
        Injector.inject(this, this);
    }

    /**
     * With isInit true, this draws a static snapshot and starts no timer; with false, it also
     * starts the countdown that matches the status. Cancelling first keeps a timer from an earlier
     * render from writing over this render's text.
     */
    public void render(final Lecture lecture, boolean isInit) {
        if (timer != null) {
            timer.cancel();
        }
        priceView.setText(UiUtils.formatPrice(lecture.getPrice()));

        // 设置购买按钮及价格颜色
        if (lecture.isPaid() || lecture.getSalesStatus() != 0) {
            buyBtn.setEnabled(false);
            // 已购买
            if (lecture.isPaid()) {
                renderBuyArea(R.string.lecture_paid, R.drawable.btn_round_gary_white, R.color.orange_default,
                        R.color.orange_default);

                // 停售
            } else if (1 == lecture.getSalesStatus()) {
                renderBuyArea(R.string.sale_status_end, R.drawable.btn_round_gary_white, R.color.text_gray,
                        R.color.orange_default);
                // 过期
            } else if (-1 == lecture.getSalesStatus()) {
                renderBuyArea(R.string.sale_status_expired, R.drawable.btn_round_gary_white, R.color.text_gray,
                        R.color.orange_default);
                // 未开售
            } else if (2 == lecture.getSalesStatus()) {
                renderBuyArea(R.string.sale_status_prepared, R.drawable.btn_round_gray_white_dark, R.color.text_white,
                        R.color.orange_default);
                // 其他
            } else {
                // Any status other than 0, 1, -1 and 2 on an unpaid lecture gets the
                // semi-transparent unavailable style.
                renderBuyArea(R.string.sale_status_unavailable, R.drawable.btn_round_semitransparent_yellow,
                        R.color.text_white_semitransparent, R.color.yellow_default_semitransparent);
            }
        } else {// 未购买且在售
            renderBuyArea(R.string.lecture_buy, R.drawable.btn_round_orange, R.color.text_white, R.color.orange_default);
            buyBtn.setEnabled(true);
        }

        // 距离停售时间
        if (lecture.getSalesStatus() == 0) {
            twoTips.setVisibility(View.VISIBLE);
            oneTip.setVisibility(View.GONE);
            isTwoTips = true;
            // When the stop time has passed, timeRemain is 0. The stop-sale timer then runs for
            // only 2 ms, and its onFinish switches to the single tip and, if the lecture is
            // unpaid, the expired button.
            long timeRemain = Math.max(0, lecture.getStopSaleTime() - System.currentTimeMillis());
            String time = "";
            if (timeRemain > MILLISECONDS_PER_DAY) {
                // Reached only with more than a day left, where the unclamped difference is
                // positive.
                time = TimeUtils.formatDHms(lecture.getStopSaleTime() - System.currentTimeMillis());
            } else {
                time = TimeUtils.formatLectureCountDown(timeRemain);
            }
            tipTopView.setText(getResources().getString(R.string.lecture_detail_timeout, time));
            // Colors from character 4, the offset where the lecture_detail_timeout text is
            // expected to hold the time.
            setTipTopSpanColor(4, time.length());
            if (!isInit) {
                startCountDownToStopSale(timeRemain, lecture);
            }
        } else {
            twoTips.setVisibility(View.GONE);
            oneTip.setVisibility(View.VISIBLE);
            isTwoTips = false;
        }
        // 底部提示
        if (lecture.getSalesStatus() == 0 && lecture.getStudentLimit() > 0) {// 在售，有名额限制
            String number = String.valueOf(lecture.getStudentLimit() - lecture.getStudentCount());
            setTipBottomViewText(R.string.lecture_student_remaining, number);
            setTipBottomSpanColor(2, number.length());
        } else if (2 == lecture.getSalesStatus()) {// 未开售
            // Time until the sale opens. The same difference, recomputed, sets the length of the
            // start-sale timer below.
            long timeRemain = lecture.getStartSaleTime() - System.currentTimeMillis();
            String time = "";
            if (timeRemain > MILLISECONDS_PER_DAY) {
                time = TimeUtils.formatDHms(timeRemain);
            } else {
                time = TimeUtils.formatLectureCountDown(timeRemain);
            }
            setTipBottomViewText(R.string.lecture_sale_time, time);
            setTipBottomSpanColor(4, time.length());
            if (!isInit) {
                startCountDownToStartSale(lecture.getStartSaleTime() - System.currentTimeMillis(), lecture);
            }
        } else {// 无人数限制或已结束
            // Covers status 0 without a positive limit and every status other than 0 and 2.
            String number = String.valueOf(lecture.getStudentCount());
            setTipBottomViewText(R.string.lecture_paid_count, number);
            setTipBottomSpanColor(2, number.length());
        }
    }

    /**
     * Applies one button state. The price and its currency view always share priceColor.
     */
    private void renderBuyArea(int buyBtnTextId, int buyBtnBgId, int buyBtnTextColorId, int priceColor) {
        buyBtn.setText(buyBtnTextId);
        buyBtn.setBackgroundResource(buyBtnBgId);
        buyBtn.setTextColor(getColor(buyBtnTextColorId));
        priceView.setTextColor(getColor(priceColor));
        rmbView.setTextColor(getColor(priceColor));
    }

    private int getColor(int colorId) {
        return getResources().getColor(colorId);
    }

    /**
     * Formats stringId with one argument and writes it to whichever bottom view isTwoTips selects.
     */
    public void setTipBottomViewText(int stringId, String variable) {
        if (isTwoTips) {
            tipBottomView.setText(getResources().getString(stringId, variable));
        } else {
            singleTipBottomView.setText(getResources().getString(stringId, variable));
        }
    }

    /**
     * Drops earlier spans by rebuilding from plain text, then colors [start, start + length)
     * yellow. The range must fit the text.
     */
    public void setTipTopSpanColor(int start, int length) {
        tipTopViewBuilder = new SpannableStringBuilder(tipTopView.getText().toString());
        tipTopViewBuilder.setSpan(yellowSpan, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTopView.setText(tipTopViewBuilder);
    }

    /**
     * Reads and writes the same view that setTipBottomViewText chose, so isTwoTips must not change
     * between the two calls.
     */
    public void setTipBottomSpanColor(int start, int length) {
        tipBottomViewBuilder = new SpannableStringBuilder(isTwoTips ? tipBottomView.getText().toString()
                : singleTipBottomView.getText().toString());
        tipBottomViewBuilder.setSpan(yellowSpan, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isTwoTips) {
            tipBottomView.setText(tipBottomViewBuilder);
        } else {
            singleTipBottomView.setText(tipBottomViewBuilder);
        }
    }

    public void startCountDownToStartSale(final long timeRemain, final Lecture lecture) {
        // The timer runs for timeRemain plus 2 ms and ticks each second; for example, 30,000 ms
        // left gives a 30,002 ms timer.
        long adjustTimeRemain = timeRemain + 1 + 1;
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(adjustTimeRemain, 1000) {
            public void onTick(long millisUntilFinished) {
                // Tests the starting value, not millisUntilFinished. If the sale opened more than
                // a day away, the text set by render stays unchanged for the whole countdown.
                if (timeRemain < MILLISECONDS_PER_DAY) {
                    String time = TimeUtils.formatLectureCountDown(millisUntilFinished);
                    setTipBottomViewText(R.string.lecture_sale_time, time);
                    setTipBottomSpanColor(4, time.length());
                }
            }

            // The sale has opened. This enables buying with the yellow style, switches to two tips
            // before writing the bottom text, fills the top tip using formatDHms, then chains into
            // the stop-sale countdown. The lecture's status field is left unchanged.
            public void onFinish() {
                buyBtn.setEnabled(true);
                renderBuyArea(R.string.lecture_buy, R.drawable.btn_round_yellow, R.color.text_white,
                        R.color.yellow_default);

                twoTips.setVisibility(View.VISIBLE);
                oneTip.setVisibility(View.GONE);
                // Set before the bottom tip helpers run, so they write to tipBottomView.
                isTwoTips = true;
                if (lecture.getStudentLimit() > 0) {
                    String number = String.valueOf(lecture.getStudentLimit() - lecture.getStudentCount());
                    setTipBottomViewText(R.string.lecture_student_remaining, number);
                    setTipBottomSpanColor(2, number.length());
                } else {
                    String number = String.valueOf(lecture.getStudentCount());
                    setTipBottomViewText(R.string.lecture_paid_count, number);
                    setTipBottomSpanColor(2, number.length());
                }

                long timeRemain = Math.max(0, lecture.getStopSaleTime() - System.currentTimeMillis());
                String time = TimeUtils.formatDHms(timeRemain);
                tipTopView.setText(getResources().getString(R.string.lecture_detail_timeout, time));
                setTipTopSpanColor(4, time.length());

                // Replaces this timer in the shared field. If a day or less remains, its first
                // tick rewrites the top tip in the short format.
                startCountDownToStopSale(timeRemain, lecture);
            }
        }.start();
    }

    public void startCountDownToStopSale(final long timeRemain, final Lecture lecture) {
        long adjustTimeRemain = timeRemain + 1 + 1;
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(adjustTimeRemain, 1000) {
            public void onTick(long millisUntilFinished) {
                // Only a starting value of a day or less updates the text on each tick. Longer
                // countdowns keep the formatDHms text set earlier.
                if (timeRemain <= MILLISECONDS_PER_DAY) {
                    String time = TimeUtils.formatLectureCountDown(millisUntilFinished);
                    tipTopView.setText(getResources().getString(R.string.lecture_detail_timeout, time));
                    setTipTopSpanColor(4, time.length());
                }
            }

            // The sale has stopped. This switches to the single tip before setting the paid count,
            // and shows the expired button only for unpaid lectures, leaving a paid lecture's
            // label alone.
            public void onFinish() {
                twoTips.setVisibility(View.GONE);
                oneTip.setVisibility(View.VISIBLE);
                isTwoTips = false;
                String number = String.valueOf(lecture.getStudentCount());
                setTipBottomViewText(R.string.lecture_paid_count, number);
                setTipBottomSpanColor(2, number.length());

                if (!lecture.isPaid()) {
                    buyBtn.setEnabled(false);
                    renderBuyArea(R.string.sale_status_expired, R.drawable.btn_round_gary_white, R.color.text_gray,
                            R.color.yellow_default);
                }
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending countdown so it doesn't keep updating these views after they leave the
        // window.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Exposes the buy button to callers. Its enabled state is set by render and by the timers.
     */
    public View getBuyBtn() {
        return buyBtn;
    }
}
