package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Puts fragments into containers, with an entering animation when one is given.
 */
public final class FragmentAnimations {

    private FragmentAnimations() {
    }

    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId, int enterAnim,
                                   boolean addToBackStack) {
        FragmentTransaction transaction = manager.beginTransaction();
        if (enterAnim != 0) {
            transaction.setCustomAnimations(enterAnim, 0);
        }
        transaction.add(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Takes the fragment away, with the leaving animation when one is given.
     */
    public static void removeFragment(Fragment fragment, int exitAnim) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        if (exitAnim != 0) {
            transaction.setCustomAnimations(0, exitAnim);
        }
        transaction.remove(fragment).commitAllowingStateLoss();
    }

    /**
     * Takes away the fragments of this class that the manager holds.
     */
    public static void removeFragment(FragmentManager manager, Class<? extends Fragment> fragmentClass, int exitAnim) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragmentClass.isInstance(fragment)) {
                removeFragment(fragment, exitAnim);
            }
        }
    }

    /**
     * A fragment leaves the way it came: removed with its leaving animation.
     */
    public static void exitFragment(Fragment fragment, int exitAnim) {
        removeFragment(fragment, exitAnim);
    }
}
