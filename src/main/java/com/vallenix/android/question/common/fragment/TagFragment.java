/*
 * Overlay that loads one tag's name and description for a course and shows them. It closes itself
 * on bad arguments, on a load failure or on a tap on the mask. newInstance stores the course
 * prefix and tag id as arguments, onActivityCreated reads them back and starts a tagInfo request
 * held in loading, and onDestroyView disposes that request.
 */
package com.vallenix.android.question.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import io.reactivex.disposables.Disposable;

import com.vallenix.android.question.common.Api;
import com.vallenix.android.question.common.data.Tag;
import com.vallenix.android.ubb.UbbView;

import unnamed.FragmentAnimations;
import unnamed.R;
import unnamed.RetrofitFactory;
import unnamed.StringUtils;
import unnamed.ToastUtils;

public class TagFragment extends BackConsumeFragment {

    private String coursePrefix;
    private int tagId;
    private Disposable loading;

    @BindView
    UbbView descUbb;
    @BindView
    View maskBg;
    @BindView
    TextView tagText;

    /**
     * These argument keys must match the ones read back in onActivityCreated.
     */
    public static Fragment newInstance(String coursePrefix, int tagId) {
        Fragment fragment = new TagFragment();
        Bundle args = new Bundle();
        args.putString("ti.course.prefix", coursePrefix);
        args.putInt("key.tag.id", tagId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.solution_tag_dialog, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            coursePrefix = getArguments().getString("ti.course.prefix");
            tagId = getArguments().getInt("key.tag.id");
        }
        // A missing or empty prefix, or a tag id of 0 or less (also the value left when no
        // arguments are set), closes the overlay before any request is made.
        if (StringUtils.isEmpty(coursePrefix) || tagId <= 0) {
            closeDialog();
            return;
        }
        // A Retrofit service for the course's base URL is created on each call. Success goes to
        // showTag, and failure shows a load-failure toast and closes.
        loading = RetrofitFactory.getInstance()
                .create(Api.getBaseUrl(coursePrefix), Api.class)
                .tagInfo(tagId)
                .subscribe(tag -> onTagLoaded(tag), throwable -> onLoadError(throwable));
    }

    @Override
    public void onDestroyView() {
        // A tag that arrives after the overlay has gone is dropped.
        if (loading != null) {
            loading.dispose();
        }
        super.onDestroyView();
    }

    private void onTagLoaded(Tag tag) throws Exception {
        showTag(tag);
    }

    private void onLoadError(Throwable throwable) throws Exception {
        ToastUtils.show(R.string.load_data_fail);
        closeDialog();
    }

    private void closeDialog() {
        FragmentAnimations.removeFragment(getActivity().getSupportFragmentManager(), TagFragment.class, 0);
    }

    private void onMaskClick(View view) {
        closeDialog();
    }

    private void showTag(Tag tag) {
        // No click listener is set on the mask until a tag has been shown.
        maskBg.setOnClickListener(view -> onMaskClick(view));
        tagText.setText(tag.getName());
        descUbb.setUbb(tag.getDesc());
    }
}
