package com.vallenix.android.common.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.vallenix.android.app.ui.dialog.DialogManager;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.broadcast.BroadcastConfig;

/**
 * Base of the app's fragments: the view comes from onCreateContentView (or createView, or an
 * onCreateView of the fragment's own) and has its views bound through the fragment's
 * *_ViewBinding. The local broadcasts of onCreateBroadcastConfig reach onBroadcast while the
 * fragment lives.
 */
public class FbFragment extends Fragment implements BroadcastConfig.BroadcastCallback {

    /**
     * The screen this fragment is attached to, when it is one of the app's screens.
     */
    protected FbActivity fbActivity;
    private Unbinder unbinder;
    private BroadcastReceiver receiver;
    private FbActivity.OnBackPressedListener backPressedHandler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FbActivity) {
            fbActivity = (FbActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final BroadcastConfig config = onCreateBroadcastConfig();
        IntentFilter filter = new IntentFilter();
        for (String action : config.getCallbacks().keySet()) {
            filter.addAction(action);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BroadcastConfig.BroadcastCallback callback = config.getCallbacks().get(intent.getAction());
                if (callback != null) {
                    callback.onBroadcast(intent);
                }
            }
        };
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiver, filter);
    }

    public BroadcastConfig onCreateBroadcastConfig() {
        return new BroadcastConfig();
    }

    @Override
    public void onBroadcast(Intent intent) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onCreateContentView(inflater, container, savedInstanceState);
        if (view != null) {
            unbinder = ButterKnife.bind(this, view);
        }
        return view;
    }

    /**
     * Binds the views of a fragment that makes its view in onCreateView itself.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this, view);
        }
    }

    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    /**
     * The same hook under the name the newer fragments use.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    /**
     * Hears the screen's back key while the fragment lives; true consumes it.
     */
    public void setBackPressedHandler(FbActivity.OnBackPressedListener handler) {
        backPressedHandler = handler;
        if (fbActivity != null) {
            fbActivity.addOnBackPressedListener(handler);
        }
    }

    @Override
    public void onDestroy() {
        if (fbActivity != null && backPressedHandler != null) {
            fbActivity.removeOnBackPressedListener(backPressedHandler);
        }
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    public FbActivity getFbActivity() {
        return (FbActivity) getActivity();
    }

    /**
     * The screen the fragment is on, under the name the newer fragments use.
     */
    public FbActivity getHostActivity() {
        return getFbActivity();
    }

    /**
     * The dialogs of the screen the fragment is on.
     */
    public DialogManager getDialogManager() {
        return getFbActivity().getDialogManager();
    }

    /**
     * The name of this page in usage logs; null for none.
     */
    public String getPageId() {
        return null;
    }

    /**
     * The page's name in usage logs, under the name some fragments give it.
     */
    public String getPageName() {
        return getPageId();
    }
}
