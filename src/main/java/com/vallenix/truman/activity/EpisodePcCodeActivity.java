/*
 * Fetches and shows a code for one lecture, with a close button that finishes the screen. onCreate
 * finishes at once when no valid lecture id came in. Otherwise it wires up the close button and
 * calls loadData, which shows LoadingDialog and fills pcCodeView on success. On failure it
 * replaces the code area with an error view, and it closes the dialog when the call ends.
 */
package com.vallenix.truman.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseActivity;
import com.vallenix.truman.api.LecturePcCodeApi;

public class EpisodePcCodeActivity extends BaseActivity {

    @ViewId(R.id.pc_code_close)
    View closeView;

    @ViewId(R.id.pc_code_area)
    ViewGroup container;

    @ViewId(R.id.pc_code_container_wrapper)
    ViewGroup containerWrapper;

    @ViewId(R.id.pc_code)
    TextView pcCodeView;

    private int lectureId;

    @Override
    protected int getLayoutId() {
        return R.layout.episode_pc_code_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView and loadData are skipped when the intent is unusable, so no request is made for
        // an unknown lecture.
        if (!readIntent()) {
            finish();
        } else {
            initView();
            loadData();
        }
    }

    protected boolean readIntent() {
        if (getIntent() != null) {
            // -1 is both the default and the rejection value, so a missing lecture_id extra makes
            // readIntent return false.
            lectureId = getIntent().getIntExtra("lecture_id", -1);
            return lectureId != -1;
        }

        return false;
    }

    private void initView() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadData() {
        mContextDelegate.showDialog(LoadingDialog.class);

        new LecturePcCodeApi(lectureId) {
            @Override
            protected void onSuccess(ApiResult apiResult) {
                super.onSuccess(apiResult);
                pcCodeView.setText(apiResult.getCode());
            }

            @Override
            protected void onFailed(ApiException exception) {
                super.onFailed(exception);
                // On failure the code area is hidden and its wrapper shows a server-error message
                // in its place.
                container.setVisibility(View.GONE);
                UIUtils.showEmptyView(containerWrapper, getString(R.string.tip_load_failed_server_error));
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Dismissing in onFinish closes the loading dialog after both success and failure.
                mContextDelegate.dismissDialog(LoadingDialog.class);
            }
        }.call(getActivity());
    }

    public static class LoadingDialog extends FbProgressDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.loading);
        }
    }

}
