/*
 * Shows a grid of remark products with a trailing pay row and pays for the chosen one. onCreate
 * binds a PayPresenter whose callbacks track the selected product's title, fetches payViewModel,
 * then asks RemarkProductViewModel to load products. Each emitted list reaches onProductsLoaded,
 * which builds a ProductAdapter, copies the first pre-selected product into payViewModel and wires
 * the pay button to discount updates. Tapping a product cell makes it the only selected one and
 * pushes it to payViewModel, which the pay row, the pay button and the pay callbacks all read.
 */
package com.vallenix.android.module.interview_qa.pay.remark;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.salecenter.SaleCentersPayViewModel;
import com.vallenix.android.module.interview_qa.R;
import com.vallenix.android.module.pay.huabei.pay.PayPresenter;
import com.vallenix.android.router.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import unnamed.DisplayUtils;
import unnamed.EventTracker;
import unnamed.LocalBroadcaster;
import unnamed.PayCallback;
import unnamed.PayInfoViewHolder;
import unnamed.PriceFormatter;
import unnamed.RemarkProductViewHolder;
import unnamed.RemarkProductViewModel;
import unnamed.SelectedProduct;
import unnamed.ViewHelper;
import unnamed.ViewModelLookup;
import unnamed.WindowStyleUtils;

@Route({"/interview/remark/pay"})
public class InterviewRemarkPayActivity extends BaseActivity {
    // Assigned from R.id.recycler_view by InterviewRemarkPayActivity_ViewBinding.
    @BindView
    public RecyclerView recyclerView;
    // Shared state for the screen: the adapter writes the selected product here, and the pay
    // callbacks and pay button read from it.
    public SaleCentersPayViewModel payViewModel;
    public RemarkProductViewModel productViewModel;

    // Lays out one type-1 cell per product followed by a single type-2 pay info row, so product
    // positions match list indexes.
    public static class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final SaleCentersPayViewModel viewModel;
        public final List<InterviewRemarkProductInfo> products;

        public ProductAdapter(SaleCentersPayViewModel viewModel, List<InterviewRemarkProductInfo> products) {
            this.viewModel = viewModel;
            this.products = products;
        }

        @Override
        public int getItemCount() {
            // The extra item is the pay info row, so an empty product list still shows that row.
            return products.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position, which equals products.size(), reaches this branch.
            if (position >= products.size()) {
                return 2;
            }

            return 1;
        }

