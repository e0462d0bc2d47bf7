package com.vallenix.android.module.studyroom.home.data;

/**
 * A facility a site offers (power, lockers, ...), with its icon.
 */
public class ServiceInfra {

    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
