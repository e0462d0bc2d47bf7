/*
 * Shows one keypoint over the current screen. newInstance packs the course prefix and keypoint id
 * into the arguments, createView inflates the shared tag layout, and onActivityCreated fetches the
 * keypoint and fills in its name and UBB description once the answer arrives. Back and a tap on
 * the mask both go through the inherited onBackPressed, which removes the fragment.
 */
package com.vallenix.android.question.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vallenix.android.question.common.Api;
import com.vallenix.android.ubb.UbbView;

import unnamed.FragmentAnimations;
import unnamed.R;
import unnamed.ToastUtils;

/**
 * Overlay showing a keypoint's name and description, loaded by keypoint id from the course's API;
 * a tap on the mask closes it.
 */
public class KeypointFragment extends BackConsumeFragment {

    /**
     * The argument keys written here are the ones onActivityCreated reads back, so both places
     * must change together.
     */
    public static Fragment newInstance(String coursePrefix, int keypointId) {
        Fragment fragment = new KeypointFragment();
        Bundle args = new Bundle();
        args.putString("ti.course.prefix", coursePrefix);
        args.putInt("keypoint.id", keypointId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.solution_tag_dialog, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        view.findViewById(R.id.mask_bg).setOnClickListener(v -> onBackPressed());
        // The view is looked up before the request, so both callbacks write into that same layout.
        // A failed load shows a toast and removes the overlay rather than leaving it empty.
        Api.create(getArguments().getString("ti.course.prefix"))
                .keypointInfo(getArguments().getInt("keypoint.id"))
                .subscribe(keypoint -> {
                    ((TextView) view.findViewById(R.id.text_tag)).setText(keypoint.getName());
                    ((UbbView) view.findViewById(R.id.ubb_desc)).setUbb(keypoint.getDesc());
                }, throwable -> {
                    ToastUtils.show(R.string.load_data_fail);
                    FragmentAnimations.removeFragment(this, 0);
                });
    }
}
