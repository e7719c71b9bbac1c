// Stands in for Samsung's com.samsung.android.view.SemWindowManager (window manager extras): the
// screenshot is taken from the display content the host gives with setScreenContent (the start
// command or a test); with none given, as when capture is not allowed, there is no screenshot.
package com.samsung.android.view;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class SemWindowManager {
    private static final SemWindowManager INSTANCE = new SemWindowManager();

    private volatile Bitmap mScreenContent;

    public static SemWindowManager getInstance() {
        return INSTANCE;
    }

    /** What the display shows; null for nothing capturable. */
    public void setScreenContent(Bitmap screenContent) {
        mScreenContent = screenContent;
    }

    /**
     * The crop (the whole display for an empty one) of the display content, scaled to width x
     * height (the crop's own size for 0); null without content.
     */
    public Bitmap screenshot(int displayId, int maxLayer, boolean useIdentityTransform, Rect crop,
            int width, int height, boolean rotate) {
        Bitmap screen = mScreenContent;
        if (screen == null) {
            return null;
        }
        Rect area = crop == null || crop.isEmpty()
                ? new Rect(0, 0, screen.getWidth(), screen.getHeight()) : crop;
        Bitmap cropped = Bitmap.createBitmap(screen, area.left, area.top, area.width(), area.height());
        return Bitmap.createScaledBitmap(cropped, width > 0 ? width : area.width(),
                height > 0 ? height : area.height(), true);
    }
}
