/*
 * Requests one page of lecture summaries, sending the page number and page size through a
 * PageForm, and decodes the JSON body into ApiResult. ApiResult carries the server's total count
 * alongside that page's entries. A parse failure raised as IllegalStateException is rethrown as
 * DecodeResponseException, the exception type that decodeResponse declares.
 */
package com.vallenix.android.uni.feature.homework.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetApi;
import com.vallenix.android.common.network.form.PageForm;
import com.vallenix.android.common.util.HttpUtils;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.feature.homework.data.LectureSummary;
import com.vallenix.truman.constant.CourseUrl;

import java.util.List;

import org.apache.http.HttpResponse;

public class LectureSummaryApi extends AbsGetApi<PageForm, LectureSummaryApi.ApiResult> {

    public LectureSummaryApi(int page, int size) {
        super(CourseUrl.lectureSummariesUrl(), new PageForm(page, size));
    }

    @Override
    protected LectureSummaryApi.ApiResult decodeResponse(HttpResponse httpResponse) throws DecodeResponseException {
        try {
            return JsonMapper.getDeserializer().fromJson(HttpUtils.responseToString(httpResponse), ApiResult.class);
        } catch (IllegalStateException e) {
            throw new DecodeResponseException();
        }

    }

    @Override
    protected String apiName() {
        return LectureSummaryApi.class.getName();
    }

    /**
     * Page payload: total is the overall count reported by the server, and datas holds the entries
     * of this page only.
     */
    public static class ApiResult extends BaseData {
        private int total;
        private List<LectureSummary> datas;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<LectureSummary> getDatas() {
            return datas;
        }

        public void setDatas(List<LectureSummary> datas) {
            this.datas = datas;
        }
    }
}
