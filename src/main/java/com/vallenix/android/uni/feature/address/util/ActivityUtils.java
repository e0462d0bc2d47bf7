/*
 * Starts the address edit and list screens for a result, each with a mode extra the target reads;
 * the answer comes back to the caller's onActivityResult under the given requestCode.
 */
package com.vallenix.android.uni.feature.address.util;

import android.app.Activity;
import android.content.Intent;

import com.vallenix.android.uni.feature.address.activity.AddressEditActivity;
import com.vallenix.android.uni.feature.address.activity.AddressListActivity;
import com.vallenix.android.uni.feature.address.data.Address;

/**
 * Opens the address screens for a result; the extras are the ones those screens read.
 */
public class ActivityUtils {

    /**
     * The requestCode lets the caller tell this result apart from the others it starts.
     */
    public static void toAddressCreate(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AddressEditActivity.class);
        // Create mode sends no address extra.
        intent.putExtra(AddressEditActivity.KEY_MODE, AddressEditActivity.MODE_CREATE);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toAddressEdit(Activity activity, Address address, int requestCode) {
        Intent intent = new Intent(activity, AddressEditActivity.class);
        intent.putExtra(AddressEditActivity.KEY_MODE, AddressEditActivity.MODE_EDIT);
        // The address travels as a Parcelable, so it goes through Address.writeToParcel and
        // CREATOR.
        intent.putExtra(AddressEditActivity.KEY_ADDRESS, address);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The list in select mode, with addressId marked as the current choice.
     */
    public static void toAddressSelect(Activity activity, int addressId, int requestCode) {
        Intent intent = new Intent(activity, AddressListActivity.class);
        intent.putExtra(AddressListActivity.KEY_MODE, AddressListActivity.MODE_SELECT);
        // The select mode and the id are read by the list screen under its own keys.
        intent.putExtra(AddressListActivity.KEY_SELECT_ID, addressId);
        activity.startActivityForResult(intent, requestCode);
    }
}
