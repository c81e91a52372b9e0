/*
 * Declares an empty interface that has no methods or constants.
 */
package com.zalnotra.settings.setting.view;

public interface SettingViewBase {
}
