// Stands in for Samsung's SemSoundAssistantManager (client of the Sound Assistant service): the media-key session with the "media_button_package" property it reports, and the multi-sound switch.
package com.samsung.android.media;

import android.content.Context;
import android.media.session.MediaSession;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SemSoundAssistantManager {

    public interface OnMediaKeyEventSessionChangedListener {
        void onMediaKeyEventSessionChanged(String packageName, MediaSession.Token token);
    }

    private final Map<String, String> properties = new ConcurrentHashMap<>();
    private final List<OnMediaKeyEventSessionChangedListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean multiSoundOn;

    public SemSoundAssistantManager(Context context) {
    }

    public boolean isMultiSoundOn() {
        return multiSoundOn;
    }

    public String getSoundAssistantProperty(String key) {
        return properties.get(key);
    }

    public void addOnMediaKeyEventSessionChangedListener(OnMediaKeyEventSessionChangedListener listener) {
        listeners.add(listener);
    }

    public void removeOnMediaKeyEventSessionChangedListener(OnMediaKeyEventSessionChangedListener listener) {
        listeners.remove(listener);
    }

    /** The device side: the session that now gets the media keys (a test or the host sets it). */
    public void setMediaKeyEventSession(String packageName, MediaSession.Token token) {
        properties.put("media_button_package", packageName);
        for (OnMediaKeyEventSessionChangedListener listener : listeners) {
            listener.onMediaKeyEventSessionChanged(packageName, token);
        }
    }

    public void setMultiSoundOn(boolean on) {
        multiSoundOn = on;
    }
}
