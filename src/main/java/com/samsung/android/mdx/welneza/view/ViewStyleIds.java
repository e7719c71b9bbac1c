/*
 * Holds two int id constants, each assigned once in the static initializer when the class loads.
 */
package com.samsung.android.mdx.welneza.view;

public abstract class ViewStyleIds {
    public static final int textAppearanceWelnezaDescription;
    public static final int textAppearanceAppCompatWidgetActionModeTitle;

    static {
        textAppearanceWelnezaDescription = 2131821000;
        textAppearanceAppCompatWidgetActionModeTitle = 2131821209;
    }
}
