package unnamed;

import androidx.fragment.app.FragmentActivity;

/**
 * Asks for a set of runtime permissions: withPermissions(...).request(callback) gives the
 * callback true once all are granted (at once when there are none), false when one is refused.
 */
public class PermissionHelper {

    private final PermissionRequester requester;

    public PermissionHelper(FragmentActivity activity) {
        this.requester = new PermissionRequester(activity);
    }

    public Request withPermissions(String... permissions) {
        return new Request(permissions);
    }

    public class Request {
        private final String[] permissions;

        Request(String[] permissions) {
            this.permissions = permissions;
        }

        public void request(ResultCallback<Boolean> callback) {
            requester.request(permissions).subscribe(callback::accept, error -> callback.accept(false));
        }
    }
}
