package com.samsung.android.mdx.welneza.view.setting;

/**
 * Implemented by the Hilt component. BaseSettingActivity casts generatedComponent() to this type to
 * inject SettingActivity.
 */
public interface SettingActivityInjector {

    void injectSettingActivity(SettingActivity settingActivity);

}
