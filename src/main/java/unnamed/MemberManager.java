package unnamed;

import com.vallenix.android.business.vip.data.UserMemberState;
import com.vallenix.android.common.util.L;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The user's memberships by course, as the server last told them. A course not heard of yet has
 * no state (not a member) and is asked for, so that a later look finds it.
 */
public class MemberManager {

    interface Service {
        @GET("members/{course}/state")
        Observable<UserMemberState> getState(@Path("course") String course);
    }

    private static MemberManager instance;

    private final Map<String, UserMemberState> states = new ConcurrentHashMap<>();

    public static MemberManager getInstance() {
        if (instance == null) {
            synchronized (MemberManager.class) {
                if (instance == null) {
                    instance = new MemberManager();
                }
            }
        }
        return instance;
    }

    public UserMemberState getMemberState(String course) {
        UserMemberState state = states.get(course);
        if (state == null) {
            fetch(course);
        }
        return state;
    }

    public boolean isMember(String course) {
        UserMemberState state = getMemberState(course);
        return state != null && state.isMember();
    }

    private void fetch(final String course) {
        RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), Service.class)
                .getState(course)
                .subscribeOn(Schedulers.io())
                .subscribe(state -> states.put(course, state), error -> L.e(this, "member state of " + course + ": " + error));
    }
}
