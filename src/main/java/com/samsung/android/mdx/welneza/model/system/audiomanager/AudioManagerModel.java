/*
 * Wraps audio routing and volume access. It covers device lists and device callbacks, stream
 * volume, activity and adjustment, call and ringer modes, mute and speakerphone state, per-device
 * parameters for Bluetooth devices, and the sound-assistant manager.
 */
package com.samsung.android.mdx.welneza.model.system.audiomanager;

import android.bluetooth.BluetoothDevice;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import com.samsung.android.media.SemSoundAssistantManager;

import java.util.List;

public interface AudioManagerModel {
    SemSoundAssistantManager getSoundAssistantManager();

    AudioDeviceInfo[] getAudioDevices();

    boolean isSpatialAudioOn();

    boolean isSoundAssistantEnabled();

    /**
     * Returns a raw List, so callers cast its elements themselves.
     */
    List getDevicesByType(int type);

    int getDeviceState(BluetoothDevice bluetoothDevice, int type);

    int getMaxVolume();

    int getMinVolume();

    int getMode();

    int getRingerMode();

    int getStreamVolume(int stream);

    boolean isBluetoothA2dpOn();

    boolean isMusicActive();

    boolean isSpeakerphoneOn();

    /**
     * A callback added here should be removed through unregisterDeviceCallback with the same
     * instance.
     */
    void registerDeviceCallback(AudioDeviceCallback audioDeviceCallback);

    void setDeviceParams(BluetoothDevice bluetoothDevice, int type, int flag, int value);

    void setMode(int mode);

    void unregisterDeviceCallback(AudioDeviceCallback audioDeviceCallback);

    boolean isAudioRouted();
    int getVolume(int stream);

    boolean isStreamActive(int stream);

    void adjustVolume(int direction, int flags, int stream);

    boolean isMuted();

    int getStringParameter(int key, String defValue);
}
