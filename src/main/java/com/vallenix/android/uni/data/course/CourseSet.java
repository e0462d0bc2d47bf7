package com.vallenix.android.uni.data.course;

import java.util.List;

/**
 * A group of courses the app offers under one prefix, such as "sikao".
 */
public class CourseSet {

    private int id;
    private String name;
    private String prefix;
    private List<Integer> courseIds;
    private boolean multiCourse;
    private boolean multiQuiz;
    private boolean showAllPaper;

    public CourseSet(int id, String name, String prefix) {
        this.id = id;
        this.name = name;
        this.prefix = prefix;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }

    public List<Integer> getCourseIds() {
        return courseIds;
    }

    public boolean isMultiCourse() {
        return multiCourse;
    }

    /**
     * Whether the user chooses an exam within this course set.
     */
    public boolean isMultiQuiz() {
        return multiQuiz;
    }

    /**
     * Whether the past papers offer all papers beside the recommended ones.
     */
    public boolean isShowAllPaper() {
        return showAllPaper;
    }
}
