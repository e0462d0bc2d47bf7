/*
 * Gives lesson-screen fragments a fixed creation path and an empty-state toggle. onAttach takes
 * the context delegate from the hosting FbActivity. onCreateView cannot be overridden; it calls
 * innerCreateView, injects the @ViewId fields into the returned view, then runs afterViewsInflate,
 * so that hook can already use the injected views. showEmptyView and dismissEmptyView share
 * rootView and the list of children they hid.
 */
package com.vallenix.truman.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.delegate.context.FbContextDelegate;
import com.vallenix.android.common.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the lesson screens' fragments: innerCreateView makes the view, its @ViewId fields are
 * filled, then afterViewsInflate runs. An empty tip can take the place of the view's content.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach and null before the fragment is attached.
     */
    protected FbContextDelegate mContextDelegate;

    private ViewGroup rootView;
    /**
     * Holds only the children this fragment hid itself, so dismissEmptyView shows those again and
     * leaves children that were already hidden as they were.
     */
    private final List<View> hiddenByEmptyView = new ArrayList<View>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host to FbActivity, so a host of any other type throws ClassCastException
        // here.
        mContextDelegate = ((FbActivity) context).getContextDelegate();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = innerCreateView(inflater, container, savedInstanceState);
        // If the root is not a ViewGroup, rootView stays null and both empty-view methods do
        // nothing.
        rootView = view instanceof ViewGroup ? (ViewGroup) view : null;
        Injector.inject(this, view);
        afterViewsInflate();
        return view;
    }

    protected abstract View innerCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState);

    protected void afterViewsInflate() {
    }

    public FbActivity getFbActivity() {
        return (FbActivity) getActivity();
    }

    protected void showEmptyView(String tip) {
        showEmptyView(tip, true);
    }

    /**
     * Shows the tip over the fragment's view; hideContent also hides the view's content until
     * dismissEmptyView.
     */
    protected void showEmptyView(String tip, boolean hideContent) {
        if (rootView == null) {
            return;
        }
        if (hideContent) {
            for (int i = 0; i < rootView.getChildCount(); i++) {
                View child = rootView.getChildAt(i);
                // Skipping children already in the list keeps a second call from adding
                // duplicates.
                if (child.getVisibility() == View.VISIBLE && !hiddenByEmptyView.contains(child)) {
                    child.setVisibility(View.GONE);
                    hiddenByEmptyView.add(child);
                }
            }
        }
        UIUtils.showEmptyView(rootView, tip);
    }

    protected void dismissEmptyView() {
        if (rootView == null) {
            return;
        }
        UIUtils.dismissEmptyView(rootView);
        for (View child : hiddenByEmptyView) {
            child.setVisibility(View.VISIBLE);
        }
        // Clearing the list lets the next showEmptyView start fresh.
        hiddenByEmptyView.clear();
    }
}