        public void setupRecyclerView(RecyclerView recyclerView) {
            // The same span count drives both the layout manager and the column math in the
            // decoration below.
            int spanCount = 3;
            final GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Products take one of three columns each, while the pay row spans the full
                    // width.
                    if (position < products.size()) {
                        return 1;
                    }
                    return 3;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = parent.getChildAdapterPosition(view);
                    int viewType = getItemViewType(position);
                    // The pay row keeps zero offsets.
                    if (viewType != 1) {
                        return;
                    }

                    // Defaults are 8dp on both sides, 10dp on top and 15dp on the bottom, and the
                    // edge and row rules below override them.
                    outRect.left = DisplayUtils.dp2px(8);
                    outRect.right = DisplayUtils.dp2px(8);
                    outRect.top = DisplayUtils.dp2px(10);
                    outRect.bottom = DisplayUtils.dp2px(15);
                    // Every product spans one column from position 0, so position % 3 gives the
                    // column. For example, position 3 is column 0 and gets a 15dp left edge,
                    // position 5 is column 2 and gets a 15dp right edge, and position 4 keeps 8dp
                    // on both sides.
                    int column = position % spanCount;
                    if (column == 0) {
                        outRect.left = DisplayUtils.dp2px(15);
                    } else if (column == spanCount - 1) {
                        outRect.right = DisplayUtils.dp2px(15);
                    }
                    // Only the first row keeps the 10dp top, and lower rows rely on the 15dp
                    // bottom of the row above for spacing.
                    if (position >= spanCount) {
                        outRect.top = 0;
                    }
                }
            });
            // The adapter attaches itself last, after the layout manager and the decoration are in
            // place.
            recyclerView.setAdapter(this);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only product cells are bound here, because the pay row gets its data from the view
            // model passed in onCreateViewHolder.
            if (holder instanceof RemarkProductViewHolder) {
                RemarkProductViewHolder productViewHolder = (RemarkProductViewHolder) holder;
                productViewHolder.bind(products.get(position));
                // The click clears every other product and selects this one. It pushes to the view
                // model only when this product was not already selected, so tapping the current
                // choice sends nothing. notifyDataSetChanged then redraws all cells with their new
                // state.
                holder.itemView.setOnClickListener((view) -> {
                    for (int i = 0; i < products.size(); i++) {
                        InterviewRemarkProductInfo product = products.get(i);
                        if (i != position) {
                            product.setSelected(false);
                        } else if (!product.isSelected()) {
                            product.setSelected(true);
                            viewModel.setSelectedProduct(new SelectedProduct(product));
                        }
                    }
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            // Type 2 is the trailing pay row returned by getItemViewType.
            if (viewType == 2) {
                viewHolder = new PayInfoViewHolder(parent, viewModel);
            } else {
                viewHolder = new RemarkProductViewHolder(parent, R.layout.interview_remark_pay_product_item_view);
            }

            return viewHolder;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.interview_remark_pay_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // 限制竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The presenter is bound before payViewModel is fetched. Both callbacks dereference the
        // currently selected product to tag their tracking event with its title.
        SaleCentersPayViewModel.bindPayPresenter(this, new PayPresenter(this, new PayCallback(this, null) {
            @Override
            public void onPaySuccess(String s) {
                super.onPaySuccess(s);
                InterviewRemarkPayActivity.this.getActivity();
                // Other components are notified locally after a successful payment through the
                // "sync.member.status" action.
                LocalBroadcaster.getInstance(InterviewRemarkPayActivity.this).sendBroadcast(new Intent("sync.member.status"));
                EventTracker.track(10012765L, "type",
                        ((InterviewRemarkProductInfo) payViewModel.getSelectedProduct().getValue().getProduct()).getTitle());
            }

            @Override
            public void onPayFailed() {
                super.onPayFailed();
                EventTracker.track(10012764L, "type",
                        ((InterviewRemarkProductInfo) payViewModel.getSelectedProduct().getValue().getProduct()).getTitle());
            }
        }));
        // Assigned after the presenter is bound, and read by the callbacks and by
        // onProductsLoaded.
        payViewModel = SaleCentersPayViewModel.get(this);
        loadProducts();
        // Tracks that the page was opened.
        EventTracker.track(10012763L);
    }

    @Override
    public void setupWindow() {
        // Draws the window translucent, with a status bar color of 0 and light status bar styling.
        WindowStyleUtils.setTranslucent(this.getWindow());
        WindowStyleUtils.setStatusBarColor(this.getWindow(), 0);
        WindowStyleUtils.setLightStatusBar(this.getWindow());
    }

    @Override
    public int getBackgroundColorRes() {
        return android.R.color.transparent;
    }

    public final void loadProducts() {
        // The observer is registered with the activity as lifecycle owner before the load starts,
        // so each emitted list reaches onProductsLoaded.
        productViewModel = ViewModelLookup.of(this).get(RemarkProductViewModel.class);
        productViewModel.getProducts().observe(this, this::onProductsLoaded);

        productViewModel.loadProducts();
    }

    public final void onProductsLoaded(List<InterviewRemarkProductInfo> products) {
        // Each emitted list gets a fresh adapter bound to the shared payViewModel.
        ProductAdapter adapter = new ProductAdapter(payViewModel, products);
        adapter.setupRecyclerView(recyclerView);

        // The first product already flagged as selected becomes the initial choice. If none is
        // flagged, the view model's selection is left as it was.
        for (InterviewRemarkProductInfo product : products) {
            if (product.isSelected()) {
                payViewModel.setSelectedProduct(new SelectedProduct(product));
                break;
            }
        }

        final ViewHelper payBtn = new ViewHelper(findViewById(R.id.pay_btn));
        // Each discount update rewrites the total, formatted to 2 decimal places, and re-sets the
        // pay button listener that starts payment through payViewModel.
        payViewModel.getDiscountInfo().observe(this, productOrderDiscountInfo -> {
            payBtn.setText(R.id.pay_total_money, PriceFormatter.format(productOrderDiscountInfo.getPayFee(), 2));
            payBtn.setOnClickListener(R.id.pay_btn, v -> {
                payViewModel.pay();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        });
    }
}
