// Stands in for Samsung's com.samsung.android.view.SemWindowManager (fold-state listeners). The fold state
// is held here: a test or the start command changes it with setFolded(), which tells every listener.
package com.samsung.android.view;

import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SemWindowManager {
    private static final SemWindowManager INSTANCE = new SemWindowManager();

    private final List<FoldStateListener> listeners = new CopyOnWriteArrayList<>();
    private boolean folded;

    public interface FoldStateListener {
        void onFoldStateChanged(boolean folded);

        void onTableModeChanged(boolean tableModeEnabled);
    }

    public static SemWindowManager getInstance() {
        return INSTANCE;
    }

    /** As on a device, a new listener is told the current state at once. */
    public void registerFoldStateListener(FoldStateListener listener, Handler handler) {
        listeners.add(listener);
        listener.onFoldStateChanged(folded);
    }

    public void unregisterFoldStateListener(FoldStateListener listener) {
        listeners.remove(listener);
    }

    public void setFolded(boolean folded) {
        this.folded = folded;
        for (FoldStateListener listener : listeners) {
            listener.onFoldStateChanged(folded);
        }
    }
}
