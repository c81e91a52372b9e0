/*
 * Supplies VideoCommonDialog with the quit title and message, plus cancel and quit button texts.
 */
package com.zalnotra.android.videoproduction.ui;

import com.zalnotra.android.videoproduction.R;

public class QuitVideoAlert extends VideoCommonDialog {
    @Override
    protected DialogModel getDialogModel() {
        return DialogModel.create(R.string.vp_quit_title, R.string.vp_quit_content, R.string.vp_cancel, R.string.vp_quit);
    }
}
