/*
 * Feeds the order list by loading pages of consumable orders from StudyRoomApi and passing results
 * or failures to the PagingCallback given by the paging base class. Page keys are item offsets:
 * the first is 0 and each next key adds the number of orders just received.
 */
package com.vallenix.android.module.studyroom.order;

import com.vallenix.android.module.studyroom.home.service.ConsumableOrder;
import com.vallenix.android.retrofit.observer.BaseRspObserver;
import com.vallenix.android.module.studyroom.api.StudyRoomApi;

import java.util.List;

import unnamed.PagingCallback;
import unnamed.PagingViewModel;

public class StudyRoomViewModel extends PagingViewModel<ConsumableOrder, Integer> {

    public boolean needRefresh = false;

    @Override
    public boolean shouldRefresh(List<ConsumableOrder> oldData, List<ConsumableOrder> newData, int requestCode) {
        // Depends only on needRefresh, not on the old data, the new data or the request code; a
        // successful load resets it to false.
        return needRefresh;
    }

    @Override
    public Integer getInitialPage() {
        return 0;
    }

    @Override
    public Integer getNextPage(Integer page, List<ConsumableOrder> items) {
        // For example, page 0 returning 10 orders gives a next key of 10; a null list gives 0
        // again.
        return items == null ? 0 : page + items.size();
    }

    @Override
    public void loadPage(Integer page, int count, PagingCallback<ConsumableOrder> callback) {
        StudyRoomApi.getInstance().getConsumableOrders(page, count).subscribe(new BaseRspObserver<List<ConsumableOrder>>() {
            @Override
            public void onSuccess(List<ConsumableOrder> consumableOrders) {
                callback.onSuccess(consumableOrders);
                // Cleared only on success and after the callback has run; a failed load leaves the
                // flag unchanged.
                needRefresh = false;
            }

            @Override
            public void onFailed(int code, Throwable e) {
                callback.onError(e);
            }
        });
    }
}
