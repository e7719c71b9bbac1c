package com.samsung.android.mdx.welneza.model.connectivity.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.List;

import observable.MediaItemObservable;

import app.mediaui.A2dpDevice;

public interface BluetoothController extends controller.BaseController {
    BluetoothAdapter getAdapter();

    int getBatteryLevel(BluetoothDevice bluetoothDevice);

    List getBondedDevices();

    MediaItemObservable getConnectionState();

    BluetoothDevice getDevice(A2dpDevice a2dpDevice);

    String getDeviceAlias(String address);

    BluetoothDevice getDeviceAt(int index);

    int getRssi(BluetoothDevice bluetoothDevice);

    List getPairedDevices();

    List getConnectedDevices();

    List getDevices();

    int getDeviceState(String address);

    String getLocalName();

    void setEnabled(boolean enabled);

    BluetoothDevice findDeviceByAddress(String address);

    boolean isBonded(String address);

    boolean isConnectedTo(A2dpDevice a2dpDevice);

    boolean isDeviceConnected(String address);

    boolean isPaired(String address);

    boolean isKnownAddress(String address);

    boolean isDiscovering();

    boolean isScanning();

    boolean isAvailable();

    boolean isSupportedAddress(String address);

    boolean isEnabled();

    void addAdapterStateListener(AdapterStateListener listener);

    void removeAdapterStateListener(AdapterStateListener listener);

    interface AdapterStateListener {
        void onChanged(boolean enabled);
    }

}
