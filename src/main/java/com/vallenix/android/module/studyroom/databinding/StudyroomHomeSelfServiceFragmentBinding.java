/*
 * Holds direct references to the views of the self-service page's layout, so callers read them as
 * fields instead of looking each one up again. One of the static inflate methods builds the view
 * tree and passes its root to the private constructor. The constructor looks up each view by id
 * once. getRoot hands that root back for a fragment or parent to display. The countdown has six
 * separate text views for the tens and units of hours, minutes and seconds.
 */
package com.vallenix.android.module.studyroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.vallenix.android.module.studyroom.R;

/**
 * The views of the layout studyroom_home_self_service_fragment, found once by id (what view
 * binding generates for a layout).
 */
public final class StudyroomHomeSelfServiceFragmentBinding {

    /**
     * The root of the inflated layout. Every lookup below searches under it, and getRoot returns
     * it unchanged.
     */
    private final View rootView;
    public final ProgressBar loadingView;
    public final TextView emptyHint;
    public final View orderContainer;
    public final TextView placeName;
    public final TextView roomSeat;
    public final TextView bookingTime;
    public final LinearLayout scanButton;
    public final ImageView scanIcon;
    public final TextView scanLabel;
    public final Switch powerSwitch;
    public final View countdownContainer;
    public final TextView countdownHint;
    public final TextView hourTens;
    public final TextView hourUnits;
    public final TextView minuteTens;
    public final TextView minuteUnits;
    public final TextView secondTens;
    public final TextView secondUnits;

    /**
     * The constructor is private, so a binding only comes from inflate. A field gets a view only
     * if a view with that id lies within the tree under rootView.
     */
    private StudyroomHomeSelfServiceFragmentBinding(View rootView) {
        this.rootView = rootView;
        loadingView = rootView.findViewById(R.id.loading_view);
        emptyHint = rootView.findViewById(R.id.empty_hint);
        orderContainer = rootView.findViewById(R.id.order_container);
        placeName = rootView.findViewById(R.id.place_name);
        roomSeat = rootView.findViewById(R.id.room_seat);
        bookingTime = rootView.findViewById(R.id.booking_time);
        scanButton = rootView.findViewById(R.id.scan_button);
        scanIcon = rootView.findViewById(R.id.scan_icon);
        scanLabel = rootView.findViewById(R.id.scan_label);
        powerSwitch = rootView.findViewById(R.id.power_switch);
        countdownContainer = rootView.findViewById(R.id.countdown_container);
        countdownHint = rootView.findViewById(R.id.countdown_hint);
        hourTens = rootView.findViewById(R.id.hour_tens);
        hourUnits = rootView.findViewById(R.id.hour_units);
        minuteTens = rootView.findViewById(R.id.minute_tens);
        minuteUnits = rootView.findViewById(R.id.minute_units);
        secondTens = rootView.findViewById(R.id.second_tens);
        secondUnits = rootView.findViewById(R.id.second_units);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and does not attach. The caller must add getRoot() to a view tree
     * itself, and the root's layout_ attributes are not resolved against any parent here.
     */
    public static StudyroomHomeSelfServiceFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static StudyroomHomeSelfServiceFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                                   boolean attachToParent) {
        // Always inflates unattached and then attaches by hand, so the returned root is the
        // layout's own root view rather than parent. Passing parent still lets the root's layout
        // params be generated from it. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.studyroom_home_self_service_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new StudyroomHomeSelfServiceFragmentBinding(root);
    }
}
