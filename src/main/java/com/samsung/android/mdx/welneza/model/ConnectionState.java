/*
 * Gives string resource ids int constant names, so model and view code can pick a state, label or
 * error text by name and pass it to a string lookup.
 */
package com.samsung.android.mdx.welneza.model;

import com.samsung.android.mdx.welneza.R;

/**
 * Texts of device and connection states, output labels and music-share summaries.
 */
public final class ConnectionState {
    public static final int AUDIO_SHARING_PREFIX = R.string.state_audio_sharing_prefix;
    public static final int AVAILABLE = R.string.state_available;
    /**
     * CONNECTED and connected hold the same id, state_connected, so either name yields the same
     * text.
     */
    public static final int CONNECTED = R.string.state_connected;
    public static final int CONNECTED_PEER = R.string.state_connected_peer;
    /**
     * CONNECTING and connecting both hold state_connecting.
     */
    public static final int CONNECTING = R.string.state_connecting;
    /**
     * DEFAULT and deviceLabel both hold state_device_label.
     */
    public static final int DEFAULT = R.string.state_device_label;
    public static final int DEX = R.string.state_dex;
    /**
     * DISCONNECTED points at state_not_connected, while disconnected further down points at the
     * separate state_disconnected, so the two names can show different texts.
     */
    public static final int DISCONNECTED = R.string.state_not_connected;
    public static final int MIRRORING = R.string.state_mirroring;
    public static final int NO_DEVICES = R.string.state_no_devices;
    public static final int NO_TITLE = R.string.state_no_title;
    public static final int OFF = R.string.state_off;
    public static final int ON = R.string.state_on;
    /**
     * OVERLAY and deviceLabelAlternate both hold state_device_label_alternate.
     */
    public static final int OVERLAY = R.string.state_device_label_alternate;
    public static final int PAIRED = R.string.state_paired;
    public static final int PAUSED = R.string.state_paused;
    public static final int PLAYING = R.string.state_playing;
    public static final int PRIMARY = R.string.state_primary;
    public static final int SECONDARY = R.string.state_secondary;
    public static final int audio_sharing_available = R.string.state_audio_sharing_available;
    public static final int broadcast = R.string.state_broadcast;
    public static final int connected = R.string.state_connected;
    public static final int connecting = R.string.state_connecting;
    public static final int deviceLabel = R.string.state_device_label;
    public static final int deviceLabelAlternate = R.string.state_device_label_alternate;
    public static final int disconnected = R.string.state_disconnected;
    /**
     * The error_ constants name the connection and audio failure texts. Each one points at its own
     * string.
     */
    public static final int error_already_connected = R.string.state_error_already_connected;
    public static final int error_audio = R.string.state_error_audio;
    public static final int error_connection = R.string.state_error_connection;
    public static final int externalLabel = R.string.state_external_label;
    public static final int hdmi = R.string.state_hdmi;
    public static final int headphones = R.string.state_headphones;
    public static final int headset = R.string.state_headset;
    public static final int musicShareNickname = R.string.state_music_share_nickname;
    public static final int myDevice = R.string.state_my_device;
    public static final int myDeviceDualDisplay = R.string.state_my_device_dual_display;
    public static final int remoteLabel = R.string.state_remote_label;
    public static final int wiredLabel = R.string.state_wired_label;
}
