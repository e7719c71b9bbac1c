// Stands in for Samsung's com.samsung.android.bluetooth.SemBluetoothCastProfile: the base of the music-share
// profile proxies, which reach the app through its listener.
package com.samsung.android.bluetooth;

public abstract class SemBluetoothCastProfile {
    public interface BluetoothCastProfileListener {
        void onServiceConnected(SemBluetoothCastProfile proxy);

        void onServiceDisconnected();
    }
}
