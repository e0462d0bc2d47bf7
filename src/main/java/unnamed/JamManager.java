package unnamed;

import com.vallenix.android.gwy.mkds.data.Jam;
import com.vallenix.android.network.exception.ApiException;
import com.vallenix.android.network.exception.HttpStatusException;
import com.vallenix.android.network.exception.RequestAbortedException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The details of mock exams. They are kept per version: the server raises the version when any
 * jam changes, so a jam is asked for again only under a new version.
 */
public class JamManager {

    interface Service {
        @GET("{tiCourse}/jams/{jamId}")
        Call<Jam> getJam(@Path("tiCourse") String tiCourse, @Path("jamId") int jamId, @Query("version") int version);
    }

    private static JamManager instance;

    private final Map<String, Jam> jams = new ConcurrentHashMap<>();

    public static JamManager getInstance() {
        if (instance == null) {
            synchronized (JamManager.class) {
                if (instance == null) {
                    instance = new JamManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the calling thread when the jam is not kept yet.
     */
    public Jam getJam(int jamId, int version) throws ApiException, RequestAbortedException {
        String tiCourse = CourseManager.getInstance().getCurrentTiCourse();
        String key = tiCourse + "/" + jamId + "@" + version;
        Jam jam = jams.get(key);
        if (jam == null) {
            Service service = RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), Service.class);
            jam = RetrofitFactory.execute(service.getJam(tiCourse, jamId, version));
            if (jam == null) {
                throw new HttpStatusException(204, "jam " + jamId);
            }
            jams.put(key, jam);
        }
        return jam;
    }
}
