/*
 * Names the app's R.string ids in the view package, one field per resource, mostly under the
 * resource's own name. appName is the one whose name differs (app_name). By their names the
 * strings fall into groups read together, such as the title, message and button of each disconnect
 * or stop dialog, the password dialog texts and the level labels.
 */
package com.samsung.android.mdx.welneza.view;

import com.samsung.android.mdx.welneza.R;

/**
 * String ids the screens read.
 */
public final class StringIds {
    /**
     * aboutKey, castingKey, mirroringKey and wifiSpeakerKey are string resources too; their values
     * live in the resources, not here.
     */
    public static final int aboutKey = R.string.aboutKey;
    public static final int aboutPageTitle = R.string.aboutPageTitle;
    public static final int aboutSummary = R.string.aboutSummary;
    /**
     * about_title_format and about_title_name keep the resources' snake-case names.
     */
    public static final int about_title_format = R.string.about_title_format;
    public static final int about_title_name = R.string.about_title_name;
    /**
     * Reads app_name; the field is named in camel case.
     */
    public static final int appName = R.string.app_name;
    public static final int appsCategory = R.string.appsCategory;
    public static final int bluetoothPermissionMessage = R.string.bluetoothPermissionMessage;
    public static final int bluetoothPermissionName = R.string.bluetoothPermissionName;
    /**
     * broadcastDisconnect, broadcastStop and castBroadcastStop each have a title, a message and a
     * button string; budsTogetherDisconnect has a message and a button here.
     */
    public static final int broadcastDisconnectButton = R.string.broadcastDisconnectButton;
    public static final int broadcastDisconnectMessage = R.string.broadcastDisconnectMessage;
    public static final int broadcastDisconnectTitle = R.string.broadcastDisconnectTitle;
    public static final int broadcastStopButton = R.string.broadcastStopButton;
    public static final int broadcastStopMessage = R.string.broadcastStopMessage;
    public static final int broadcastStopTitle = R.string.broadcastStopTitle;
    public static final int budsTogetherDisconnectButton = R.string.budsTogetherDisconnectButton;
    public static final int budsTogetherDisconnectMessage = R.string.budsTogetherDisconnectMessage;
    /**
     * Same id as R.string.cancel in this package; passwordDialogCancel is a different resource.
     */
    public static final int cancel = R.string.cancel;
    public static final int castBroadcastStopButton = R.string.castBroadcastStopButton;
    public static final int castBroadcastStopMessage = R.string.castBroadcastStopMessage;
    public static final int castBroadcastStopTitle = R.string.castBroadcastStopTitle;
    public static final int castSetting = R.string.castSetting;
    public static final int castingKey = R.string.castingKey;
    public static final int castingTitle = R.string.castingTitle;
    public static final int collapseDescription = R.string.collapseDescription;
    /**
     * commonLevelLabel, leftLevelLabel, rightLevelLabel and levelLabel are four separate
     * resources.
     */
    public static final int commonLevelLabel = R.string.commonLevelLabel;
    public static final int defaultTextEncoding = R.string.defaultTextEncoding;
    public static final int expandDescription = R.string.expandDescription;
    public static final int leftLevelLabel = R.string.leftLevelLabel;
    public static final int levelLabel = R.string.levelLabel;
    public static final int mediaRouterErrorMessage = R.string.mediaRouterErrorMessage;
    public static final int mediaTitle = R.string.mediaTitle;
    public static final int mirroringKey = R.string.mirroringKey;
    public static final int mirroringTitle = R.string.mirroringTitle;
    public static final int next = R.string.next;
    public static final int noAppsTitle = R.string.noAppsTitle;
    public static final int openAppButton = R.string.openAppButton;
    public static final int openSettings = R.string.openSettings;
    public static final int openSourceLicenses = R.string.openSourceLicenses;
    /**
     * passwordDialogTitle, passwordDialogConfirm, passwordDialogCancel and passwordMismatch are,
     * by their names, the password dialog's strings; each is its own resource.
     */
    public static final int passwordDialogCancel = R.string.passwordDialogCancel;
    public static final int passwordDialogConfirm = R.string.passwordDialogConfirm;
    public static final int passwordDialogTitle = R.string.passwordDialogTitle;
    public static final int passwordMismatch = R.string.passwordMismatch;
    /**
     * play and pause are separate strings; picking one by playback state happens where they are
     * read.
     */
    public static final int pause = R.string.pause;
    public static final int pinnedAppNames = R.string.pinnedAppNames;
    public static final int play = R.string.play;
    public static final int previous = R.string.previous;
    public static final int remoteLabel = R.string.remoteLabel;
    public static final int rightLevelLabel = R.string.rightLevelLabel;
    public static final int sessionVolumeDescription = R.string.sessionVolumeDescription;
    public static final int settings = R.string.settings;
    public static final int subtitleFallback = R.string.subtitleFallback;
    public static final int textFormat = R.string.textFormat;
    public static final int versionInfo = R.string.versionInfo;
    public static final int wifiSpeakerKey = R.string.wifiSpeakerKey;
}
