/*
 * Asks for runtime permissions on behalf of either an activity or a fragment host. request defers
 * its work until subscription: if every permission is already granted it emits true at once;
 * otherwise it finds or adds a viewless RequestFragment under a fixed tag, which calls the system
 * dialog. That fragment emits one answer through a fresh subject when the result with its request
 * code arrives.
 */
package unnamed;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks the user for runtime permissions. request emits true once every permission asked for is
 * granted, false when any is refused.
 */
public class PermissionRequester {

    private static final String TAG = "unnamed.PermissionRequester";
    private static final int REQUEST_CODE = 0x5e1;

    private final FragmentActivity activity;
    private final Fragment fragment;

    public PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public PermissionRequester(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            // Resolved at subscription, so a fragment-built requester needs its fragment attached
            // by then; requireActivity throws otherwise.
            FragmentActivity host = activity != null ? activity : fragment.requireActivity();
            boolean granted = true;
            for (String permission : permissions) {
                granted &= ContextCompat.checkSelfPermission(host, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                return Observable.just(true);
            }
            return requestFragment(host).ask(permissions);
        });
    }

    private static RequestFragment requestFragment(FragmentActivity host) {
        FragmentManager manager = host.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow adds the fragment synchronously so it can call requestPermissions straight
            // away; later calls find the same fragment by TAG.
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /**
     * A fragment without a view that receives the answer of the system's permission dialog.
     */
    public static class RequestFragment extends Fragment {

        private PublishSubject<Boolean> answer;

        Observable<Boolean> ask(String[] permissions) {
            // Each ask makes a new subject, and take(1) ends the stream after the first answer.
            answer = PublishSubject.create();
            requestPermissions(permissions, REQUEST_CODE);
            return answer.take(1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || answer == null) {
                return;
            }
            // An empty result array counts as refused; e.g. results {GRANTED, DENIED} give false,
            // {GRANTED, GRANTED} give true.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            answer.onNext(granted);
            answer.onComplete();
        }
    }
}
