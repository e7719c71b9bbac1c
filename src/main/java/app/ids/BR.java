package app.ids;

/**
 * Property ids MediaItem notifies its bindings with.
 */
public final class BR {
    public static final int artist = 1;
    public static final int colorScheme = 2;
    public static final int contentTitle = 3;
    public static final int cpDisplayName = 4;
    public static final int cpIcon = 5;
    public static final int currentPosition = 6;
    public static final int deviceIcon = 7;
    public static final int deviceName = 8;
    public static final int hasFlag16 = 9;
    public static final int hasFlag256 = 10;
    public static final int hasFlag32 = 11;
    public static final int hasFlag518 = 12;
    public static final int hasFlag64 = 13;
    public static final int hasFlag8 = 14;
    public static final int icon = 15;
    public static final int inProgress = 16;
    public static final int locked = 17;
    public static final int mediaState = 18;
    public static final int playbackState = 19;
    public static final int primaryAction = 20;
    public static final int secondaryAction = 21;
    public static final int themeColorScheme = 22;
    public static final int uiState = 23;
}
