package com.samsung.android.mdx.welneza.view;

/**
 * Ids of the bound properties and variables. One numbering serves every such holder of the app
 * (BR, BindingIds, binding.PropertyIds, app.ids.BR, MediaDialogContract.state), so a name has the
 * same id in each: _all (and all) is 0, the id BaseObservable sends for a change of the whole
 * object; the names of all those holders together follow in alphabetical order from 1.
 */
public final class BR {
    public static final int _all = 0;
    public static final int activated = 1;
    public static final int albumArt = 4;
    public static final int audioOutput = 6;
    public static final int checked = 8;
    public static final int colorScheme = 9;
    public static final int controller = 12;
    public static final int currentPosition = 16;
    public static final int defaultColorScheme = 17;
    public static final int duration = 20;
    public static final int enabled = 22;
    public static final int expanded = 25;
    public static final int flag16 = 26;
    public static final int flag32 = 27;
    public static final int flag64 = 28;
    public static final int flag8 = 29;
    public static final int headerVisible = 36;
    public static final int icon = 37;
    public static final int iconResId = 38;
    public static final int item = 41;
    public static final int itemFlag = 43;
    public static final int label = 47;
    public static final int layoutState = 49;
    public static final int level = 50;
    public static final int listener = 52;
    public static final int loading = 53;
    public static final int loadingState = 54;
    public static final int maxValue = 56;
    public static final int mediaInteraction = 58;
    public static final int mediaItem = 59;
    public static final int multiItemState = 63;
    public static final int musicShareHostFeature = 64;
    public static final int musicShareSupported = 65;
    public static final int muted = 66;
    public static final int output = 69;
    public static final int playEnabled = 71;
    public static final int playbackState = 72;
    public static final int playing = 73;
    public static final int position = 74;
    public static final int presenter = 75;
    public static final int primaryAction = 76;
    public static final int secondaryAction = 78;
    public static final int seekLock = 79;
    public static final int seekable = 80;
    public static final int selected = 81;
    public static final int settings = 82;
    public static final int sourceIcon = 85;
    public static final int sourceName = 86;
    public static final int subtitle = 88;
    public static final int subtitleText = 89;
    public static final int title = 93;
    public static final int titleText = 95;
    public static final int viewModel = 98;
    public static final int visible = 100;
    public static final int visibleFlag = 101;
    public static final int volume = 102;
}
