/*
 * Declares int property ids as static constants, sorted by name. Some are fixed numbers, others
 * are copied from the bindings' id classes, so a listener comparing ids sees the same value for
 * those names.
 */
package app.ids;

import com.samsung.android.mdx.welneza.view.BindingIds;

/**
 * Property ids MediaItem notifies its bindings with, in the numbering of the bindings' own ids
 * (com.samsung.android.mdx.welneza.view.BR); a name the bindings read is taken from there.
 */
public final class BR {
    /**
     * A literal id has to match the number the bindings use for the same name by hand. Unlike the
     * copied ids, it does not follow a change made there.
     */
    public static final int artist = 5;
    public static final int colorScheme = com.samsung.android.mdx.welneza.view.BR.colorScheme;
    public static final int contentTitle = 11;
    public static final int cpDisplayName = 14;
    public static final int cpIcon = 15;
    public static final int currentPosition = com.samsung.android.mdx.welneza.view.BR.currentPosition;
    public static final int deviceIcon = 18;
    public static final int deviceName = 19;
    /**
     * Ids 30 to 35 run in the alphabetical order of these names, and each must stay distinct from
     * every other id here.
     */
    public static final int hasFlag16 = 30;
    public static final int hasFlag256 = 31;
    public static final int hasFlag32 = 32;
    public static final int hasFlag518 = 33;
    public static final int hasFlag64 = 34;
    public static final int hasFlag8 = 35;
    public static final int icon = com.samsung.android.mdx.welneza.view.BR.icon;
    public static final int inProgress = 39;
    public static final int locked = 55;
    /**
     * mediaState and uiState are copied from BindingIds rather than from the view BR class.
     */
    public static final int mediaState = BindingIds.mediaState;
    public static final int playbackState = com.samsung.android.mdx.welneza.view.BR.playbackState;
    public static final int position = com.samsung.android.mdx.welneza.view.BR.position;
    public static final int primaryAction = com.samsung.android.mdx.welneza.view.BR.primaryAction;
    public static final int secondaryAction = com.samsung.android.mdx.welneza.view.BR.secondaryAction;
    /**
     * This literal is distinct from the copied colorScheme id, so a change notified under one id
     * does not match the other.
     */
    public static final int themeColorScheme = 92;
    public static final int uiState = BindingIds.uiState;
}
