/*
 * Loads one page of keyword search results by blocking on the question API, then works out the
 * start of the next page.
 */
package unnamed;

import com.vallenix.android.module.ti.model.Question;
import com.vallenix.android.module.ti.net.Api;

/**
 * Questions of a course that contain a keyword.
 */
public class KeywordSearchQuestionViewModel extends SearchQuestionViewModel {

    @Override
    protected ListViewHelper.Page<Question, Integer> loadPage(Integer start) throws Exception {
        Api.Page<Question> page = Api.getInstance().searchQuestions(tiCourse, keyword, start, PAGE_SIZE).blockingFirst();
        // With a page size of 20 and 45 results, starts go 0, 20, 40; then 60 is not below 45, so
        // null ends paging.
        int next = start + PAGE_SIZE;
        return new ListViewHelper.Page<>(page.list, next < page.total ? next : null);
    }
}
