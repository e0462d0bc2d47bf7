/*
 * Shows one goods item as a purchase confirmation. onCreate inflates the layout and binds the view
 * fields through ButterKnife. It then sets the title by card subtype, adds a subtitle with the
 * place name highlighted, fills the card preview and sets up the pay button. The preview reuses
 * CardListAdapter.CardItemViewHolder on the card_wrapper view. Pay hands the goods' content body
 * to the router's pay path and dismisses, while close only dismisses; both handlers end with a
 * click-tracking call.
 */
package com.vallenix.android.module.studyroom.home.purchase;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SpanUtils;
import com.vallenix.android.app.ui.dialog.DialogManager;
import com.vallenix.android.module.studyroom.R;
import com.vallenix.android.module.studyroom.home.data.GoodsData;
import com.vallenix.android.module.studyroom.home.site.CardListAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import unnamed.BaseDialog;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.EmptyCheck;
import unnamed.ToastHelper;

public class PurchaseDialog extends BaseDialog {

    @BindView
    View closeBtn;
    @BindView
    TextView title;
    @BindView
    TextView subtitle;
    @BindView
    TextView action;
    @BindView
    View card;

    private Context context;
    /**
     * May be null; onCreate then returns early, leaving the layout's default texts and no pay
     * listener.
     */
    private GoodsData goods;

    public PurchaseDialog(Context context, DialogManager dialogManager, BaseDialog.DialogListener listener,
                          GoodsData goods) {
        super(context, dialogManager, listener);
        this.context = context;
        this.goods = goods;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.studyroom_purchase_dialog, null, false);
        // Fills the @BindView fields from the inflated view, so it must run before any field below
        // is touched.
        ButterKnife.bind(this, view);
        setContentView(view);
        setupDialog(this);

        // Set before the null check so the dialog can still be closed when there is no goods to
        // show.
        closeBtn.setOnClickListener(this::onCloseClick);
        if (goods == null) {
            return;
        }
        if (goods instanceof GoodsData.DurationCard) {
            title.setText("购买时长");
        } else if (goods instanceof GoodsData.PeriodCard) {
            title.setText("购买期卡");
        } else if (goods instanceof GoodsData.TimesCard) {
            // When goods matches none of these three subtypes, the title keeps whatever text the
            // layout gives it.
            title.setText("购买次卡");
        }
        if (EmptyCheck.isEmpty(goods.getPlaceName())) {
            subtitle.setVisibility(View.GONE);
        } else {
            // The place name is the only span with the foreground color, the same color literal
            // CardListAdapter uses for the remaining-times chip.
            subtitle.setText(SpanUtils.with(subtitle)
                    .append("可应用于")
                    .append(goods.getPlaceName()).setForegroundColor(0xFFFF6D25)
                    .append("的自习预约")
                    .create());
        }
        card.setBackgroundResource(R.drawable.studyroom_rounded15_orange_border);
        CardListAdapter.CardItemViewHolder itemViewHolder = new CardListAdapter.CardItemViewHolder(card);
        itemViewHolder.bind(goods);
        // Called after bind because bind hides the note unless the goods is a purchased card;
        // bindNote then shows any non-empty note whatever the subtype, and leaves it hidden when
        // empty.
        itemViewHolder.bindNote();

        action.setText(String.format("去支付%s元", goods.getPriceYuan()));
        action.setOnClickListener(this::onPayClick);
    }

    private void onCloseClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onPayClick(View v) {
        // Without a content body the dialog stays open and only a toast is shown.
        if (goods.getContentBody() == null) {
            ToastHelper.show("数据错误");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        Router.getInstance().open(context,
                new RouteRequest.Builder()
                        .uriPath("/sale/center/pay")
                        .addParam("product", goods.getContentBody())
                        .requestCode(1000)
                        .build());
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
