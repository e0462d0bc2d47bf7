package com.vallenix.android.uni.api;

/**
 * The keypoint categories of a course.
 */
public class ListCategoriesApi {

    /**
     * The user's own lists a category tree can be narrowed to.
     */
    public enum Filter {
        ERROR, COLLECT, GIANT, NOTES
    }
}
