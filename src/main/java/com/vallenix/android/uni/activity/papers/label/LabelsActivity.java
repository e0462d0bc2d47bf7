/*
 * Routed screen at /{tiCourse}/paper/labels that shows the children of a passed label in a
 * LabelsFragment and uses the label's name as the title. It closes at once when no label, or a
 * label without children, arrives.
 */
package com.vallenix.android.uni.activity.papers.label;

import android.os.Bundle;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.tiku.common.paper.data.Label;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.R;

import java.util.ArrayList;

import unnamed.CollectionUtils;

@Route("/{tiCourse}/paper/labels")
public class LabelsActivity extends BaseActivity {

    @PathVariable
    String tiCourse;
    @RequestParam
    String filter;
    @RequestParam
    Label label;
    @BindView
    TitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns after close() so nothing below touches a null or childless label.
        if (label == null || CollectionUtils.isEmpty(label.getChildrenLabels())) {
            close();
            return;
        }

        titleBar.setTitle(label.getName());
        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            LabelsFragment labelFragment = new LabelsFragment();
            Bundle arguments = new Bundle();
            arguments.putString("ti_course", tiCourse);
            arguments.putString("filter", filter);
            // The cast needs getChildrenLabels to return an ArrayList, otherwise it throws
            // ClassCastException; the keys match the ones LabelsFragment reads.
            arguments.putParcelableArrayList("labels", (ArrayList<Label>) label.getChildrenLabels());
            labelFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, labelFragment).commit();
        }
    }

    @Override
    public int getLayoutResId() {
        return 2131493932;
    }

}
