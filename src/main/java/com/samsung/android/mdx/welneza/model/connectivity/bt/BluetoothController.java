/*
 * Declares a Bluetooth controller contract on top of BaseController. It offers adapter access and
 * lookups of bonded, paired and connected devices by index, address or A2dpDevice. It also gives
 * battery level and RSSI as ints, an RxJava Single for connection state, enabling, discovery and
 * scan status, and AdapterStateListener registration.
 */
package com.samsung.android.mdx.welneza.model.connectivity.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.List;

import io.reactivex.rxjava3.core.Single;

import app.mediaui.A2dpDevice;

public interface BluetoothController extends controller.BaseController {
    BluetoothAdapter getAdapter();

    int getBatteryLevel(BluetoothDevice bluetoothDevice);

    List<BluetoothDevice> getBondedDevices();

    Single<Boolean> getConnectionState();

    BluetoothDevice getDevice(A2dpDevice a2dpDevice);

    String getDeviceAlias(String address);

    BluetoothDevice getDeviceAt(int index);

    int getRssi(BluetoothDevice bluetoothDevice);

    List<BluetoothDevice> getPairedDevices();

    List<A2dpDevice> getConnectedDevices();

    List<String> getDevices();

    String getLocalName();

    void setEnabled(boolean enabled);

    BluetoothDevice findDeviceByAddress(String address);

    boolean isBonded(String address);

    boolean isConnectedTo(A2dpDevice a2dpDevice);

    boolean isDeviceConnected(String address);

    boolean isDiscovering();

    boolean isScanning();

    boolean isAvailable();

    boolean isSupportedAddress(String address);

    boolean isEnabled();

    void addAdapterStateListener(AdapterStateListener listener);

    void removeAdapterStateListener(AdapterStateListener listener);

    /**
     * Callback registered through addAdapterStateListener; onChanged receives a single enabled
     * flag.
     */
    interface AdapterStateListener {
        void onChanged(boolean enabled);
    }

}
