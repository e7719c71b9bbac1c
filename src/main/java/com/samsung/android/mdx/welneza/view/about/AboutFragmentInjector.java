/*
 * Declares one hook that receives an AboutPageFragment for injection.
 */
package com.samsung.android.mdx.welneza.view.about;

public interface AboutFragmentInjector {

    void injectAboutPageFragment(AboutPageFragment aboutPageFragment);

}
