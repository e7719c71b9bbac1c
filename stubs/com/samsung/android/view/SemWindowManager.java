// Stands in for Samsung's com.samsung.android.view.SemWindowManager (window manager extras): the
// screenshot is taken from the display content the host gives with setScreenContent (the start
// command or a test); with none given, as when capture is not allowed, there is no screenshot. The
// fold state is held here too: setFolded() changes it and tells every fold-state listener.
package com.samsung.android.view;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SemWindowManager {
    private static final SemWindowManager INSTANCE = new SemWindowManager();

    private volatile Bitmap mScreenContent;
    private final List<FoldStateListener> mFoldStateListeners = new CopyOnWriteArrayList<>();
    private boolean mFolded;

    public interface FoldStateListener {
        void onFoldStateChanged(boolean folded);

        void onTableModeChanged(boolean tableModeEnabled);
    }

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

    /** As on a device, a new listener is told the current state at once. */
    public void registerFoldStateListener(FoldStateListener listener, Handler handler) {
        mFoldStateListeners.add(listener);
        listener.onFoldStateChanged(mFolded);
    }

    public void unregisterFoldStateListener(FoldStateListener listener) {
        mFoldStateListeners.remove(listener);
    }

    public void setFolded(boolean folded) {
        mFolded = folded;
        for (FoldStateListener listener : mFoldStateListeners) {
            listener.onFoldStateChanged(folded);
        }
    }
}
