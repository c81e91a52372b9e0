/*
 * Alert for a lost Wi-Fi connection during upload; it offers cancel and try-again buttons.
 */
package com.zalnotra.android.videoproduction.ui;

import com.zalnotra.android.videoproduction.R;

public class WifiDisconnectAlert extends VideoCommonDialog {

    @Override
    protected DialogModel getDialogModel() {
        return new DialogModel(R.string.vp_upload_wifi_disconnect_title, R.string.vp_upload_wifi_disconnect_content, R.string.vp_cancel, R.string.vp_try_again);
    }
}
