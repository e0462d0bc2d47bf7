/*
 * Adds the fragment from createFragment to the content area, but only on a first start.
 */
package com.vallenix.android.uni.activity.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * An older screen that hosts the one fragment createFragment makes, filling the screen.
 */
public class BaseFragmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a re-creation the fragment manager restores the fragment it already had, so adding
        // one again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = createFragment();
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, fragment).commit();
            }
        }
    }

    protected Fragment createFragment() {
        return null;
    }
}
