package com.zalnotra.android.videoproduction.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zalnotra.android.videoproduction.model.VideoParams;
import com.zalnotra.android.videoproduction.model.VideoParamsHelper;

/**
 * Base of the video-production screens (camera, album, clip, cover, upload, player). Each screen
 * names its UT page and spm b-part; the rest of the page behaviour comes from {@link LazActivity}.
 */
public abstract class BaseVPActivity extends LazActivity {

    /** The spm a-part of the video-production pages. */
    public static final String SPM_A = "a211g0";

    /** The flow's parameters: passed on by the previous screen, else read from the deep link. */
    protected VideoParams videoParams;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Parameters passed on by the previous screen win; only when the intent has none are they
        // built from the deep link.
        videoParams = VideoParamsHelper.parseFromIntent(getIntent());
        if (videoParams == null) {
            videoParams = VideoParamsHelper.createFromIntent(getIntent());
        }
        // Set before super.onCreate, so anything it calls already finds videoParams.
        super.onCreate(savedInstanceState);
    }

    /** An intent to the next screen of the flow, carrying this flow's parameters. */
    protected Intent createIntentWithVideoParams(Class<?> target) {
        Intent intent = new Intent(this, target);
        VideoParamsHelper.setVideoParamsToIntent(intent, videoParams);
        return intent;
    }

    protected void onShowLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // A dialog shown on a finishing activity can fail for lack of a window, so it is skipped
        // then. The dialog is built once and reused.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    protected void onDismissLoading() {
        // May be called when no dialog was ever shown or it is already gone.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
