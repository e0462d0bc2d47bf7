package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.vallenix.android.uni.activity.papers.label.LabelsFragment;

/**
 * The pages of a course's past papers, each the label tree of its papers: the recommended
 * labels (the given filter) and, as a second page, all labels (no filter).
 */
public class PapersPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"推荐", "全部"};

    private final String tiCourse;
    private final String filter;
    private final int count;

    public PapersPagerAdapter(FragmentManager fragmentManager, String tiCourse, String filter, int count) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tiCourse = tiCourse;
        this.filter = filter;
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        arguments.putString("ti_course", tiCourse);
        arguments.putString("filter", position == 0 ? filter : null);
        LabelsFragment fragment = new LabelsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
