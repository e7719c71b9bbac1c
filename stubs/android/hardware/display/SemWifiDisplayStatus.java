// Stands in for Samsung's android.hardware.display.SemWifiDisplayStatus (AOSP's hidden WifiDisplayStatus
// with Samsung's connected state): the state of Smart View, as DisplayManager reports it.
package android.hardware.display;

public class SemWifiDisplayStatus {
    /** WifiDisplayStatus.DISPLAY_STATE_* values: 0 not connected, 1 connecting, 2 connected. */
    private final int activeDisplayState;
    /** What the connection carries: 0 screen mirroring, 2 and 3 desktop modes. */
    private final int connectedState;
    private final SemWifiDisplay activeDisplay;

    public SemWifiDisplayStatus(int activeDisplayState, int connectedState, SemWifiDisplay activeDisplay) {
        this.activeDisplayState = activeDisplayState;
        this.connectedState = connectedState;
        this.activeDisplay = activeDisplay;
    }

    public int getActiveDisplayState() { return activeDisplayState; }
    public int getConnectedState() { return connectedState; }
    public SemWifiDisplay getActiveDisplay() { return activeDisplay; }
}
