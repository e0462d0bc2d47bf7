package com.vallenix.android.uni.fragment.base;

import android.os.Bundle;

import com.vallenix.android.common.fragment.FbFragment;

import unnamed.ReceiverRegister;

/**
 * A fragment that hears local broadcasts while it lives: it registers what registerReceivers
 * names when created and unregisters it when destroyed.
 */
public class BaseFragment extends FbFragment {

    private ReceiverRegister receiverRegister;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiverRegister = registerReceivers();
    }

    public ReceiverRegister registerReceivers() {
        return new ReceiverRegister(requireContext());
    }

    @Override
    public void onDestroy() {
        if (receiverRegister != null) {
            receiverRegister.unregisterAll();
        }
        super.onDestroy();
    }
}
