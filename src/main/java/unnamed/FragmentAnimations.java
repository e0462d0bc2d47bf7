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
}
