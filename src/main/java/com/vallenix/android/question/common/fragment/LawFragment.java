/*
 * Shows a law over the current screen without any network call. newInstance writes the
 * LawAccessory as JSON into the arguments, and createView parses it back and fills the shared tag
 * layout with the first primary law's name and UBB content. Back and a tap on the mask close it
 * through the inherited onBackPressed.
 */
package com.vallenix.android.question.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vallenix.android.business.question.data.Law;
import com.vallenix.android.business.question.data.accessory.LawAccessory;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.ubb.UbbView;

import unnamed.R;

/**
 * Overlay showing the primary law a solution cites: its name and text; a tap on the mask closes
 * it.
 */
public class LawFragment extends BackConsumeFragment {

    public static Fragment newInstance(String coursePrefix, LawAccessory lawAccessory) {
        Fragment fragment = new LawFragment();
        Bundle args = new Bundle();
        args.putString("ti.course.prefix", coursePrefix);
        // The accessory is stored as a JSON string because the arguments Bundle holds it as a
        // plain value; createView parses it back into the same class.
        args.putString("law.accessory", JsonMapper.writeValue(lawAccessory));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.solution_tag_dialog, container, false);
        view.findViewById(R.id.mask_bg).setOnClickListener(v -> onBackPressed());
        LawAccessory accessory = JsonMapper.getDeserializer().fromJson(getArguments().getString("law.accessory"),
                LawAccessory.class);
        // Only the first primary law is shown; any others in the array are left out.
        Law law = accessory.getPrimary()[0];
        ((TextView) view.findViewById(R.id.text_tag)).setText(law.getName());
        ((UbbView) view.findViewById(R.id.ubb_desc)).setUbb(law.getContent());
        return view;
    }
}
