/*
 * Registers local-broadcast receivers on a context and keeps them so they can all be removed
 * together. Each register call wraps one handler in its own receiver for one action and returns
 * this, so calls can be chained. unregisterAll unregisters every kept receiver and empties the
 * list, so the object can be reused afterwards.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The local broadcasts a fragment hears while it lives: each registered action goes to its
 * handler until unregisterAll.
 */
public class ReceiverRegister {

    private final Context context;
    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    public ReceiverRegister(Context context) {
        this.context = context;
    }

    /**
     * Registering the same action twice adds a second receiver, and both handlers then run on each
     * broadcast.
     */
    public ReceiverRegister register(String action, Consumer<Intent> handler) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handler.accept(intent);
            }
        };
        receivers.add(receiver);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
        return this;
    }

    public void unregisterAll() {
        for (BroadcastReceiver receiver : receivers) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
        // Clearing the list keeps a second unregisterAll from unregistering the same receivers
        // again.
        receivers.clear();
    }
}
