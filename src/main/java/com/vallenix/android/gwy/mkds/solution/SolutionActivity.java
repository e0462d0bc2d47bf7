/*
 * Shows question solutions of a course in a vertical list. onCreate finds the container and the
 * failure view, then passes getQuestionIds to loadSolutions. That joins the ids with commas and
 * fetches them in one Retrofit call on the course path. The result is inflated as numbered items.
 * The base getQuestionIds is empty, so the page shows the failure view unless a subclass overrides
 * getQuestionIds or loadSolutions.
 */
package com.vallenix.android.gwy.mkds.solution;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.question.common.data.Solution;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.ubb.UbbView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import unnamed.ApiConfig;
import unnamed.ApiObservable;
import unnamed.ApiObserver;
import unnamed.R;
import unnamed.RetrofitFactory;

/**
 * The solutions of a set of questions of a question-bank course, one after another: each
 * question with its solution. Subclasses say which questions (getQuestionIds).
 */
public class SolutionActivity extends BaseActivity {

    /**
     * Endpoint relative to ApiConfig's base URL. The course key fills the path, and the ids go as
     * one comma-separated query value.
     */
    public interface Service {
        @GET("{tiCourse}/solutions")
        ApiObservable<List<Solution>> solutions(@Path("tiCourse") String tiCourse, @Query("ids") String ids);
    }

    /**
     * Used only when the router supplies no value for this request parameter.
     */
    @RequestParam
    protected String tiCourse = "xingce";

    protected LinearLayout solutionContainer;
    protected TextView loadFailedView;

    @Override
    public int getLayoutId() {
        return R.layout.gwy_solution_activity;
    }

    /**
     * The questions whose solutions show, in order.
     */
    public List<Long> getQuestionIds() {
        // An empty list makes loadSolutions show the failure view straight away.
        return new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(getString(R.string.solution_title));
        solutionContainer = findViewById(R.id.solution_container);
        loadFailedView = findViewById(R.id.load_failed_view);
        // Runs after both views are looked up, because showSolutions and showLoadFailed use them.
        loadSolutions(getQuestionIds());
    }

    /**
     * Loads and shows the solutions of these questions; with none, the load failed.
     */
    protected void loadSolutions(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            showLoadFailed();
            return;
        }
        StringBuilder joined = new StringBuilder();
        for (Long id : ids) {
            // Puts a comma before every id but the first. For example, [12, 34, 56] gives
            // "12,34,56".
            joined.append(joined.length() == 0 ? "" : ",").append(id);
        }
        RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), Service.class)
                .solutions(tiCourse, joined.toString())
                .subscribe(new ApiObserver<List<Solution>>() {
                    @Override
                    public void onNext(List<Solution> solutions) {
                        showSolutions(solutions);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Lets ApiObserver's own error handling run before the page switches to
                        // the failure view.
                        super.onError(e);
                        showLoadFailed();
                    }
                });
    }

    protected void showSolutions(List<Solution> solutions) {
        // Clears earlier items, so a second load replaces the list instead of adding to it.
        solutionContainer.removeAllViews();
        for (int i = 0; i < solutions.size(); i++) {
            Solution solution = solutions.get(i);
            // Inflated with attachToRoot false, so the item keeps the container's layout params.
            // addView below is the one place it is attached. The index label is i + 1, so the
            // first solution reads "1".
            View item = LayoutInflater.from(this).inflate(R.layout.gwy_solution_item, solutionContainer, false);
            ((TextView) item.findViewById(R.id.solution_index)).setText(String.valueOf(i + 1));
            ((UbbView) item.findViewById(R.id.solution_content)).setUbb(solution.getContent());
            ((UbbView) item.findViewById(R.id.solution_text)).setUbb(solution.getSolution());
            solutionContainer.addView(item);
        }
    }

    protected void showLoadFailed() {
        solutionContainer.setVisibility(View.GONE);
        loadFailedView.setVisibility(View.VISIBLE);
    }
}
