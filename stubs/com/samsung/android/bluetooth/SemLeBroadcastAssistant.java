// Stands in for Samsung's com.samsung.android.bluetooth.SemLeBroadcastAssistant: the LE audio broadcast
// assistant (AOSP's BluetoothLeBroadcastAssistant), which Robolectric does not play. The sinks listening to
// a broadcast are the ones a test or the start command adds with addSink; leaving a broadcast silences a
// sink and tells the registered callbacks.
package com.samsung.android.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class SemLeBroadcastAssistant {
    public interface LeBroadcastAssistantProfileListener {
        void onServiceConnected(SemLeBroadcastAssistant assistant);

        void onServiceDisconnected();
    }

    public interface Callback {
        void onAudioStateChanged(BluetoothDevice sink, int state);

        void onBroadcastNameChanged(BluetoothDevice source, String broadcastName);

        void onConnectionStateChanged(BluetoothDevice sink, int state);

        void onProgramInfoChanged(BluetoothDevice sink, String programInfo);
    }

    private static final Map<BluetoothDevice, SemLeBroadcastAssistantSyncData> SINKS = new ConcurrentHashMap<>();
    /** Whether the platform has the assistant; a test or the start command may turn it off. */
    public static boolean supported = true;

    private final Map<Callback, Executor> callbacks = new ConcurrentHashMap<>();

    public static void addSink(BluetoothDevice sink, SemLeBroadcastAssistantSyncData syncData) {
        SINKS.put(sink, syncData);
    }

    public static void clearSinks() {
        SINKS.clear();
    }

    public static boolean isLeBroadcastAssistantSupported() {
        return supported;
    }

    /** The proxy arrives later on the main thread, as from the Bluetooth service. */
    public static boolean getProxy(Context context, LeBroadcastAssistantProfileListener listener) {
        if (!supported) return false;
        SemLeBroadcastAssistant assistant = new SemLeBroadcastAssistant();
        new Handler(context.getMainLooper()).post(() -> listener.onServiceConnected(assistant));
        return true;
    }

    public void closeProxy() {
        callbacks.clear();
    }

    public List<BluetoothDevice> getConnectedDevices() {
        return new ArrayList<>(SINKS.keySet());
    }

    public SemLeBroadcastAssistantSyncData getCurrentSyncData(BluetoothDevice sink) {
        return SINKS.get(sink);
    }

    public void registerCallback(Executor executor, Callback callback) {
        callbacks.put(callback, executor);
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void leaveBroadcast(BluetoothDevice sink) {
        SemLeBroadcastAssistantSyncData syncData = SINKS.get(sink);
        if (syncData == null || syncData.audioState == 0) return;
        syncData.audioState = 0;
        for (Map.Entry<Callback, Executor> entry : callbacks.entrySet()) {
            entry.getValue().execute(() -> entry.getKey().onAudioStateChanged(sink, 0));
        }
    }
}
