/*
 * Declares one hook that receives a MediaFragment for injection.
 */
package com.samsung.android.mdx.welneza.view.media;

public interface MediaFragmentInjector {

    void injectMediaFragment(MediaFragment mediaFragment);

}
