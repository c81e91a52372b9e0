package com.zalnotra.android.rocket.view;

/**
 * A page of the Rocket container that the hosting activity asks first on a back press.
 */
public interface RocketViewListener extends BackPressController {
}
