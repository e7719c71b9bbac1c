package binding;

import com.samsung.android.mdx.welneza.view.BR;

/**
 * Property ids the device rows (ObservableDevice and its subclasses) notify their bindings with;
 * all is the whole object. The bindings' own ids (BR), type in their numbering.
 */
public final class PropertyIds {
    public static final int all = BR._all;
    public static final int enabled = BR.enabled;
    public static final int item = BR.item;
    public static final int label = BR.label;
    public static final int level = BR.level;
    public static final int maxValue = BR.maxValue;
    public static final int selected = BR.selected;
    public static final int subtitle = BR.subtitle;
    public static final int type = 96;
    public static final int visible = BR.visible;
    public static final int volume = BR.volume;
}
