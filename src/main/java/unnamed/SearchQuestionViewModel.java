package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vallenix.android.module.ti.model.Question;

/**
 * The questions a search finds, loaded page by page. What is searched for (a keyword, a
 * picture) is the subclass's; the id of the question the search matched best is told on
 * getQuestionIdLiveData.
 */
public abstract class SearchQuestionViewModel extends ListViewHelper.Pager<Question, Integer> {

    protected static final int PAGE_SIZE = 20;

    protected String tiCourse;
    protected String keyword = "";
    private final MutableLiveData<Long> questionId = new MutableLiveData<>();

    public void search(String tiCourse, String keyword) {
        this.tiCourse = tiCourse;
        this.keyword = keyword;
        questionId.setValue(null);
        refresh();
    }

    public void clearKeyword() {
        keyword = "";
    }

    public LiveData<Long> getQuestionIdLiveData() {
        return questionId;
    }

    @Override
    protected Integer getFirstKey() {
        return 0;
    }

    @Override
    protected void onPageLoaded(ListViewHelper.Page<Question, Integer> page) {
        if (questionId.getValue() == null && !page.items.isEmpty()) {
            questionId.setValue(page.items.get(0).questionId);
        }
    }
}
