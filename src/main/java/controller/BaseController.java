package controller;

import android.bluetooth.BluetoothDevice;

import java.util.List;

import app.mediaui.A2dpDevice;
import datasource.CloseableDataSource;
import model.A2dpDeviceModel.DeviceEventListener;

/**
 * The Bluetooth device side every Bluetooth controller offers: batteries, known and connected
 * devices, and the A2DP device events.
 */
public interface BaseController extends CloseableDataSource {
    /** -1 while unknown. */
    int getBatteryLevelByAddress(String address);

    /** Connects the device's headset and A2DP profiles; true if either connect was issued. */
    boolean isDeviceAudioConnected(A2dpDevice device);

    List<BluetoothDevice> getKnownDevices();

    boolean isAudioDevice(String address);

    List<A2dpDevice> getConnectedA2dpDevices();

    boolean isAddressValid(String address);

    void addDeviceEventListener(DeviceEventListener listener);

    void removeDeviceEventListener(DeviceEventListener listener);
}
