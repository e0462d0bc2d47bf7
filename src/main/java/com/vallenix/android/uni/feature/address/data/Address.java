/*
 * Holds one delivery address as sent by the server, plus a screen-only pick flag, and carries it
 * between screens as a Parcelable. getFullyAddress joins the four place levels into one display
 * line. writeToParcel and CREATOR must keep the same field order, since a parcel is read back by
 * position.
 */
package com.vallenix.android.uni.feature.address.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

/**
 * A delivery address of the user: who receives, the phone, and where (province, city, county and
 * the street part).
 */
public class Address extends BaseData implements Parcelable {

    private int id;
    private String name;
    private String phone;
    private String address;
    private String province;
    private String city;
    private String county;
    private int userId;
    /**
     * Read-only here: it is filled from server data or a parcel, with no setter in this class.
     */
    private boolean defaultAddress;
    /**
     * Marks the row picked on the select screen; not part of the server's data.
     */
    private transient boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isDefaultAddress() {
        return defaultAddress;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only flips the screen-side mark; it does not touch the server's default flag.
     */
    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Province, city, county and street in one line. A level that repeats the one above it (a
     * city standing for itself as its own county) is written once.
     */
    public String getFullyAddress() {
        StringBuilder sb = new StringBuilder();
        // This holds the last part written, not the previous level, so a skipped empty level does
        // not break the repeat check.
        String last = null;
        for (String part : new String[] {province, city, county, address}) {
            // Null and empty parts are skipped, as is a part equal to the last one written; with
            // province Beijing, city Beijing, county Chaoyang and street Main Rd the result is
            // BeijingChaoyangMain Rd, with no separators.
            if (part != null && part.length() > 0 && !part.equals(last)) {
                sb.append(part);
                last = part;
            }
        }
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(address);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeInt(userId);
        // Booleans go over as 1 or 0, and selected is written though transient, so the pick
        // survives passing to another screen.
        dest.writeInt(defaultAddress ? 1 : 0);
        dest.writeInt(selected ? 1 : 0);
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            Address a = new Address();
            // Reads the fields back in exactly the order writeToParcel wrote them; a change to one
            // side must be made to the other.
            a.id = in.readInt();
            a.name = in.readString();
            a.phone = in.readString();
            a.address = in.readString();
            a.province = in.readString();
            a.city = in.readString();
            a.county = in.readString();
            a.userId = in.readInt();
            a.defaultAddress = in.readInt() == 1;
            a.selected = in.readInt() == 1;
            return a;
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
