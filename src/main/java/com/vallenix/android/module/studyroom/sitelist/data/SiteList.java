package com.vallenix.android.module.studyroom.sitelist.data;

import com.vallenix.android.module.studyroom.home.data.SiteDetail;

import java.util.List;

/**
 * The sites near a position.
 */
public class SiteList {

    public List<SiteDetail> places;
}
