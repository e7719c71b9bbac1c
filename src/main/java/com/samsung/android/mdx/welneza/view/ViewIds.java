package com.samsung.android.mdx.welneza.view;

import com.samsung.android.mdx.welneza.R;

/**
 * View, menu item and tag ids the screens look up. Some names are a second name for one id: the
 * app bar (app_bar, appBarLayout), the frame that takes the fragments (contentFrame,
 * fragmentContainer), and the action ids an output row reports (actionCheckBox = checkBox,
 * actionDisconnect = iconButton, actionExpander = iconView).
 */
public final class ViewIds {
    public static final int actionCheckBox = R.id.checkBox;
    public static final int actionDisconnect = R.id.iconButton;
    public static final int actionExpander = R.id.iconView;
    public static final int appBarLayout = R.id.appBar;
    public static final int app_bar = R.id.appBar;
    public static final int bottomShadow = R.id.bottomShadow;
    public static final int checkBox = R.id.checkBox;
    public static final int closeButton = R.id.closeButton;
    public static final int collapsing_toolbar = R.id.collapsing_toolbar;
    public static final int contentFrame = R.id.frameLayout;
    public static final int detachListenerTag = R.id.detachListenerTag;
    public static final int divider = R.id.divider;
    public static final int fragmentContainer = R.id.frameLayout;
    public static final int goToCp = R.id.goToCp;
    public static final int iconButton = R.id.iconButton;
    public static final int iconView = R.id.iconView;
    public static final int menu_about = R.id.menu_about;
    public static final int menu_app_info = R.id.menu_app_info;
    public static final int menu_settings = R.id.menu_settings;
    public static final int musicShare = R.id.musicShare;
    public static final int openSourceLicenses = R.id.openSourceLicenses;
    public static final int scroll_view = R.id.scroll_view;
    public static final int toolbar = R.id.toolbar;
    public static final int topShadow = R.id.topShadow;
    public static final int versionText = R.id.versionText;
}
