/*
 * Discards the details of an audio player state change and asks the owning compositing player to
 * reseek audio to the video position.
 */
package com.taobao.taopai.business.edit;

import com.taobao.taopai.media.MediaPlayer2;

final class StateChangedCallbackAdapter implements MediaPlayer2.OnStateChangedCallback {

    private final DefaultCompositingPlayer owner;

    StateChangedCallbackAdapter(DefaultCompositingPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(MediaPlayer2 mp, int what, int extra) {
        owner.resyncAudio();
    }

}
