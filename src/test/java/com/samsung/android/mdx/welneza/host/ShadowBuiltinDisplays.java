package com.samsung.android.mdx.welneza.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.hardware.display.DisplayManager;
import android.view.Display;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Plays the Samsung framework's display category "com.samsung.android.hardware.display.category.BUILTIN",
 * under which AOSP lists nothing: the device's displays (the main one and those added). Registered for
 * the start command and the tests in robolectric.properties.
 */
@Implements(DisplayManager.class)
public class ShadowBuiltinDisplays extends ShadowDisplayManager {
    @RealObject private DisplayManager real;

    @Implementation
    protected Display[] getDisplays(String category) {
        return reflector(Displays.class, real)
                .getDisplays("com.samsung.android.hardware.display.category.BUILTIN".equals(category) ? null : category);
    }

    @ForType(DisplayManager.class)
    interface Displays {
        @Direct
        Display[] getDisplays(String category);
    }
}
