package com.vallenix.android.module.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.wallet.data.ScholarshipItemBean;
import com.vallenix.android.paging.LoadState;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.router.annotation.Route;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.EmptyChecker;
import unnamed.IntKeyMap;
import unnamed.LoadCallback;
import unnamed.MoneyFormatter;
import unnamed.PagingAdapter;
import unnamed.PagingContentHelper;
import unnamed.PagingViewModel;
import unnamed.ResponseObserver;
import unnamed.ViewModelLookup;

/**
 * Paged list of scholarship balance records, shown inside the bound container frame.
 */
@Route("/scholarship/home")
public class ScholarshipActivity extends BaseActivity {

    @BindView
    FrameLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pager is looked up through ViewModelLookup for this activity rather than constructed
        // here.
        ScholarshipPager pager = ViewModelLookup.of(this).get(ScholarshipPager.class);
        // The adapter asks the pager for further pages through loadPage.
        ScholarshipAdapter adapter = new ScholarshipAdapter(pager::loadPage);
        PagingContentHelper contentHelper = new PagingContentHelper();
        contentHelper.attach(container);
        contentHelper.bind(this, pager, adapter, false);
        // Called only after bind(), so the helper is already observing when the first page
        // arrives.
        pager.loadInitial();
    }

    @Override
    public int getLayoutId() {
        return 2131494609;
    }

    static final class ScholarshipAdapter extends PagingAdapter<ScholarshipItemBean, RecyclerView.ViewHolder> {

        public ScholarshipAdapter(PagingAdapter.PageLoader loader) {
            super(loader);
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(parent);
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemHolder) {
                ((ItemHolder) holder).bind(getItem(position));
            }
        }

        @Override
        public void bindFooter(RecyclerView.ViewHolder holder, int viewType, LoadState state) {
            super.bindFooter(holder, viewType, state);
            // LOAD_NEXT_FAILED gets one footer string. Every other state, loading or finished,
            // gets the other.
            boolean failed = (state == LoadState.LOAD_NEXT_FAILED);
            String text = holder.itemView.getContext().getString(failed ? 2131689735 : 2131690676);
            ((TextView) holder.itemView.findViewById(R.id.text)).setText(text);
        }
    }

    public static final class ItemHolder extends RecyclerView.ViewHolder {

        @BindView
        TextView title;

        @BindView
        TextView time;

        @BindView
        TextView count;

        @BindView
        TextView status;

        /**
         * Additions are drawn in orange and deductions in green. The success badge reuses this
         * same green.
         */
        int deductionColor = 0xFF20D010; // #ff20d010
        int additionColor = 0xFFFF6D25; // #ffff6d25

        /**
         * SimpleDateFormat is not thread-safe. Each holder owns its own instance and uses it only
         * in bind().
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd  hh:mm", Locale.getDefault());

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        ItemHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(2131494610, parent, false));
        }

        void bind(ScholarshipItemBean itemBean) {
            // A null item writes nothing, so the holder keeps showing whatever it last displayed.
            if (itemBean == null) return;
            StatusStyle style = StatusStyle.forStatus(itemBean.getStatus());
            status.setVisibility(style.visibility);
            status.setTextColor(style.color);
            status.setBackgroundResource(style.iconRes);
            status.setText(style.label);
            title.setText(itemBean.getTitle());
            // createdTime is passed straight to Date, i.e. epoch milliseconds.
            time.setText(dateFormat.format(new Date(itemBean.getCreatedTime())));

            // The sign comes only from isAddition(). The formatted amount is prefixed with "+ " or
            // "- " as it is.
            String amount = MoneyFormatter.format(MoneyFormatter.centToYuan(itemBean.getAmountCent()));
            if (itemBean.isAddition()) {
                count.setTextColor(additionColor);
                count.setText("+ " + amount);
            } else {
                count.setTextColor(deductionColor);
                count.setText("- " + amount);
            }
        }
    }

    /**
     * Badge appearance per record status. Any status without an entry gets DEFAULT_STYLE, which
     * hides the badge.
     */
    static final class StatusStyle {
        int color;
        int iconRes;
        String label;
        int visibility;

        private static StatusStyle DEFAULT_STYLE = new StatusStyle(0, 2131234447, "", View.GONE);

        // styles keyed by item status
        private static IntKeyMap<StatusStyle> STYLES = new IntKeyMap<>();

        static {
            // Only statuses 1, -100 and 100 have visible badges.
            STYLES.put(1, new StatusStyle(0xFFFF7A00, 2131234448, "处理中", View.VISIBLE));
            STYLES.put(-100, new StatusStyle(0xFFFF7A00, 2131234446, "失败", View.VISIBLE));
            STYLES.put(100, new StatusStyle(0xFF20D010, 2131234449, "成功", View.VISIBLE));
        }

        public StatusStyle(int color, int iconRes, String label, int visibility) {
            this.color = color;
            this.iconRes = iconRes;
            this.label = label;
            this.visibility = visibility;
        }

        static StatusStyle forStatus(int status) {
            return STYLES.get(status, DEFAULT_STYLE);
        }
    }

    /**
     * Offset paging. The key is the start offset and limit is the page length, sent as start and
     * len.
     */
    public static final class ScholarshipPager extends PagingViewModel<ScholarshipItemBean, Integer> {

        @Override
        protected void requestPage(Integer key, int limit, LoadCallback<ScholarshipItemBean> callback) {
            WalletApi.create().scholarshipList(limit, key).subscribe(new ResponseObserver<BaseRsp<List<ScholarshipItemBean>>>() {
                @Override
                public void onNext(BaseRsp<List<ScholarshipItemBean>> rsp) {
                    super.onNext(rsp);
                    List<ScholarshipItemBean> data = rsp.getData();
                    // Null data becomes an empty list, so the callback always receives a list.
                    callback.onResult(data == null ? new ArrayList<>() : data);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    callback.onError(e);
                }
            });
        }
        /**
         * Example: with key 0 and 20 items, the next key is 20. An empty or null page keeps the
         * key unchanged.
         */
        @Override
        protected Integer computeNextKey(Integer lastKey, List<ScholarshipItemBean> list) {
            // lastKey is unboxed here, so it must not be null.
            int total = lastKey;
            // next key = 本次key + 本次list size
            return total + (EmptyChecker.isEmpty(list) ? 0 : list.size());
        }

        @Override
        protected Integer defaultKey() {
            return 0;
        }
    }

}
