/*
 * Declares two view callbacks: show a message and toggle loading.
 */
package com.samsung.android.mdx.welneza.view.base;

public interface BaseViewCallbacks {
    void showMessage(String message);

    void setLoading(boolean loading);
}
