/*
 * Alert shown for uploading without Wi-Fi; it offers cancel and accept buttons.
 */
package com.zalnotra.android.videoproduction.ui;

import com.zalnotra.android.videoproduction.R;

public class UploadWithoutWifiAlert extends VideoCommonDialog {

    @Override
    protected DialogModel getDialogModel() {
        return new DialogModel(R.string.vp_with_wifi_title, R.string.vp_with_wifi_content, R.string.vp_cancel, R.string.str_accept);
    }
}
