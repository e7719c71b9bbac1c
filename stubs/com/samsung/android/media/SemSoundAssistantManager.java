// Stands in for Samsung's SemSoundAssistantManager (client of the Sound Assistant service): the media-key session with the "media_button_package" property it reports, and multi sound (an app playing to its own output), on while the system setting "multisound_app" names an app, as the device's settings keep it.
package com.samsung.android.media;

import android.content.Context;
import android.media.session.MediaSession;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SemSoundAssistantManager {

    public interface OnMediaKeyEventSessionChangedListener {
        void onMediaKeyEventSessionChanged(String packageName, MediaSession.Token token);
    }

    // The service's state, one per device: every manager of the application shares it.
    private static final Map<String, String> properties = new ConcurrentHashMap<>();
    private static final List<OnMediaKeyEventSessionChangedListener> listeners = new CopyOnWriteArrayList<>();
    private static Context owner;
    private final Context mContext;

    public SemSoundAssistantManager(Context context) {
        mContext = context;
        synchronized (SemSoundAssistantManager.class) {
            if (owner != context.getApplicationContext()) {
                owner = context.getApplicationContext();
                properties.clear();
                listeners.clear();
            }
        }
    }

    public boolean isMultiSoundOn() {
        return !TextUtils.isEmpty(Settings.System.getString(mContext.getContentResolver(), "multisound_app"));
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
}
