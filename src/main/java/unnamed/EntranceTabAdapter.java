/*
 * A pager with one page per premium lecture entrance. The count and titles come from the list
 * given at construction, and each page is a fresh PrimeEntranceFragment that is told only its
 * position.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.vallenix.android.uni.feature.prime_entrance.PrimeEntranceFragment;
import com.vallenix.android.uni.feature.prime_entrance.data.PrimeLectureEntrance;

import java.util.List;

/**
 * One page per premium lecture entrance, titled with the entrance's title; each page shows the
 * entrance of its position.
 */
public class EntranceTabAdapter extends FragmentPagerAdapter {

    private final List<PrimeLectureEntrance.Entrance> entrances;

    public EntranceTabAdapter(FragmentManager fragmentManager, List<PrimeLectureEntrance.Entrance> entrances) {
        // With this behavior only the visible page is resumed; the other created pages stay no
        // further than started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.entrances = entrances;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        // Only the index goes into the arguments; the entrance itself is not passed to the
        // fragment.
        arguments.putInt("position", position);
        PrimeEntranceFragment fragment = new PrimeEntranceFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        return entrances.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return entrances.get(position).getTitle();
    }
}
