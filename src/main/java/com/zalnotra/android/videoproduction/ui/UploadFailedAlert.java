/*
 * Upload failure alert with title and content, plus a back button and an accept button.
 */
package com.zalnotra.android.videoproduction.ui;

import com.zalnotra.android.videoproduction.R;

public class UploadFailedAlert extends VideoCommonDialog {
    @Override
    protected DialogModel getDialogModel() {
        return DialogModel.create(R.string.vp_upload_failed_title, R.string.vp_upload_failed_content, R.string.vp_upload_failed_back, R.string.str_accept);
    }

}
