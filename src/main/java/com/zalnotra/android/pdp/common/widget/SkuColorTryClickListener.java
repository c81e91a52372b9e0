/*
 * Handles taps on the AR try-makeup entry of SkuColorPropertyView; the jump URL is read from the
 * clicked view's tag, which bindArMakeup sets.
 */
package com.zalnotra.android.pdp.common.widget;

import android.view.View;

import com.zalnotra.android.pdp.common.ut.TrackingHelper;
import com.zalnotra.nav.Dragon;

final class SkuColorTryClickListener implements View.OnClickListener {
    final SkuColorPropertyView colorView;

    SkuColorTryClickListener(SkuColorPropertyView view) {
        this.colorView = view;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // With no tag nothing opens, but the tap is still tracked below.
        if (tag != null) {
            String params = TrackingHelper.buildSpm("skupanel", "tap_to_try");
            String url = TrackingHelper.appendSpmToUrl(String.valueOf(tag), params);
            Dragon.fromUrl(colorView.getContext(), url).start();
        }
        TrackingHelper.trackClick("skupanel", "tap_to_try", "tap_to_try");
    }
}
