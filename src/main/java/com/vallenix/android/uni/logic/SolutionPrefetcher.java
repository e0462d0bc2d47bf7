package com.vallenix.android.uni.logic;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.RequestAbortedException;
import com.vallenix.android.common.util.L;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.api.question.GetSolutionsApi;
import com.vallenix.android.uni.data.question.solution.QuestionWithSolution;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches the solutions of an exercise's questions ahead of the screens that show them. It fills
 * the questions array it shares with its screen (index for index with questionIds) and keeps the
 * solutions for the user in the API cache, which a later fetch of the same exercise reads before
 * asking the server. Solutions that depend on the exercise come through it; independent ones
 * come from the course's question bank.
 */
public class SolutionPrefetcher {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    protected final Activity activity;
    protected final int quizId;
    protected final int courseId;
    protected final int exerciseId;
    protected final boolean exerciseIndependent;
    protected final int[] questionIds;
    protected final QuestionWithSolution[] questions;

    public SolutionPrefetcher(Activity activity, int quizId, int courseId, int exerciseId,
            boolean exerciseIndependent, int[] questionIds, QuestionWithSolution[] questions) {
        this.activity = activity;
        this.quizId = quizId;
        this.courseId = courseId;
        this.exerciseId = exerciseId;
        this.exerciseIndependent = exerciseIndependent;
        this.questionIds = questionIds;
        this.questions = questions;
    }

    /**
     * Fetches on a worker thread; a failure is only logged.
     */
    public void prefetch() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch();
                } catch (ApiException e) {
                    L.e(SolutionPrefetcher.this, e);
                } catch (RequestAbortedException e) {
                    L.e(SolutionPrefetcher.this, e);
                }
            }
        });
    }

    /**
     * Fills the questions array, first from the cache, then from the server for what is still
     * missing, and returns it. Runs on the calling thread.
     */
    public QuestionWithSolution[] fetch() throws ApiException, RequestAbortedException {
        List<QuestionWithSolution> cached = ApiCacheLogic.getInstance().getList(getCacheKey(),
                new TypeToken<List<QuestionWithSolution>>() {}, true);
        if (cached != null) {
            fill(cached);
        }
        int[] missing = getMissingIds();
        if (missing.length > 0) {
            List<QuestionWithSolution> fetched = genGetSolutionsApi(missing).syncCall(activity);
            fill(fetched);
            List<QuestionWithSolution> all = new ArrayList<QuestionWithSolution>();
            for (QuestionWithSolution question : questions) {
                if (question != null && question.hasSolution()) {
                    all.add(question);
                }
            }
            ApiCacheLogic.getInstance().set(getCacheKey(), JsonMapper.getSerializer().toJson(all), true);
        }
        return questions;
    }

    protected GetSolutionsApi genGetSolutionsApi(int[] ids) {
        return exerciseIndependent ? new GetSolutionsApi(courseId, ids) : new GetSolutionsApi(courseId, exerciseId, ids);
    }

    protected String getCacheKey() {
        return "solutions_" + quizId + "_" + courseId + "_" + exerciseId;
    }

    private void fill(List<QuestionWithSolution> solutions) {
        Map<Integer, QuestionWithSolution> byId = new HashMap<Integer, QuestionWithSolution>();
        for (QuestionWithSolution solution : solutions) {
            if (solution != null && solution.hasSolution()) {
                byId.put(solution.getId(), solution);
            }
        }
        for (int i = 0; i < questionIds.length && i < questions.length; i++) {
            QuestionWithSolution solution = byId.get(questionIds[i]);
            if (solution != null) {
                questions[i] = solution;
            }
        }
    }

    private int[] getMissingIds() {
        List<Integer> missing = new ArrayList<Integer>();
        for (int i = 0; i < questionIds.length && i < questions.length; i++) {
            if (questions[i] == null || !questions[i].hasSolution()) {
                missing.add(questionIds[i]);
            }
        }
        int[] ids = new int[missing.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = missing.get(i);
        }
        return ids;
    }
}
