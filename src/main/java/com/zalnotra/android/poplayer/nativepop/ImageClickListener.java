/*
 * Handles taps on the pop image: it navigates to the configured action URL, closes the pop, and
 * then records the click under the big- or little-image event chosen by style.
 */
package com.zalnotra.android.poplayer.nativepop;

import android.view.View;

import com.zalnotra.nav.Dragon;

final class ImageClickListener implements View.OnClickListener {
    final PopImageView owner;
    final String actionUrl;
    final String style;

    ImageClickListener(PopImageView owner, String actionUrl, String style) {
        this.owner = owner;
        this.actionUrl = actionUrl;
        this.style = style;
    }

    @Override
    public void onClick(View view) {
        Dragon.navigate(
                this.owner.getContext(),
                this.actionUrl).start();
        this.owner.close();
        this.owner.trackClickAction(this.style);
    }
}
