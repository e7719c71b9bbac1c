// Stands in for Samsung's com.samsung.android.bluetooth.SemBluetoothCastAdapter: music-share (Bluetooth cast)
// discovery. The devices in range are the ones a test or the start command adds with addNearbyDevice;
// discovery announces each with the cast broadcasts the app listens for, until it is cancelled.
package com.samsung.android.bluetooth;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SemBluetoothCastAdapter {
    public interface BluetoothCastAdapterListener {
        void onServiceConnected(SemBluetoothCastAdapter proxy);

        void onServiceDisconnected();
    }

    private static final String EXTRA = "com.samsung.android.bluetooth.cast.device.extra.";
    private static final List<SemBluetoothCastDevice> NEARBY = new CopyOnWriteArrayList<>();
    /** Whether the platform has music share; a test or the start command may turn it off. */
    public static boolean supported = true;

    private final Context context;
    private final BluetoothCastAdapterListener listener;
    private boolean discovering;
    private boolean open = true;

    private SemBluetoothCastAdapter(Context context, BluetoothCastAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static void addNearbyDevice(SemBluetoothCastDevice device) {
        NEARBY.add(device);
    }

    public static void clearNearbyDevices() {
        NEARBY.clear();
    }

    public static boolean isBluetoothCastSupported() {
        return supported;
    }

    /** The proxy arrives later on the main thread, as from the Bluetooth service. */
    public static boolean getProxy(Context context, BluetoothCastAdapterListener listener) {
        if (!supported) return false;
        SemBluetoothCastAdapter adapter = new SemBluetoothCastAdapter(context, listener);
        new Handler(context.getMainLooper()).post(() -> listener.onServiceConnected(adapter));
        return true;
    }

    public boolean startDiscovery() {
        if (!open) return false;
        discovering = true;
        context.sendBroadcast(new Intent("com.samsung.android.bluetooth.cast.action.DISCOVERY_STARTED"));
        for (SemBluetoothCastDevice device : NEARBY) {
            // A device sharing its audio is one this phone joins as a guest.
            if (device.getConnectionState() == 0) device.localDeviceRole = 1;
            context.sendBroadcast(new Intent("com.samsung.android.bluetooth.cast.device.action.FOUND")
                    .putExtra(EXTRA + "DEVICE", device)
                    .putExtra(EXTRA + "DEVICENAME", device.getDeviceName())
                    .putExtra(EXTRA + "PEERNAME", device.getPeerName())
                    .putExtra(EXTRA + "OWNER_ACCOUNT_STATE", device.getOwnerAccountState()));
        }
        return true;
    }

    public boolean cancelDiscovery() {
        if (!discovering) return false;
        discovering = false;
        context.sendBroadcast(new Intent("com.samsung.android.bluetooth.cast.action.DISCOVERY_FINISHED"));
        return true;
    }

    public void closeProxy() {
        if (!open) return;
        cancelDiscovery();
        open = false;
        new Handler(context.getMainLooper()).post(listener::onServiceDisconnected);
    }
}
