/*
 * Declares a showing check, a close call, and state restore from a Bundle.
 */
package com.samsung.android.mdx.welneza.service.window;

import android.os.Bundle;

public interface WindowController {
    boolean isShowing();

    void close();

    void restoreState(Bundle bundle);
}
