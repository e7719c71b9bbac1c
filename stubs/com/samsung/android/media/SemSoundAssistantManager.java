// Stands in for Samsung's SemSoundAssistantManager. Multi sound (an app playing to its own output) is
// on while the system setting "multisound_app" names an app, as the device's settings keep it.
package com.samsung.android.media;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class SemSoundAssistantManager {
    private final Context mContext;

    public SemSoundAssistantManager(Context context) {
        mContext = context;
    }

    public boolean isMultiSoundOn() {
        return !TextUtils.isEmpty(Settings.System.getString(mContext.getContentResolver(), "multisound_app"));
    }
}
