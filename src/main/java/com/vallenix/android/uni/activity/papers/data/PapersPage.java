package com.vallenix.android.uni.activity.papers.data;

/**
 * One page of a course's past papers, as the papers service answers it.
 */
public class PapersPage {
}
