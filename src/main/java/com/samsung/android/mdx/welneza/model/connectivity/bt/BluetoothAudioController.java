/*
 * Declares a closeable Bluetooth audio data source: implementations answer queries about adapter
 * state, devices by profile, connected and active audio devices and recent devices, and accept
 * state updates, scanning toggles and refresh requests.
 */
package com.samsung.android.mdx.welneza.model.connectivity.bt;

import android.bluetooth.BluetoothDevice;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import datasource.CloseableDataSource;

/**
 * Closeable source of Bluetooth audio device state. The state-changing calls take the int state
 * first and the device second.
 */
public interface BluetoothAudioController extends CloseableDataSource {
    boolean isBluetoothEnabled();

    List<BluetoothDevice> getDevicesByProfile(int profile);

    List<BluetoothDevice> getAllDevices();

    /**
     * Returns an RxJava Observable of Integer values for subscribers; what each emitted number
     * means is left to the implementation.
     */
    Observable<Integer> getDeviceInfo();

    BluetoothDevice getDeviceAt(int position);

    int getDeviceState(BluetoothDevice device);

    boolean updateDeviceState(int state, BluetoothDevice device);

    List<BluetoothDevice> getConnectedAudioDevices();

    int getDeviceProfile(BluetoothDevice device);

    boolean isAudioConnected(BluetoothDevice device);

    boolean isActiveDevice(BluetoothDevice device);

    String getActiveDeviceAddress();

    void setScanning(boolean scanning);

    List<String> getRecentDevices();

    boolean setDeviceEnabled(int state, BluetoothDevice device);

    void refresh();
}
