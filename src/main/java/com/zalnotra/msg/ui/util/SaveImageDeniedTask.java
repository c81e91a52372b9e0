package com.zalnotra.msg.ui.util;

import android.widget.Toast;

import com.alibaba.motu.tbrest.utils.TbrestHelper;
import com.zaldelio.android.R;

/**
 * Runs when the storage permission is refused: the image is not saved, which the save-failed toast
 * tells.
 */
final class SaveImageDeniedTask implements Runnable {

    @Override
    public void run() {
        // Uses the application context, because this task holds no page context.
        Toast.makeText(TbrestHelper.getApplication2(), TbrestHelper.getApplication2().getResources().getString(R.string.lazada_im_save_failed), Toast.LENGTH_SHORT).show();
    }
}
