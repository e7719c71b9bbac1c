package com.samsung.android.mdx.welneza.model.connectivity.bt;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

/**
 * Bluetooth broadcast receiver manager interface
 */
public interface BluetoothReceiverManager {
    
    /**
     * Register Bluetooth broadcast receiver
     * 
     * @param context Context
     * @param listener Callback for Bluetooth events
     */
    void registerReceiver(Context context, BluetoothEventListener listener);
    
    /**
     * Unregister Bluetooth broadcast receiver
     * 
     * @param context Context
     */
    void unregisterReceiver(Context context);
    
    /**
     * Callback interface for Bluetooth events
     */
    interface BluetoothEventListener {
        /**
         * There is one callback per broadcast category, each getting the action and the full
         * Intent so handlers can read its extras.
         */
        void onConnected(String action, BluetoothDevice device, Intent intent);
        void onDisconnected(String action, BluetoothDevice device, Intent intent);
        void onBondStateChanged(String action, BluetoothDevice device, Intent intent);
        void onNameChanged(String action, BluetoothDevice device, Intent intent);
        void onUuidChanged(String action, BluetoothDevice device, Intent intent);
        /**
         * Actions that fit no other category arrive here, with no device argument.
         */
        void onOtherEvent(String action, Intent intent);
    }
}
