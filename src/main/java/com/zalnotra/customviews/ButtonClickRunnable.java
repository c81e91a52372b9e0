/*
 * Runs a posted click on an IconEditText's right-side button: it plays the standard click sound,
 * then calls the view's button listener.
 */
package com.zalnotra.customviews;

import android.view.SoundEffectConstants;

final class ButtonClickRunnable implements Runnable {

    final IconEditText view;

    ButtonClickRunnable(final IconEditText view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.playSoundEffect(SoundEffectConstants.CLICK);
        this.view.buttonClickListener.onClick(this.view);
    }
}
