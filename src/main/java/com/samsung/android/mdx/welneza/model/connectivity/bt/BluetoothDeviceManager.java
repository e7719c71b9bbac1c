package com.samsung.android.mdx.welneza.model.connectivity.bt;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/**
 * Looks up, connects, disconnects and unpairs Bluetooth devices. Some calls take a BluetoothDevice
 * and others take an address string.
 */
public interface BluetoothDeviceManager {
    
    /**
     * Find a device by address
     */
    BluetoothDevice findDevice(String address);
    
    /**
     * Connect a device
     */
    void connectDevice(BluetoothDevice device);
    
    /**
     * Disconnect a device
     */
    void disconnectDevice(BluetoothDevice device);
    
    /**
     * Remove/unpair a device
     */
    void removeDevice(String address);
    
    /**
     * Forget/unpair a device
     */
    void forgetDevice(String address);
    
    /**
     * Get list of connected devices
     */
    List<BluetoothDevice> getConnectedDevices();
    
    /**
     * Get list of bonded devices
     */
    List<BluetoothDevice> getBondedDevices();
    
    /**
     * Check if device is connected
     */
    boolean isConnected(String address);
    
    /**
     * Check if device is bonded
     */
    boolean isBonded(String address);
}
