/*
 * Static helpers that apply common Drawable operations (theming, tinting, hotspots, alpha,
 * auto-mirroring, layout direction and inflation) by handing each call straight to the matching
 * Drawable method. Most outer methods delegate to one of three nested holder classes, which make
 * the actual call. clearColorFilter and jumpToCurrentState call the drawable directly. No state is
 * kept and no call order is required.
 */
package drawable.compat;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;

import androidx.core.graphics.drawable.WrappedDrawable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A null drawable makes every method here except unwrap and wrap throw NullPointerException. Given
 * null, unwrap and wrap return null, since instanceof is false for null.
 */
public abstract class DrawableCompat {
    /**
     * Goes through ThemeTintApi.applyTheme, which calls Drawable.applyTheme with the same theme.
     * canApplyTheme below reports what the drawable says about taking a theme.
     */
    public static void applyTheme(Drawable drawable, Resources.Theme theme) {
        ThemeTintApi.applyTheme(drawable, theme);
    }

    public static boolean canApplyTheme(Drawable drawable) {
        return ThemeTintApi.canApplyTheme(drawable);
    }

    public static void clearColorFilter(Drawable drawable) {
        drawable.clearColorFilter();
    }

    public static int getAlpha(Drawable drawable) {
        return AutoMirrorApi.getAlpha(drawable);
    }

    public static ColorFilter getColorFilter(Drawable drawable) {
        return ThemeTintApi.getColorFilter(drawable);
    }

    public static int getLayoutDirection(Drawable drawable) {
        return LayoutDirectionApi.getLayoutDirection(drawable);
    }

    /**
     * IOException and XmlPullParserException from Drawable.inflate pass through both layers
     * unchanged to the caller.
     */
    public static void inflate(Drawable drawable, Resources resources, XmlPullParser xmlPullParser, AttributeSet attributeSet, Resources.Theme theme) throws IOException, XmlPullParserException {
        ThemeTintApi.inflate(drawable, resources, xmlPullParser, attributeSet, theme);
    }

    public static boolean isAutoMirrored(Drawable drawable) {
        return AutoMirrorApi.isAutoMirrored(drawable);
    }

    public static void jumpToCurrentState(Drawable drawable) {
        drawable.jumpToCurrentState();
    }

    public static void setAutoMirrored(Drawable drawable, boolean autoMirrored) {
        AutoMirrorApi.setAutoMirrored(drawable, autoMirrored);
    }

    public static void setHotspot(Drawable drawable, float x, float y) {
        ThemeTintApi.setHotspot(drawable, x, y);
    }

    public static void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom) {
        ThemeTintApi.setHotspotBounds(drawable, left, top, right, bottom);
    }

    /**
     * Passes back the boolean that Drawable.setLayoutDirection returns, without reading or
     * changing it.
     */
    public static boolean setLayoutDirection(Drawable drawable, int layoutDirection) {
        return LayoutDirectionApi.setLayoutDirection(drawable, layoutDirection);
    }

    /**
     * A single int tint goes to Drawable.setTint. setTintList and setTintMode below forward a
     * colour list and a blend mode through the same holder class.
     */
    public static void setTint(Drawable drawable, int tint) {
        ThemeTintApi.setTint(drawable, tint);
    }

    public static void setTintList(Drawable drawable, ColorStateList colorStateList) {
        ThemeTintApi.setTintList(drawable, colorStateList);
    }

    public static void setTintMode(Drawable drawable, PorterDuff.Mode mode) {
        ThemeTintApi.setTintMode(drawable, mode);
    }

    /**
     * Only a WrappedDrawable is unwrapped, and only one level. Any other drawable is returned as
     * is.
     */
    public static Drawable unwrap(Drawable drawable) {
        return drawable instanceof WrappedDrawable ? ((WrappedDrawable)drawable).getWrappedDrawable() : drawable;
    }

    /**
     * Returns the very instance passed in. Traced with unwrap: for a plain drawable d,
     * unwrap(wrap(d)) is d. If d is a WrappedDrawable holding drawable e, unwrap(wrap(d)) is e,
     * one level down.
     */
    public static Drawable wrap(Drawable drawable) {
        return drawable;
    }

    /**
     * Holds getAlpha and the auto-mirror getter and setter used above, plus getChild and
     * getDrawable. Each is a single direct call on its argument with no checks.
     */
    public abstract static class AutoMirrorApi {
        public static int getAlpha(Drawable drawable) {
            return drawable.getAlpha();
        }

        public static Drawable getChild(DrawableContainer.DrawableContainerState drawableContainerState, int index) {
            return drawableContainerState.getChild(index);
        }

        public static Drawable getDrawable(InsetDrawable insetDrawable) {
            return insetDrawable.getDrawable();
        }

        public static boolean isAutoMirrored(Drawable drawable) {
            return drawable.isAutoMirrored();
        }

        public static void setAutoMirrored(Drawable drawable, boolean autoMirrored) {
            drawable.setAutoMirrored(autoMirrored);
        }
    }

    /**
     * Each of its nine methods makes one call on the drawable and returns that call's result, if
     * any. The outer class calls all nine.
     */
    public abstract static class ThemeTintApi {
        public static void applyTheme(Drawable drawable, Resources.Theme theme) {
            drawable.applyTheme(theme);
        }

        public static boolean canApplyTheme(Drawable drawable) {
            return drawable.canApplyTheme();
        }

        public static ColorFilter getColorFilter(Drawable drawable) {
            return drawable.getColorFilter();
        }

        public static void inflate(Drawable drawable, Resources resources, XmlPullParser xmlPullParser, AttributeSet attributeSet, Resources.Theme theme) throws XmlPullParserException, IOException {
            drawable.inflate(resources, xmlPullParser, attributeSet, theme);
        }

        public static void setHotspot(Drawable drawable, float x, float y) {
            drawable.setHotspot(x, y);
        }

        public static void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom) {
            drawable.setHotspotBounds(left, top, right, bottom);
        }

        public static void setTint(Drawable drawable, int tint) {
            drawable.setTint(tint);
        }

        public static void setTintList(Drawable drawable, ColorStateList colorStateList) {
            drawable.setTintList(colorStateList);
        }

        public static void setTintMode(Drawable drawable, PorterDuff.Mode mode) {
            drawable.setTintMode(mode);
        }
    }

    public abstract static class LayoutDirectionApi {
        public static int getLayoutDirection(Drawable drawable) {
            return drawable.getLayoutDirection();
        }

        public static boolean setLayoutDirection(Drawable drawable, int layoutDirection) {
            return drawable.setLayoutDirection(layoutDirection);
        }
    }
}
