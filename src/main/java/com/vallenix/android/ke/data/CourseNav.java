package com.vallenix.android.ke.data;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

/**
 * What a course set's lecture pages show above the lectures: its banners.
 */
public class CourseNav extends BaseData {

    private List<CourseBanner> banners;

    public List<CourseBanner> getBanners() {
        return banners;
    }
}
