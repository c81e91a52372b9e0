/*
 * Click handler for the image pop's close button: each tap closes the owning PopImageView with
 * reason poplayerCloseBtn, using the same lose-reason code as the other image-pop closes.
 */
package com.zalnotra.android.poplayer.nativepop;

import android.view.View;

import com.alibaba.poplayer.track.module.OnePopModule;

final class CloseClickListener implements View.OnClickListener {
    final PopImageView owner;

    CloseClickListener(PopImageView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose, "poplayerCloseBtn", null, null);
    }
}
