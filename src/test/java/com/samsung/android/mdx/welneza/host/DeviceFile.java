/*
 * Reads a JSON device description and sets Robolectric's shadows to match, in a fixed order.
 * Permissions come first, then installed apps and the media-button app, screen qualifiers, extra
 * displays and the keyguard, then audio outputs and Bluetooth devices, and last the media
 * sessions. A missing key changes nothing, except that Bluetooth is switched on by default and new
 * HEADSET and A2DP proxies are set on every call. Each media session added is kept in SESSIONS by
 * package so the start host can print what reached it. Metadata and playback state are then pushed
 * to the app's controllers.
 */
package com.samsung.android.mdx.welneza.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioDevicePort;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.PlaybackState;
import android.os.Looper;
import com.google.common.collect.ImmutableList;
import com.samsung.android.mdx.welneza.Injection;
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost;
import com.samsung.android.mdx.welneza.model.mediacontroller.MediaSessionController;
import com.samsung.android.mdx.welneza.model.mediacontroller.TestMediaSession;
import com.samsung.android.media.SemSoundAssistantManager;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplayManager;

/**
 * The start command's device file (README, "Start"): the device state a run begins with, set
 * through Robolectric's shadows and the tests' own hosts. Every key is optional.
 */
final class DeviceFile {
    /** The media apps' sessions by package: the host prints what reached them. */
    static final Map<String, TestMediaSession> SESSIONS = new LinkedHashMap<>();

    private DeviceFile() {}

    static void apply(Application app, File file) throws Exception {
        // The whole file is read as UTF-8 and parsed as one JSON object; a missing file or
        // malformed JSON throws out of apply.
        JSONObject device = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        JSONArray permissions = device.optJSONArray("permissions");
        // when listed, the permissions granted are exactly these: the host's Bluetooth grant is withdrawn first
        if (permissions != null) {
            shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        }
        // Each listed name is granted as written. An empty array grants nothing, leaving both
        // Bluetooth permissions denied.
        for (int i = 0; permissions != null && i < permissions.length(); i++) {
            shadowOf(app).grantPermissions(permissions.getString(i));
        }
        JSONArray apps = device.optJSONArray("apps");
        // Each entry is a bare package name, installed with install's icon and launcher activity.
        for (int i = 0; apps != null && i < apps.length(); i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = apps.getString(i);
            install(app, info);
        }
        // the first app is the one the media keys last went to (the media button receiver)
        if (apps != null && apps.length() > 0) new SemSoundAssistantManager(app).setMediaKeyEventSession(apps.getString(0), null);
        // The value is added to the current qualifiers because of the leading +, e.g. "screen":
        // "sw600dp" adds that qualifier and keeps the others.
        if (device.has("screen")) RuntimeEnvironment.setQualifiers("+" + device.getString("screen"));
        if (device.optBoolean("desktopMode")) RuntimeEnvironment.setQualifiers("+desk");
        JSONArray displays = device.optJSONArray("displays");
        for (int i = 0; displays != null && i < displays.length(); i++) {
            // Each entry is a qualifier string describing one more display.
            ShadowDisplayManager.addDisplay(displays.getString(i));
        }
        JSONObject keyguard = device.optJSONObject("keyguard");
        if (keyguard != null) {
            // A missing locked or secure flag reads as false, so an empty keyguard object sets
            // both to false.
            shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(keyguard.optBoolean("locked"));
            shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(keyguard.optBoolean("secure"));
        }

        // outputs: AudioDeviceInfo types without TYPE_ (BUILTIN_SPEAKER, WIRED_HEADSET...), then
        // each Bluetooth device connected over A2DP
        List<AudioDeviceInfo> outputs = new ArrayList<>();
        JSONArray types = device.optJSONArray("outputs");
        for (int i = 0; types != null && i < types.length(); i++) {
            // Each name is resolved by reflection to an AudioDeviceInfo TYPE_ constant, e.g.
            // "WIRED_HEADSET" gives TYPE_WIRED_HEADSET; an unknown name throws
            // NoSuchFieldException.
            outputs.add(output(AudioDeviceInfo.class.getField("TYPE_" + types.getString(i)).getInt(null), ""));
        }
        BluetoothAdapter adapter = BluetoothTestHost.INSTANCE.adapter();
        // Bluetooth is on unless the file says "bluetooth": false.
        shadowOf(adapter).setEnabled(device.optBoolean("bluetooth", true));
        // New headset and A2DP proxies replace any that an earlier apply set on the adapter.
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
        BluetoothA2dp a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        JSONArray bluetooth = device.optJSONArray("bluetoothDevices");
        for (int i = 0; bluetooth != null && i < bluetooth.length(); i++) {
            JSONObject entry = bluetooth.getJSONObject(i);
            // address and name are required; bonded defaults to true.
            BluetoothDevice found = BluetoothTestHost.INSTANCE.device(
                    entry.getString("address"), entry.getString("name"), entry.optBoolean("bonded", true));
            // The profiles array is turned into its JSON text and searched for quoted names.
            // ["a2dp","headset"] matches both, while a missing array becomes "null" and matches
            // neither.
            String profiles = String.valueOf(entry.optJSONArray("profiles"));
            if (profiles.contains("\"headset\"")) {
                shadowOf(headset).addConnectedDevice(found);
                // The adapter-wide HEADSET state turns connected as soon as one device has the
                // profile.
                shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
            }
            if (profiles.contains("\"a2dp\"")) {
                // Each A2DP device also becomes an output carrying its address, placed after any
                // outputs named in the file.
                outputs.add(output(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, found.getAddress()));
                shadowOf(a2dp).addDevice(found, BluetoothProfile.STATE_CONNECTED);
                // the first is the active device, which media plays to
                if (a2dp.getActiveDevice() == null) {
                    a2dp.setActiveDevice(found);
                    // Media audio is routed to the output just added at the end of the list, which
                    // belongs to that first A2DP device.
                    shadowOf(app.getSystemService(AudioManager.class)).setAudioDevicesForAttributes(
                            new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build(), ImmutableList.of(outputs.get(outputs.size() - 1)));
                }
                shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED);
            }
        }
        // with no outputs named, the phone's own speaker stays beside the A2DP ones
        if (types == null && !outputs.isEmpty()) outputs.add(0, output(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, ""));
        // Outputs are replaced only when something was added, so a file with no outputs and no
        // A2DP devices keeps the speaker the start host set.
        if (!outputs.isEmpty()) shadowOf(app.getSystemService(AudioManager.class)).setOutputDevices(outputs);

