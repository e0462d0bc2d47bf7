/*
 * Carries what the site page shows about one site: names, address and coordinates, pictures and
 * route pictures, opening hours, contact details, facilities and a notice. Each field is read
 * through a getter. bookableDays alone also has a setter, so it can be changed after the object is
 * built.
 */
package com.vallenix.android.module.studyroom.home.data;

import java.util.List;

/**
 * A study-room site. The opening and closing times are milliseconds after midnight.
 */
public class SiteDetail {

    private long placeId;
    private String placeName;
    private String siteName;
    private String address;
    private double latitude;
    private double longitude;
    private List<SitePicture> placePictures;
    private List<WayImage> routePictures;
    private int bookableDays;
    /**
     * Stored as an offset from midnight, so 8:30 is 30,600,000 and 22:00 is 79,200,000. Turning it
     * into a clock time needs only division, with no date involved.
     */
    private long everyDayOpenTime;
    private long everyDayCloseTime;
    private String contactPhone;
    private String buses;
    private String aroundSetting;
    private List<ServiceInfra> serviceInfras;
    private String notice;

    public long getPlaceId() {
        return placeId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<SitePicture> getPlacePictures() {
        return placePictures;
    }

    public List<WayImage> getRoutePictures() {
        return routePictures;
    }

    public int getBookableDays() {
        return bookableDays;
    }

    /**
     * The only setter, letting a caller replace the number of bookable days the site came with.
     */
    public void setBookableDays(int bookableDays) {
        this.bookableDays = bookableDays;
    }

    public long getEveryDayOpenTime() {
        return everyDayOpenTime;
    }

    public long getEveryDayCloseTime() {
        return everyDayCloseTime;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getBuses() {
        return buses;
    }

    public String getAroundSetting() {
        return aroundSetting;
    }

    public List<ServiceInfra> getServiceInfras() {
        return serviceInfras;
    }

    public String getNotice() {
        return notice;
    }
}
