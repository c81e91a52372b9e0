package com.zalnotra.android.videoproduction.ui;

import com.zalnotra.android.videoproduction.R;

public class DurationAlert extends VideoCommonDialog {
    @Override
    protected DialogModel getDialogModel() {
        // Passing 0 for the negative button text leaves only the okay button.
        return DialogModel.create(R.string.vp_duration_alert_title, R.string.vp_duration_alert_content,
                0, R.string.vp_okay);
    }
}
