package com.zalnotra.android.videoproduction.biz.kol;

import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.ui.VideoCommonDialog;

/** Asks before the video is removed from the post. */
public class DeleteVideoAlert extends VideoCommonDialog {
    @Override
    protected DialogModel getDialogModel() {
        // Title, message, then the two buttons: cancel first, delete second.
        return DialogModel.create(R.string.vp_delete_video_title, R.string.vp_delete_video_content, R.string.vp_cancel, R.string.vp_delete);
    }
}
