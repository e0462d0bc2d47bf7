package com.vallenix.android.module.ti.model;

/**
 * A question found by a search, with its text and the url that logs a click on it.
 */
public class Question {

    public long questionId;
    public String content;
    public String logUrl;
}
