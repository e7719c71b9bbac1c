/*
 * Lets the root component set members on the application during its onCreate.
 */
package com.samsung.android.mdx.welneza;

public interface ApplicationInjector {
    void injectApplication(WelnezaApplication application);
}
