package com.vallenix.android.module.ti.search.home;

import android.os.Bundle;

/**
 * The question page of a whole question bank (a course set): the same search as a course's
 * question page, over the set's prefix.
 */
public class SearchQuestionFragment extends SearchCommonQuestionFragment {

    public static SearchQuestionFragment newInstance(String tiCourse, int searchType, boolean isInitData, String searchContent) {
        Bundle args = new Bundle();
        args.putString("tiCourse", tiCourse);
        args.putInt("searchType", searchType);
        args.putBoolean("isInitData", isInitData);
        args.putString("searchContent", searchContent);
        SearchQuestionFragment fragment = new SearchQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
