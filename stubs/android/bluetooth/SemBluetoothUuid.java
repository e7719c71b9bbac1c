// Stands in for Samsung's android.bluetooth.SemBluetoothUuid (AOSP's hidden BluetoothUuid): the profile
// UUIDs the app tests a device's service records against.
package android.bluetooth;

import android.os.ParcelUuid;

/**
 * Holds four profile UUIDs and tests whether a UUID array holds a given UUID or any of several.
 */
public final class SemBluetoothUuid {
    public static final ParcelUuid AUDIO_SINK = ParcelUuid.fromString("0000110B-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid ADVANCED_AUDIO_DISTRIBUTION =
            ParcelUuid.fromString("0000110D-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid HSP = ParcelUuid.fromString("00001108-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid HANDSFREE = ParcelUuid.fromString("0000111E-0000-1000-8000-00805F9B34FB");

    private SemBluetoothUuid() {
    }

    public static boolean isUuidPresent(ParcelUuid[] uuids, ParcelUuid uuid) {
        if (uuids == null) return false;
        for (ParcelUuid u : uuids) {
            if (u.equals(uuid)) return true;
        }
        return false;
    }

    public static boolean containsAnyUuid(ParcelUuid[] uuids, ParcelUuid[] wanted) {
        for (ParcelUuid uuid : wanted) {
            if (isUuidPresent(uuids, uuid)) return true;
        }
        return false;
    }
}
