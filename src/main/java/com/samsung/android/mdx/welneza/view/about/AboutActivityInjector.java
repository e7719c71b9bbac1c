/*
 * Declares one hook that receives an AboutPageActivity for injection.
 */
package com.samsung.android.mdx.welneza.view.about;

public interface AboutActivityInjector {

    void injectAboutPageActivity(AboutPageActivity aboutPageActivity);

}
