/*
 * HiltMediaActivity casts its generated component to this type to inject MediaActivity.
 */
package com.samsung.android.mdx.welneza.view;

public interface MediaActivityInjector {
    void inject(MediaActivity mediaActivity);
}
