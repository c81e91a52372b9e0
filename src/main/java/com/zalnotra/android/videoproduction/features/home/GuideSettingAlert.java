/*
 * Supplies VideoCommonDialog with four string resources: the record tip title and description, a
 * cancel label and a settings label.
 */
package com.zalnotra.android.videoproduction.features.home;

import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.ui.VideoCommonDialog;

public class GuideSettingAlert extends VideoCommonDialog {
    @Override
    protected DialogModel getDialogModel() {
        return DialogModel.create(
                R.string.laz_video_production_android_recordtip_title,
                R.string.laz_video_production_android_recordtip_dsp,
                R.string.vp_cancel,
                R.string.laz_video_production_settings
        );
    }
}
