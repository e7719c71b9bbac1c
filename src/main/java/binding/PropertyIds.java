package binding;

/**
 * Property ids the device rows (ObservableDevice and its subclasses) notify their bindings with;
 * all is the whole object.
 */
public final class PropertyIds {
    public static final int all = 0;
    public static final int enabled = 1;
    public static final int item = 2;
    public static final int label = 3;
    public static final int level = 4;
    public static final int maxValue = 5;
    public static final int selected = 6;
    public static final int subtitle = 7;
    public static final int type = 8;
    public static final int visible = 9;
    public static final int volume = 10;
}
