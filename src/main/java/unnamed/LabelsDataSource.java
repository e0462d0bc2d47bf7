package unnamed;

import com.vallenix.android.business.tiku.common.paper.data.Label;
import com.vallenix.android.uni.activity.papers.api.PapersApis;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The labels of one level of a course's past-paper label tree: the ones given (a label's
 * children), or else the top labels from the papers service, narrowed by the filter.
 */
public class LabelsDataSource implements DataSource<Label> {

    private final String tiCourse;
    private final String filter;
    private final List<Label> labels;

    public LabelsDataSource(String tiCourse, String filter) {
        this(tiCourse, filter, null);
    }

    public LabelsDataSource(String tiCourse, String filter, List<Label> labels) {
        this.tiCourse = tiCourse;
        this.filter = filter;
        this.labels = labels;
    }

    @Override
    public List<Label> fetch() throws Exception {
        if (labels != null) {
            return labels;
        }
        Map<String, String> query = new HashMap<>();
        if (filter != null) {
            query.put("filter", filter);
        }
        return PapersApis.getInstance().getLabels(tiCourse, query).blockingFirst();
    }
}
