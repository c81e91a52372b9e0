/*
 * Routes a click on a RoundView to its MosaicSizeView to highlight it; any other view type fails
 * the cast.
 */
package com.taobao.android.pissarro.view;

import android.view.View;

final class MosaicSizeClickListener implements View.OnClickListener {

    final MosaicSizeView mosaicSizeView;

    MosaicSizeClickListener(MosaicSizeView colorRadioGroup) {
        this.mosaicSizeView = colorRadioGroup;
    }

    @Override
    public void onClick(View v) {
        mosaicSizeView.setHighLight((RoundView) v);
    }
}
