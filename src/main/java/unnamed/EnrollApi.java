package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.common.util.L;
import com.vallenix.android.network.exception.ApiException;
import com.vallenix.android.network.exception.HttpStatusException;
import com.vallenix.android.network.exception.RequestAbortedException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Enrols the user in a mock exam of the current question-bank course. call(activity) sends it
 * in the background and reports on the main thread: onSuccess, or onFailed (a status error goes
 * to onHttpStatusException first and reaches onFailed only when nothing handled it), then
 * onFinish.
 */
public class EnrollApi {

    interface Service {
        @POST("{tiCourse}/jams/{jamId}/enroll")
        Call<Void> enroll(@Path("tiCourse") String tiCourse, @Path("jamId") int jamId);
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final int jamId;

    public EnrollApi(int jamId) {
        this.jamId = jamId;
    }

    public void call(Activity activity) {
        final String tiCourse = CourseManager.getInstance().getCurrentTiCourse();
        EXECUTOR.execute(() -> {
            Exception error = null;
            try {
                RetrofitFactory.execute(RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), Service.class)
                        .enroll(tiCourse, jamId));
            } catch (ApiException | RequestAbortedException e) {
                error = e;
            }
            final Exception result = error;
            MAIN.post(() -> deliver(result));
        });
    }

    private void deliver(Exception error) {
        try {
            if (error == null) {
                onSuccess(null);
            } else if (error instanceof HttpStatusException) {
                if (!onHttpStatusException((HttpStatusException) error)) {
                    onFailed((HttpStatusException) error);
                }
            } else if (error instanceof ApiException) {
                onFailed((ApiException) error);
            } else {
                L.d(this, "enroll aborted");
            }
        } finally {
            onFinish();
        }
    }

    public void onSuccess(Void result) {
    }

    /**
     * Returns true when the status was handled; by default the runtime's policy handles it
     * (401 logs out, other statuses show a toast).
     */
    public boolean onHttpStatusException(HttpStatusException e) {
        FbRuntime.getInstance().onHttpStatusCodeError(
                new com.vallenix.android.common.exception.HttpStatusException(e.getStatusCode(), e.getUrl(), null));
        return true;
    }

    public void onFailed(ApiException e) {
        L.e(this, e);
    }

    public void onFinish() {
    }
}
