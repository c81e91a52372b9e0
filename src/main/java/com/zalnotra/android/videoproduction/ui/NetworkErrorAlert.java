/*
 * Supplies VideoCommonDialog with the upload network-error title and message, plus cancel and
 * continue button texts.
 */
package com.zalnotra.android.videoproduction.ui;

import com.zalnotra.android.videoproduction.R;

public class NetworkErrorAlert extends VideoCommonDialog {
    @Override
    protected DialogModel getDialogModel() {
        return DialogModel.create(R.string.vp_upload_net_error_title, R.string.vp_upload_error_network,
                R.string.vp_cancel, R.string.vp_continue);
    }
}
