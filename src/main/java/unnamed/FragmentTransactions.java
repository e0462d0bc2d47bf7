package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Adds, shows and hides fragments with an animation. An added fragment is tagged with its class
 * name, so that it can be found again.
 */
public final class FragmentTransactions {

    private FragmentTransactions() {
    }

    public static void add(FragmentManager manager, Fragment fragment, int containerId, int enterAnim,
                           boolean addToBackStack) {
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        if (enterAnim != 0) {
            transaction.setCustomAnimations(enterAnim, 0);
        }
        transaction.add(containerId, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    public static void show(FragmentManager manager, Fragment fragment, int anim) {
        manager.beginTransaction().setCustomAnimations(anim, 0).show(fragment).commitAllowingStateLoss();
    }

    public static void hide(FragmentManager manager, Fragment fragment, int anim) {
        manager.beginTransaction().setCustomAnimations(0, anim).hide(fragment).commitAllowingStateLoss();
    }
}
