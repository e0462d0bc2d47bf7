package com.vallenix.android.uni.fragment.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.business.question.data.report.ExerciseReport;
import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.network.exception.ApiException;

import unnamed.ActionSheet;
import unnamed.CourseManager;
import unnamed.ShareChannelConfig;
import unnamed.ShareHelper;
import unnamed.ShareSources;

/**
 * Base of the pages that show an exercise report. The hosting screen loads the report and hands
 * it to showReport; share offers the page's share channels and sends what getShareInfo gives
 * for the chosen one.
 */
public abstract class BaseExerciseReportFragment extends FbFragment {

    protected ExerciseReport exerciseReport;
    protected View reportButton;

    public abstract int getLayoutId();

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    public abstract void showReport(ExerciseReport report);

    /**
     * The course of the report: the "tiCourse" argument, or the current one.
     */
    public String getTiCourse() {
        Bundle arguments = getArguments();
        String tiCourse = arguments == null ? null : arguments.getString("tiCourse");
        return TextUtils.isEmpty(tiCourse) ? CourseManager.getInstance().getCurrentTiCourse() : tiCourse;
    }

    public abstract ShareInfo getShareInfo(int type) throws ApiException;

    public abstract int[] getShareChannels();

    /**
     * The whole text of a text share; null to build it from the info.
     */
    public abstract String getShareText(ShareInfo shareInfo);

    public void share() {
        final int[] channels = getShareChannels();
        if (channels == null || channels.length == 0 || getView() == null) {
            return;
        }
        ActionSheet sheet = new ActionSheet();
        for (int channel : channels) {
            sheet.addItem(ShareChannelConfig.getInstance().getChannelName(channel));
        }
        sheet.setCancelText(getString(android.R.string.cancel))
                .setOnItemClickListener((index, item) -> send(channels[index]))
                .show(getView());
    }

    private void send(final int type) {
        ShareHelper.share(getActivity(), ShareSources.create(() -> getShareInfo(type), type), this::getShareText);
    }
}
