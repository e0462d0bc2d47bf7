/*
 * Connects the site fragment's view fields to the views under a given root. The constructor looks
 * up each id under source through ViewFinder and assigns the result straight into the fragment's
 * fields; unbind clears them again. The fragment should create one binding when its view is made
 * and call unbind when the view goes away, so it does not keep views of a destroyed hierarchy.
 */
package com.vallenix.android.module.studyroom.home.site;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.vallenix.android.module.studyroom.R;

import unnamed.ViewFinder;

/**
 * Binds the site page's views by id; each one is required.
 */
public class StudyRoomSiteFragment_ViewBinding implements Unbinder {

    /**
     * Kept only so unbind knows whose fields to clear, and set to null there.
     */
    private StudyRoomSiteFragment target;

    /**
     * Writes directly into target's fields, so those fields cannot be private. The quoted string
     * names each field for ViewFinder, and the class argument is the type the view is returned as.
     * switchSite and announcementWrapper are taken as plain Views; the rest use the type given.
     */
    public StudyRoomSiteFragment_ViewBinding(StudyRoomSiteFragment target, View source) {
        this.target = target;
        target.groupMoreView = ViewFinder.findRequiredViewAsType(source, R.id.group_more_view, "field 'groupMoreView'", Group.class);
        target.switchSite = ViewFinder.findRequiredView(source, R.id.switch_site, "field 'switchSite'");
        target.imagePager = ViewFinder.findRequiredViewAsType(source, R.id.image_pager, "field 'imagePager'", ViewPager2.class);
        target.imageIndicator = ViewFinder.findRequiredViewAsType(source, R.id.image_indicator, "field 'imageIndicator'", TextView.class);
        target.viewMore = ViewFinder.findRequiredViewAsType(source, R.id.view_more, "field 'viewMore'", TextView.class);
        target.name = ViewFinder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.serviceTime = ViewFinder.findRequiredViewAsType(source, R.id.service_time, "field 'serviceTime'", TextView.class);
        target.locationTv = ViewFinder.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", TextView.class);
        target.way = ViewFinder.findRequiredViewAsType(source, R.id.way, "field 'way'", TextView.class);
        target.phone = ViewFinder.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
        target.busStops = ViewFinder.findRequiredViewAsType(source, R.id.bus_stops, "field 'busStops'", TextView.class);
        target.surrounding = ViewFinder.findRequiredViewAsType(source, R.id.surrounding, "field 'surrounding'", TextView.class);
        target.serviceList = ViewFinder.findRequiredViewAsType(source, R.id.service_list, "field 'serviceList'", RecyclerView.class);
        target.container = ViewFinder.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
        target.startDate = ViewFinder.findRequiredViewAsType(source, R.id.start_date, "field 'startDate'", TextView.class);
        target.endDate = ViewFinder.findRequiredViewAsType(source, R.id.end_date, "field 'endDate'", TextView.class);
        target.bookSeat = ViewFinder.findRequiredViewAsType(source, R.id.book_seat, "field 'bookSeat'", TextView.class);
        target.announcementWrapper = ViewFinder.findRequiredView(source, R.id.announcement_wrapper, "field 'announcementWrapper'");
        target.announcement = ViewFinder.findRequiredViewAsType(source, R.id.announcement, "field 'announcement'", TextView.class);
    }

    @Override
    public void unbind() {
        StudyRoomSiteFragment target = this.target;
        // A second unbind finds target null and returns without doing anything.
        if (target == null) {
            return;
        }
        // Clearing target first drops the binding's own reference to the fragment before its
        // fields are emptied.
        this.target = null;
        // Every field set in the constructor is nulled here. A field added there must also be
        // cleared here, or the fragment would keep that view after unbind.
        target.groupMoreView = null;
        target.switchSite = null;
        target.imagePager = null;
        target.imageIndicator = null;
        target.viewMore = null;
        target.name = null;
        target.serviceTime = null;
        target.locationTv = null;
        target.way = null;
        target.phone = null;
        target.busStops = null;
        target.surrounding = null;
        target.serviceList = null;
        target.container = null;
        target.startDate = null;
        target.endDate = null;
        target.bookSeat = null;
        target.announcementWrapper = null;
        target.announcement = null;
    }
}
