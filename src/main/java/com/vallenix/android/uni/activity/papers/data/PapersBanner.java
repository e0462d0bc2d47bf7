package com.vallenix.android.uni.activity.papers.data;

/**
 * A banner shown above the past papers.
 */
public class PapersBanner {
}
