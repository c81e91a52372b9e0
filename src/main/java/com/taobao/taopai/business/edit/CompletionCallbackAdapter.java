/*
 * Forwards the video player's completion event to the owning compositing player, which then
 * rewinds the audio and the compositor's frame timestamp.
 */
package com.taobao.taopai.business.edit;

import com.taobao.taopai.media.MediaPlayer2;

final class CompletionCallbackAdapter implements MediaPlayer2.OnCompletionCallback {

    private final DefaultCompositingPlayer owner;

    CompletionCallbackAdapter(DefaultCompositingPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer2 mp) {
        owner.restartOnCompletion();
    }
}
