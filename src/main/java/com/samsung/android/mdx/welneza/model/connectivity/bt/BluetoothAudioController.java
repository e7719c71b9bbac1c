package com.samsung.android.mdx.welneza.model.connectivity.bt;

import android.bluetooth.BluetoothDevice;

import java.util.List;

import observable.Observable;

import datasource.CloseableDataSource;

/**
 * Closeable source of Bluetooth audio device state. The state-changing calls take the int state
 * first and the device second, and the lists they return are untyped.
 */
public interface BluetoothAudioController extends CloseableDataSource {
    boolean isBluetoothEnabled();

    List getDevicesByProfile(int profile);

    List getAllDevices();

    Observable getDeviceInfo();

    BluetoothDevice getDeviceAt(int position);

    int getDeviceState(BluetoothDevice device);

    boolean updateDeviceState(int state, BluetoothDevice device);

    List getConnectedAudioDevices();

    int getDeviceProfile(BluetoothDevice device);

    boolean isAudioConnected(BluetoothDevice device);

    boolean isActiveDevice(BluetoothDevice device);

    String getActiveDeviceAddress();

    void setScanning(boolean scanning);

    List getRecentDevices();

    boolean setDeviceEnabled(int state, BluetoothDevice device);

    void refresh();
}
