package com.samsung.android.mdx.welneza.view;

/**
 * Ids of the bound properties and variables. One numbering serves every such holder of the app
 * (BR, BindingIds, binding.PropertyIds, app.ids.BR, MediaDialogContract.state), so a name has the
 * same id in each: _all (and all) is 0, the id BaseObservable sends for a change of the whole
 * object; the names of all those holders together follow in alphabetical order from 1. A name that
 * is also in BR is read from there; itemEnabled and itemImage are the device's enabled and item,
 * itemInfo and itemState the output row's audioOutput and settings.
 */
public final class BindingIds {
    public static final int _all = BR._all;
    public static final int all = BR._all;
    public static final int active = 2;
    public static final int adapter = 3;
    public static final int audioOutputItem = 7;
    public static final int checked = BR.checked;
    public static final int connected = 10;
    public static final int count = 13;
    public static final int earProtectOn = 21;
    public static final int enabled = BR.enabled;
    public static final int enabledFlag = 23;
    public static final int enabledState = 24;
    public static final int expanded = BR.expanded;
    public static final int icon = BR.icon;
    public static final int isVisible = 40;
    public static final int item = BR.item;
    public static final int itemEnabled = BR.enabled;
    public static final int itemImage = BR.item;
    public static final int itemInfo = BR.audioOutput;
    public static final int itemState = BR.settings;
    public static final int label = BR.label;
    public static final int labelWeight = 48;
    public static final int level = BR.level;
    public static final int list = 51;
    public static final int listener = BR.listener;
    public static final int loading = BR.loading;
    public static final int media = 57;
    public static final int mediaPresentation = 60;
    public static final int mediaState = 61;
    public static final int model = 62;
    public static final int navigationContentDescription = 67;
    public static final int navigationTint = 68;
    public static final int output = BR.output;
    public static final int pageTitle = 70;
    public static final int profile = 77;
    public static final int selected = BR.selected;
    public static final int shown = 83;
    public static final int sizeValue = 84;
    public static final int subtitle = BR.subtitle;
    public static final int tabs = 90;
    public static final int textValue = 91;
    public static final int title = BR.title;
    public static final int titleField = 94;
    public static final int uiState = 97;
    public static final int viewModel = BR.viewModel;
    public static final int viewModelFlag = 99;
    public static final int visible = BR.visible;
    public static final int weight = 103;
}
