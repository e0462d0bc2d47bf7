/*
 * Generated binding for PrimeEntranceFragment. Each required view is found in the source view by
 * id, cast to its field's type and assigned, with a description of the field passed along. The
 * image view's id comes from the R class imported at the top, while the five other ids name the
 * app module's R class in full. unbind clears the stored target first and then sets all six fields
 * to null.
 */
package com.vallenix.android.uni.feature.prime_entrance;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.vivo.push.R;

import unnamed.ViewFinder;

public class PrimeEntranceFragment_ViewBinding implements Unbinder {
    private PrimeEntranceFragment target;

    public PrimeEntranceFragment_ViewBinding(PrimeEntranceFragment target, View source) {
        this.target = target;

        target.imageView = ViewFinder.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
        target.myPrimeServiceContainer = ViewFinder.findRequiredViewAsType(source, com.vallenix.android.uni.R.id.my_prime_service_container, "field 'myPrimeServiceContainer'", ViewGroup.class);
        target.myPrimeServiceListView = ViewFinder.findRequiredViewAsType(source, com.vallenix.android.uni.R.id.my_prime_service_list_view, "field 'myPrimeServiceListView'", RecyclerView.class);
        target.primeServiceContainer = ViewFinder.findRequiredViewAsType(source, com.vallenix.android.uni.R.id.prime_service_container, "field 'primeServiceContainer'", ViewGroup.class);
        target.primeServiceTitleView = ViewFinder.findRequiredViewAsType(source, com.vallenix.android.uni.R.id.prime_service_title, "field 'primeServiceTitleView'", TextView.class);
        target.primeServiceListView = ViewFinder.findRequiredViewAsType(source, com.vallenix.android.uni.R.id.prime_service_list_view, "field 'primeServiceListView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PrimeEntranceFragment target = this.target;
        // The target reference is dropped before the fields are cleared, so this binding no longer
        // holds the fragment.
        this.target = null;

        target.imageView = null;
        target.myPrimeServiceContainer = null;
        target.myPrimeServiceListView = null;
        target.primeServiceContainer = null;
        target.primeServiceTitleView = null;
        target.primeServiceListView = null;
    }

}
