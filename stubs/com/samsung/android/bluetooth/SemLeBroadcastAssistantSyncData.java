// Stands in for Samsung's com.samsung.android.bluetooth.SemLeBroadcastAssistantSyncData: what a sink reports
// about the LE audio broadcast it is synced to.
package com.samsung.android.bluetooth;

public class SemLeBroadcastAssistantSyncData {
    private final String broadcastName;
    private final String programInfo;
    int audioState;

    /** audioState 0: the sink plays none of the broadcast's audio. */
    public SemLeBroadcastAssistantSyncData(String broadcastName, String programInfo, int audioState) {
        this.broadcastName = broadcastName;
        this.programInfo = programInfo;
        this.audioState = audioState;
    }

    public String getBroadcastName() { return broadcastName; }
    public String getProgramInfo() { return programInfo; }
    public int getAudioState() { return audioState; }
}
