/*
 * Pages the study-site list on the client: each loadPage fetches the full site list for the stored
 * coordinates and cuts out the slice for the requested offset and count. Page keys are item
 * offsets starting at 0. shouldRefresh returns false in every case. Results, including null, and
 * failures are passed to the PagingCallback.
 */
package com.vallenix.android.module.studyroom.sitelist;

import com.vallenix.android.module.studyroom.home.data.SiteDetail;
import com.vallenix.android.module.studyroom.sitelist.data.SiteList;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.observer.ApiObserverNew;
import com.vallenix.android.module.studyroom.api.StudyRoomApi;

import java.util.List;

import unnamed.PagingCallback;
import unnamed.PagingViewModel;

public class StudySiteListViewModel extends PagingViewModel<SiteDetail, Integer> {
    public double latitude;
    public double longitude;

    public StudySiteListViewModel(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public Integer getInitialPage() {
        return 0;
    }

    @Override
    public Integer getNextPage(Integer page, List<SiteDetail> items) {
        // For example, page 0 returning 10 sites gives a next key of 10.
        return page + items.size();
    }

    @Override
    public boolean shouldRefresh(List<SiteDetail> oldData, List<SiteDetail> newData, int requestCode) {
        return false;
    }

    @Override
    public void loadPage(Integer page, int count, PagingCallback<SiteDetail> callback) {
        // Neither the page nor the count is sent to the API, so every page fetches the whole list
        // again.
        StudyRoomApi.getInstance().getSites(latitude, longitude).subscribe(new ApiObserverNew<BaseRsp<SiteList>>() {
            @Override
            public void onResponse(BaseRsp<SiteList> baseRsp) {
                if (baseRsp.getData() != null) {
                    List<SiteDetail> places = baseRsp.getData().places;
                    if (places != null) {
                        // Both bounds are clamped so subList stays in range. With 25 places, page
                        // 20 and count 10: from = 20 and to = min(30, 25) = 25, giving 5 items.
                        // With page 30: from = 25 and to = 25, giving an empty list.
                        int from = Math.min(page, places.size());
                        int to = Math.min(from + count, places.size());
                        places = places.subList(from, to);
                    }
                    // If the response has no places list, null is passed on as a successful
                    // result.
                    callback.onSuccess(places);
                } else {
                    // A response without data is also reported as a success with null, not as an
                    // error.
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // The base observer's failure handling runs first, and then the paging callback is
                // told about the error.
                super.onFailure(e);
                callback.onError(e);
            }
        });
    }
}
