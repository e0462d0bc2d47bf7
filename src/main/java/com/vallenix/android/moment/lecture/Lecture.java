package com.vallenix.android.moment.lecture;

import java.io.Serializable;

/**
 * An exam lecture a post can share.
 */
public class Lecture implements Serializable {

    public long id;
    public String title;
}
