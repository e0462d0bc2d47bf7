/*
 * Loads the papers of a course that match a keyword, page by page at offsets of 20, and publishes
 * the total the server reports. search sets the query and restarts paging. Each loadPage stores
 * the total, and onPageLoaded then pushes it to the count.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vallenix.android.module.ti.model.Paper;
import com.vallenix.android.module.ti.net.Api;

/**
 * The papers of a course whose names contain a keyword, loaded page by page, and how many there
 * are in all (getCountLiveData).
 */
public class SearchPaperViewModel extends ListViewHelper.Pager<Paper, Integer> {

    private static final int PAGE_SIZE = 20;

    private String tiCourse;
    private String keyword = "";
    private final MutableLiveData<Integer> count = new MutableLiveData<>();
    /**
     * Holds the total from the most recent loadPage until onPageLoaded copies it into count.
     */
    private volatile int total;

    public void search(String tiCourse, String keyword) {
        this.tiCourse = tiCourse;
        this.keyword = keyword;
        refresh();
    }

    /**
     * Only blanks the keyword. Nothing reloads until search or refresh is called.
     */
    public void clearKeyword() {
        keyword = "";
    }

    public LiveData<Integer> getCountLiveData() {
        return count;
    }

    @Override
    protected Integer getFirstKey() {
        return 0;
    }

    @Override
    protected ListViewHelper.Page<Paper, Integer> loadPage(Integer start) throws Exception {
        Api.Page<Paper> page = Api.getInstance().searchPapers(tiCourse, keyword, start, PAGE_SIZE).blockingFirst();
        total = page.total;
        // With a total of 45, the next keys are 20, 40 and then 60. Since 60 is not below 45, the
        // page gets null and paging stops.
        int next = start + PAGE_SIZE;
        return new ListViewHelper.Page<>(page.list, next < page.total ? next : null);
    }

    @Override
    protected void onPageLoaded(ListViewHelper.Page<Paper, Integer> page) {
        count.setValue(total);
    }
}
