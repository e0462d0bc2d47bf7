package com.vallenix.android.module.ti.model;

/**
 * A paper found by a search.
 */
public class Paper {

    public long paperId;
    public String name;
}
