/*
 * Shows the user's study-room orders as a paged list and lets them reopen or cancel each one.
 * onCreate gets a StudyRoomViewModel and a ConsumableOrderAdapter that loads pages through
 * vm::loadItems, then hands both to a PagingHelper bound to listContainer. Tapping an order opens
 * either a payment-detail page or the study-room pay page with request code 1, and
 * onActivityResult refreshes the helper when that page returns RESULT_OK. Cancelling goes through
 * a confirmation dialog and then the API, and a successful cancel also calls refresh(), so the
 * list is reloaded from the server rather than edited in place.
 */
package com.vallenix.android.module.studyroom.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vallenix.android.app.ui.dialog.AlertDialog;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.salecenter.data.Product;
import com.vallenix.android.module.studyroom.R;
import com.vallenix.android.module.studyroom.home.service.ConsumableOrder;
import com.vallenix.android.module.studyroom.home.service.Order;
import com.vallenix.android.retrofit.observer.BaseRspObserver;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.module.studyroom.api.StudyRoomApi;

import java.util.List;

import unnamed.CommonUtils;
import unnamed.ConsumableOrderAdapter;
import unnamed.DensityUtils;
import unnamed.PagingHelper;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.ViewModelProviders;

@Route("/studysite/order")
public class StudyRoomOrderActivity extends BaseActivity {
    @BindView
    public View listContainer;
    @BindView
    public RecyclerView recyclerView;
    /**
     * Set by the router from the request; if the request does not set it, it stays false and back
     * navigation opens the study-site home route.
     */
    @RequestParam
    public boolean backPre = false;

    /**
     * Owns the list's paging state; its Integer page keys are the item offsets produced by
     * StudyRoomViewModel.getNextPage, and refresh() reloads from the first page.
     */
    public PagingHelper<ConsumableOrder, Integer, ConsumableOrderAdapter.ConsumableOrderViewHolder> pagingHelper = new PagingHelper<>();
    public ConsumableOrderAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.studyroom_order_activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 1 is used when opening an order page; reload the list on success
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            this.pagingHelper.refresh();
        } else {
            // Any other request code, or a result other than RESULT_OK, is left to BaseActivity.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // When backPre is true the normal back behaviour finishes this screen; otherwise the home
        // route is opened and super.onBackPressed is not called.
        if (backPre) {
            super.onBackPressed();
        } else {
            Router.getInstance().open(this, "/studysite/home");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StudyRoomViewModel vm = ViewModelProviders.of(this).get(StudyRoomViewModel.class);

        pagingHelper.bindContainer(listContainer);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Converted to pixels once, when the decoration is created.
            public int spacing = DensityUtils.dpToPx(10);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first child gets no top offset, so the gap appears between items:
                // positions 0, 1 and 2 get tops of 0, 10dp and 10dp.
                outRect.top = parent.getChildLayoutPosition(view) == 0 ? 0 : spacing;
            }
        });

        // The adapter asks for further pages through vm::loadItems, so paging requests from the
        // list end up in StudyRoomViewModel.loadPage.
        adapter = new ConsumableOrderAdapter(vm::loadItems, new ConsumableOrderAdapter.OnOrderActionListener() {
            @Override
            public void onOrderClick(int position, ConsumableOrder order) {
                // A non-zero related order id takes priority and opens the payment order detail.
                // Otherwise, a wrapped Order is turned into a Product for the pay screen. If there
                // is neither, the tap does nothing.
                if (order.getRelatedOrderId() != 0) {
                    Router.getInstance().open(StudyRoomOrderActivity.this,
                            new RouteRequest.Builder()
                                    .path("/pay/orders/detail")
                                    .putParam("userOrderId", order.getRelatedOrderId())
                                    .requestCode(1)
                                    .build()
                    );
                } else if (CommonUtils.isNotNull(order.getOrder())) {
                    Order singleOrder = order.getOrder();
                    // Price and bizContext come from the consumable order; content type, content
                    // id, title and quantity come from the inner Order.
                    Product product = new Product();
                    product.setContentType(singleOrder.getContentType());
                    product.setProductId(singleOrder.getContentId());
                    product.setPrice(order.getTotalAmount());
                    product.setBizContext(order.getBizContext());
                    product.setTitle(singleOrder.getTitle());
                    product.setItemQuantity(singleOrder.getItemQuantity());
                    // This route is StudyRoomPayActivity, which sets RESULT_OK after a successful
                    // payment, so this list refreshes through onActivityResult.
                    Router.getInstance().open(StudyRoomOrderActivity.this,
                            new RouteRequest.Builder()
                                    .path("/studyroom/pay")
                                    .putParam("product", product)
                                    .requestCode(1)
                                    .build()
                    );
                }
            }

            @Override
            public void onCancelClick(int position, ConsumableOrder order) {
                showCancelDialog(order);
            }
        });
        // The initial load is left to init with its last argument set to true; the site list
        // screen instead calls refresh() itself after init.
        pagingHelper.init(this, vm, adapter, true);
    }

    @Override
    public String getPageName() {
        return "studyroom.mydata.seatappoint";
    }

    public final void cancelOrder(long orderId) {
        // The list returned on success is ignored and the whole list is reloaded instead; failures
        // are handled only by BaseRspObserver.
        StudyRoomApi.getInstance()
                .cancelOrder(orderId)
                .subscribe(new BaseRspObserver<List<ConsumableOrder>>() {
                    @Override
                    public void onSuccess(@NonNull List<ConsumableOrder> list) {
                        pagingHelper.refresh();
                    }
                });
    }

    public final void showCancelDialog(ConsumableOrder order) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.dialogManager(getDialogManager());
        // Only the positive button cancels; the negative callback is empty, so choosing it sends
        // no request.
        builder.callback(new AlertDialog.Callback() {
            @Override
            public void onPositiveClick() {
                // The order is captured by the callback, and its id is read only when the user
                // confirms.
                cancelOrder(order.getId());
            }

            @Override
            public void onNegativeClick() {
            }
        });
        builder.message("确认取消订单么？");
        builder.negativeButton("返回");
        builder.positiveButton("确定");
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
