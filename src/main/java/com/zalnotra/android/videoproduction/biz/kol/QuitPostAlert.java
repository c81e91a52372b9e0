package com.zalnotra.android.videoproduction.biz.kol;

import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.ui.VideoCommonDialog;

/** Asks before the user leaves a post that is not submitted. */
public class QuitPostAlert extends VideoCommonDialog {
    @Override
    protected DialogModel getDialogModel() {
        // Title, message, then the two buttons: cancel first, quit second.
        return DialogModel.create(R.string.vp_quit_post_title, R.string.vp_quit_post_content, R.string.vp_cancel, R.string.vp_quit);
    }
}
