/*
 * Marker type with no members; SettingPresenterImpl implements it and SettingFragment holds it.
 */
package com.zalnotra.settings.setting.presenter;

public interface SettingPresenter {
}
