/*
 * Declares one access point for Android system services and device state. Model code fetches
 * adapters, resolvers, preferences, resources, media sessions and the audio, package and stub-file
 * sub-models from it. It also forwards activity, service and broadcast calls, and reports
 * conditions such as lock state, tablet form, airplane mode and Bluetooth status. Being a
 * CloseableDataSource, it carries a close lifecycle alongside release().
 */
package com.samsung.android.mdx.welneza.model.system;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;

import androidx.databinding.ObservableBoolean;

import com.samsung.android.media.SemMediaRouterManager;
import com.samsung.android.mdx.welneza.model.system.audiomanager.AudioManagerModel;
import com.samsung.android.mdx.welneza.model.system.packagemanager.PackageManagerModel;
import com.samsung.android.mdx.welneza.model.system.stubfilemanager.StubFileManager;

import testmode.TestModeDataSource;

import datasource.CloseableDataSource;

public interface SystemModel extends CloseableDataSource {
    void dismiss();
    void startActivity(Intent intent);
    void start();
    void startService(Intent intent);

    /**
     * These accessors hand out platform service objects and sub-models rather than wrapping each
     * call.
     */
    BluetoothAdapter getBluetoothAdapter();
    ContentResolver getContentResolver();
    DisplayManager getDisplayManager();
    String getLocalizedName(String name);
    SemMediaRouterManager getMediaRouterManager();
    AudioManagerModel getAudioManagerModel();
    SharedPreferences getDefaultPreferences();
    /**
     * getPreferences opens a named preferences file, while getDefaultPreferences needs no name.
     */
    SharedPreferences getPreferences(String name);
    String getStringById(int resId);
    Drawable getAppIcon(String packageName);
    String getAppVersion();
    Resources getResources();
    MediaSessionManager getMediaSessionManager();
    String getDeviceName();
    TestModeDataSource getAnalytics();
    String getPackageName();
    PackageManagerModel getPackageManagerModel();
    StubFileManager getStubFileManager();
    String getModelName();
    long getTimestamp();
    /**
     * A receiver added here should be removed through unregisterReceiver with the same instance.
     */
    void registerReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter);
    void unregisterReceiver(BroadcastReceiver broadcastReceiver);
    void sendBroadcastIntent(Intent intent);
    MediaController getMediaController(MediaSession.Token token);
    /**
     * Both values are data-binding observables, so callers can attach change callbacks instead of
     * polling.
     */
    ObservableBoolean getSetupObservable();
    ObservableBoolean getConnectedState();

    boolean isBluetoothEnabled();
    boolean isHeadsetConnected();
    boolean isCastSettingDisabled();
    boolean isKeyguardSecureLocked();
    boolean isTablet();
    boolean isInteractive();
    boolean isSamsungDevice();
    boolean isOneUi6OrLater();
    boolean isTabletBuild();
    boolean isAirplaneModeOn();
    boolean isLocked();

    void setKeepScreenOn(boolean keepScreenOn);

    void release();

    int getSdkVersion();

}
