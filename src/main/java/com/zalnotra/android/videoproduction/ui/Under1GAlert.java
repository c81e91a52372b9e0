/*
 * Alert with a title, content and an okay button; negative id 0 hides the other button.
 */
package com.zalnotra.android.videoproduction.ui;

import com.zalnotra.android.videoproduction.R;

public class Under1GAlert extends VideoCommonDialog {

    @Override
    protected DialogModel getDialogModel() {
        return DialogModel.create(R.string.vp_under_1g_title, R.string.vp_under_1g_content, 0, R.string.vp_okay);
    }
}