        JSONArray media = device.optJSONArray("mediaSessions");
        // With no mediaSessions key, apply stops here and does not idle the main looper.
        if (media == null) return;
        for (int i = 0; i < media.length(); i++) {
            String pkg = media.getJSONObject(i).getString("package");
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            // The app label falls back to the package name when "app" is missing.
            info.applicationInfo.nonLocalizedLabel = media.getJSONObject(i).optString("app", pkg);
            // The app's own package is already installed under Robolectric, so only other packages
            // are installed here.
            if (!pkg.equals(app.getPackageName())) install(app, info);
            TestMediaSession session = new TestMediaSession(pkg);
            session.add();
            SESSIONS.put(pkg, session);
        }
        // the media apps tell their sessions' metadata and state to the controllers the app holds,
        // once these have registered their callbacks on the main thread
        List<MediaSessionController> sessions =
                Injection.INSTANCE.getSessionControllerManager(app).getActiveSessionObservable().blockingFirst();
        shadowOf(Looper.getMainLooper()).idle();
        for (MediaSessionController session : sessions) {
            for (int i = 0; i < media.length(); i++) {
                JSONObject entry = media.getJSONObject(i);
                // A controller receives the events of every entry with its package, in file order.
                if (!entry.getString("package").equals(session.getPackageName())) continue;
                // A missing title or artist becomes an empty string; the duration defaults to
                // 180000 ms, three minutes.
                shadowOf(session.getMediaController()).executeOnMetadataChanged(new MediaMetadata.Builder()
                        .putString(MediaMetadata.METADATA_KEY_TITLE, entry.optString("title"))
                        .putString(MediaMetadata.METADATA_KEY_ARTIST, entry.optString("artist"))
                        .putLong(MediaMetadata.METADATA_KEY_DURATION, entry.optLong("duration", 180000))
                        .build());
                // The state name is upper-cased and resolved to a PlaybackState STATE_ constant,
                // e.g. "paused" gives STATE_PAUSED; the default is "playing".
                int state = PlaybackState.class.getField("STATE_" + entry.optString("state", "playing").toUpperCase())
                        .getInt(null);
                // Position defaults to 0 at speed 1. Every session offers play, pause, seek and
                // skip in both directions.
                shadowOf(session.getMediaController()).executeOnPlaybackStateChanged(new PlaybackState.Builder()
                        .setState(state, entry.optLong("position"), 1f)
                        .setActions(PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE | PlaybackState.ACTION_SEEK_TO
                                | PlaybackState.ACTION_SKIP_TO_NEXT | PlaybackState.ACTION_SKIP_TO_PREVIOUS)
                        .build());
            }
        }
        // A final idle lets the controllers handle these callbacks before apply returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs another app, with the system's default app icon and a launcher activity (its launch intent's). */
    private static void install(Application app, PackageInfo info) throws Exception {
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(info.packageName, app.getPackageManager().getDefaultActivityIcon());
        // The launcher activity is named after the package plus ".Main". Because it is added only
        // if not present, installing the same package twice leaves one activity.
        ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /**
     * Builds an output of a public AudioDeviceInfo type by converting it to the internal device
     * type the port needs. Its name is always empty, and its address is empty except for A2DP
     * devices.
     */
    private static AudioDeviceInfo output(int type, String address) {
        return new AudioDeviceInfo(AudioDevicePort.createForTesting(
                AudioDeviceInfo.convertDeviceTypeToInternalDevice(type), "", address));
    }
}
