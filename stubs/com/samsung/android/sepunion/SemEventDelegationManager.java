// Stands in for Samsung's event delegation service ("semeventdelegator"): it relays the system broadcasts an
// app names by an IntentFilter to that app's PendingIntent, here through a receiver on the given context.
package com.samsung.android.sepunion;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public class SemEventDelegationManager {
    private final Context context;
    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    public SemEventDelegationManager(Context context) {
        this.context = context;
    }

    public void registerIntentFilter(IntentFilter filter, PendingIntent pendingIntent) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException ignored) {
                    // a cancelled target gets nothing
                }
            }
        };
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        receivers.add(receiver);
    }

    public void unregisterAll() {
        for (BroadcastReceiver receiver : receivers) {
            context.unregisterReceiver(receiver);
        }
        receivers.clear();
    }
}
