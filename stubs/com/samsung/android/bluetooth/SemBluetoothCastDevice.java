// Stands in for Samsung's com.samsung.android.bluetooth.SemBluetoothCastDevice: a device found by music-share
// (Bluetooth cast) discovery. A test or the start command builds one and adds it near the device with
// SemBluetoothCastAdapter.addNearbyDevice; SemBluetoothAudioCast sets its role and state as it connects.
package com.samsung.android.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

public class SemBluetoothCastDevice implements Parcelable {
    private final String address;
    private final String deviceName;
    private final String peerName;
    private final int ownerAccountState;
    private final byte[] manufacturerData;
    int localDeviceRole;
    int connectionState;

    /** ownerAccountState 2: the device belongs to this phone's account. */
    public SemBluetoothCastDevice(String address, String deviceName, String peerName, int ownerAccountState,
            byte[] manufacturerData) {
        this.address = address;
        this.deviceName = deviceName;
        this.peerName = peerName;
        this.ownerAccountState = ownerAccountState;
        this.manufacturerData = manufacturerData;
    }

    public String getAddress() { return address; }
    public String getDeviceName() { return deviceName; }
    public String getPeerName() { return peerName; }
    public int getOwnerAccountState() { return ownerAccountState; }
    public byte[] getManufacturerData() { return manufacturerData; }
    /** 1: this phone is a guest of the device (or joins it as one, once discovery finds it), 2: its host; 0 otherwise. */
    public int getLocalDeviceRole() { return localDeviceRole; }
    /** BluetoothProfile STATE_* values. */
    public int getConnectionState() { return connectionState; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(deviceName);
        dest.writeString(peerName);
        dest.writeInt(ownerAccountState);
        dest.writeByteArray(manufacturerData);
        dest.writeInt(localDeviceRole);
        dest.writeInt(connectionState);
    }

    public static final Creator<SemBluetoothCastDevice> CREATOR = new Creator<SemBluetoothCastDevice>() {
        @Override
        public SemBluetoothCastDevice createFromParcel(Parcel in) {
            SemBluetoothCastDevice device = new SemBluetoothCastDevice(in.readString(), in.readString(),
                    in.readString(), in.readInt(), in.createByteArray());
            device.localDeviceRole = in.readInt();
            device.connectionState = in.readInt();
            return device;
        }

        @Override
        public SemBluetoothCastDevice[] newArray(int size) { return new SemBluetoothCastDevice[size]; }
    };

    @Override
    public boolean equals(Object o) {
        return o instanceof SemBluetoothCastDevice && address.equals(((SemBluetoothCastDevice) o).address);
    }

    @Override
    public int hashCode() { return address.hashCode(); }

    @Override
    public String toString() { return "SemBluetoothCastDevice(" + deviceName + ")"; }
}
