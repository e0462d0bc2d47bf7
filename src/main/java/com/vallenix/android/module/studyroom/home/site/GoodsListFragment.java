/*
 * Lists the cards of one type that can be bought for one place. newInstance stores the type and
 * place id as arguments, and onViewCreated reads them back. It then sets up the RecyclerView with
 * a CardListAdapter and starts the request, which is chosen by type. The result replaces the
 * adapter's list, and tapping a row opens a PurchaseDialog for that item.
 */
package com.vallenix.android.module.studyroom.home.site;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.module.studyroom.R;
import com.vallenix.android.module.studyroom.api.StudyRoomApi;
import com.vallenix.android.module.studyroom.home.data.GoodsData;
import com.vallenix.android.module.studyroom.home.purchase.PurchaseDialog;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.observer.ApiObserverNew;

import java.util.List;

import unnamed.ListItemDecoration;

public class GoodsListFragment extends FbFragment {

    /**
     * Indexed like type in loadGoods: 0 duration, 1 times, 2 period.
     */
    public static final String[] TYPE_LABELS = {"时长", "次卡", "期卡"};
    private RecyclerView recyclerView;
    private CardListAdapter adapter;

    private int type;
    private long placeId;

    public static GoodsListFragment newInstance(int type, long placeId) {
        GoodsListFragment f = new GoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("place_id", placeId);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is the RecyclerView itself, so it is returned as the fragment view.
        recyclerView = (RecyclerView) inflater.inflate(R.layout.studyroom_goods_list_fragment, container, false);
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        Bundle arguments = getArguments();
        // Without arguments, type and placeId stay 0, which loads duration cards for place id 0.
        if (arguments != null) {
            type = arguments.getInt("type");
            placeId = arguments.getLong("place_id");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new CardListAdapter(this::showPurchaseDialog);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListItemDecoration());

        loadGoods();
    }

    private void loadGoods() {
        // 0: duration cards, 1: times cards, otherwise period cards
        (type == 0 ? StudyRoomApi.getInstance().goodsDurationCard(placeId)
                : type == 1 ? StudyRoomApi.getInstance().goodsTimesCard(placeId)
                : StudyRoomApi.getInstance().goodsPeriodCard(placeId))
                .subscribe(new ApiObserverNew<BaseRsp<? extends List<? extends GoodsData>>>() {
            @Override
            public void onSuccess(BaseRsp<? extends List<? extends GoodsData>> rsp) {
                // The response data goes to the adapter as it is; a null list shows no rows
                // because getItemCount returns 0.
                showGoods(rsp.getData());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void showGoods(List<? extends GoodsData> goodsList) {
        adapter.setGoodsList(goodsList);
    }

    private void showPurchaseDialog(GoodsData goods) {
        // No dialog listener is passed; the hosting activity is the dialog's context and also the
        // context the router opens the pay page from.
        new PurchaseDialog(requireActivity(), getDialogManager(), null, goods).show();
    }
}
