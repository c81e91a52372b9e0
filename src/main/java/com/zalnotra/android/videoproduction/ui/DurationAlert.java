package com.zalnotra.android.videoproduction.ui;

import com.zalnotra.android.videoproduction.R;

public class DurationAlert extends VideoCommonDialog {
    @Override
    protected DialogModel getDialogModel() {
        // The album passes the video's duration: under its 3 s minimum the video is too short,
        // otherwise it is over the 5 min maximum. Passing 0 for the negative button text leaves
        // only the okay button.
        if (getArguments() != null && getArguments().getLong("duration") < 3000L) {
            return DialogModel.create(R.string.vp_duration_short_alert_title, R.string.vp_duration_short_alert_content,
                    0, R.string.vp_okay);
        }
        return DialogModel.create(R.string.vp_duration_alert_title, R.string.vp_duration_alert_content,
                0, R.string.vp_okay);
    }
}
