// Stands in for Samsung's android.hardware.display.SemWifiDisplay (AOSP's hidden WifiDisplay with the
// Wi-Fi Direct device types): a Smart View (screen mirroring) sink.
package android.hardware.display;

public class SemWifiDisplay {
    private final String deviceAddress;
    private final String deviceName;
    private final String friendlyDisplayName;
    private final String primaryDeviceType;
    private final int deviceType;

    /** primaryDeviceType is the Wi-Fi Direct "category-OUI-subcategory" text, e.g. "7-0050F204-1". */
    public SemWifiDisplay(String deviceAddress, String deviceName, String friendlyDisplayName,
            String primaryDeviceType, int deviceType) {
        this.deviceAddress = deviceAddress;
        this.deviceName = deviceName;
        this.friendlyDisplayName = friendlyDisplayName;
        this.primaryDeviceType = primaryDeviceType;
        this.deviceType = deviceType;
    }

    public String getDeviceAddress() { return deviceAddress; }
    public String getDeviceName() { return deviceName; }
    public String getFriendlyDisplayName() { return friendlyDisplayName; }
    public String getPrimaryDeviceType() { return primaryDeviceType; }
    public int getDeviceType() { return deviceType; }
}
