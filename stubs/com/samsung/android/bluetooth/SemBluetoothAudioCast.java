// Stands in for Samsung's com.samsung.android.bluetooth.SemBluetoothAudioCast: the music-share audio profile.
// It connects and disconnects cast devices, keeps their state, the audio-sharing mode and each device's
// volume (shared by every proxy, as in the Bluetooth service) and sends the app's audio-cast broadcasts.
package com.samsung.android.bluetooth;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SemBluetoothAudioCast extends SemBluetoothCastProfile {
    private static final String ACTION = "com.samsung.android.bluetooth.audiocast.action.device.";
    private static final String EXTRA = "com.samsung.android.bluetooth.cast.extra.";
    private static final List<SemBluetoothCastDevice> CONNECTED = new CopyOnWriteArrayList<>();
    private static final Map<String, Integer> VOLUMES = new ConcurrentHashMap<>();
    private static boolean audioSharingEnabled;
    /** Whether the platform can share audio; a test or the start command may turn it off. */
    public static boolean audioSharingSupported = true;

    private final Context context;
    private final BluetoothCastProfileListener listener;
    private boolean open = true;

    private SemBluetoothAudioCast(Context context, BluetoothCastProfileListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The proxy arrives later on the main thread, as from the Bluetooth service. */
    public static boolean getProxy(Context context, BluetoothCastProfileListener listener) {
        SemBluetoothAudioCast proxy = new SemBluetoothAudioCast(context, listener);
        new Handler(context.getMainLooper()).post(() -> listener.onServiceConnected(proxy));
        return true;
    }

    public static boolean isAudioSharingSupported() {
        return audioSharingSupported;
    }

    /** Forgets every connection and the sharing mode, as after a Bluetooth restart. */
    public static void reset() {
        CONNECTED.clear();
        VOLUMES.clear();
        audioSharingEnabled = false;
    }

    public void closeProxy() {
        if (!open) return;
        open = false;
        new Handler(context.getMainLooper()).post(listener::onServiceDisconnected);
    }

    public List<SemBluetoothCastDevice> getConnectedDevices() {
        return new ArrayList<>(CONNECTED);
    }

    public int getConnectionState(SemBluetoothCastDevice device) {
        return CONNECTED.contains(device) ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED;
    }

    /** Joins the device as its guest (role 1). */
    public boolean connect(SemBluetoothCastDevice device) {
        if (!open || device == null || CONNECTED.contains(device)) return false;
        device.localDeviceRole = 1;
        setState(device, BluetoothProfile.STATE_CONNECTING);
        CONNECTED.add(device);
        setState(device, BluetoothProfile.STATE_CONNECTED);
        return true;
    }

    public boolean disconnect(SemBluetoothCastDevice device) {
        if (!open || !CONNECTED.remove(device)) return false;
        setState(device, BluetoothProfile.STATE_DISCONNECTED);
        device.localDeviceRole = 0;
        return true;
    }

    /** Drops a guest from this phone's device; only a device this phone hosts has guests. */
    public boolean disconnectGuest(SemBluetoothCastDevice device) {
        return device != null && device.getLocalDeviceRole() == 2 && disconnect(device);
    }

    public boolean isAudioSharingEnabled() {
        return audioSharingEnabled;
    }

    public boolean setAudioSharingEnabled(boolean enabled) {
        if (!open) return false;
        if (audioSharingEnabled != enabled) {
            audioSharingEnabled = enabled;
            context.sendBroadcast(new Intent(ACTION + "AUDIO_SHARING_MODE_CHANGED")
                    .putExtra(EXTRA + "AUDIO_SHARING_MODE", enabled ? 1 : 0));
        }
        return true;
    }

    public boolean setActiveDevice(SemBluetoothCastDevice device) {
        return open && CONNECTED.contains(device);
    }

    public int getAudioSharingDeviceVolume(SemBluetoothCastDevice device) {
        return CONNECTED.contains(device) ? VOLUMES.getOrDefault(device.getAddress(), -1) : -1;
    }

    public boolean setAudioSharingDeviceVolume(SemBluetoothCastDevice device, int volume) {
        if (!open || !CONNECTED.contains(device)) return false;
        VOLUMES.put(device.getAddress(), volume);
        context.sendBroadcast(new Intent(ACTION + "AUDIO_SHARING_DEVICE_VOLUME_CHANGED")
                .putExtra("com.samsung.android.bluetooth.cast.device.extra.DEVICE", device)
                .putExtra(EXTRA + "AUDIO_SHARING_DEVICE_VOLUME", volume));
        return true;
    }

    private void setState(SemBluetoothCastDevice device, int state) {
        int previous = device.connectionState;
        device.connectionState = state;
        context.sendBroadcast(new Intent(ACTION + "CONNECTION_STATE_CHANGED")
                .putExtra("com.samsung.android.bluetooth.cast.device.extra.DEVICE", device)
                .putExtra("com.samsung.android.bluetooth.cast.device.extra.REMOTEROLE", 3 - device.localDeviceRole)
                .putExtra(EXTRA + "STATE", state)
                .putExtra(EXTRA + "PREV_STATE", previous));
    }
}
