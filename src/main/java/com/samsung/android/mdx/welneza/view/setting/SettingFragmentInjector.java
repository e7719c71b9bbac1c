package com.samsung.android.mdx.welneza.view.setting;

/**
 * Implemented by the Hilt component. Hilt_SettingFragment casts generatedComponent() to this type to
 * inject SettingFragment.
 */
public interface SettingFragmentInjector {

    void injectSettingFragment(SettingFragment settingFragment);

}
