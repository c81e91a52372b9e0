/*
 * Marker type joining settings page views to the back-stack view contract.
 */
package com.zalnotra.settings.view;

import com.zalnotra.core.backstack.view.BackStackView;

public interface SettingPageView extends BackStackView {
}
