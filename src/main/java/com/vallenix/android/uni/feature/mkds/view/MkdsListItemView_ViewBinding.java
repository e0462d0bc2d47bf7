/*
 * Assigns the list item's eleven views by id and nulls them on unbind. The target reference
 * doubles as the "still bound" flag, so unbind can run only once.
 */
package com.vallenix.android.uni.feature.mkds.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import com.live.puzzle.R;

import unnamed.ViewBindingUtils;

public class MkdsListItemView_ViewBinding implements Unbinder {
    private MkdsListItemView target;

    @UiThread
    public MkdsListItemView_ViewBinding(MkdsListItemView target, View source) {
        this.target = target;

        target.titleView = ViewBindingUtils.findRequiredViewAsType(source, R.id.home_list_item_title, "field 'titleView'", TextView.class);
        target.timeView = ViewBindingUtils.findRequiredViewAsType(source, R.id.home_list_item_time, "field 'timeView'", TextView.class);
        target.enrollCountView = ViewBindingUtils.findRequiredViewAsType(source, R.id.home_list_item_enroll_count, "field 'enrollCountView'", TextView.class);
        target.actionBtn = ViewBindingUtils.findRequiredViewAsType(source, R.id.home_list_item_action, "field 'actionBtn'", TextView.class);
        // The untyped lookup matches the View declaration of infoContainer. A typed lookup would
        // be needed if the field type were narrowed.
        target.infoContainer = ViewBindingUtils.findRequiredView(source, R.id.home_list_item_info_container, "field 'infoContainer'");

        target.alarmGroup = ViewBindingUtils.findRequiredViewAsType(source, R.id.home_list_item_alarm, "field 'alarmGroup'", Group.class);
        target.alarmAddView = ViewBindingUtils.findRequiredViewAsType(source, R.id.home_list_item_alarm_add, "field 'alarmAddView'", TextView.class);

        target.positionGroup = ViewBindingUtils.findRequiredViewAsType(source, R.id.home_list_item_position_conatainer, "field 'positionGroup'", Group.class);
        target.positionView = ViewBindingUtils.findRequiredViewAsType(source, R.id.home_list_item_position, "field 'positionView'", TextView.class);

        target.advertDivider = ViewBindingUtils.findRequiredViewAsType(source, R.id.jam_advert_divider, "field 'advertDivider'", ViewGroup.class);
        target.advertView = ViewBindingUtils.findRequiredViewAsType(source, R.id.home_list_item_advert, "field 'advertView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MkdsListItemView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleView = null;
        target.timeView = null;
        target.enrollCountView = null;
        target.actionBtn = null;
        target.infoContainer = null;

        target.alarmGroup = null;
        target.alarmAddView = null;

        target.positionGroup = null;
        target.positionView = null;

        target.advertDivider = null;
        target.advertView = null;
    }
}
