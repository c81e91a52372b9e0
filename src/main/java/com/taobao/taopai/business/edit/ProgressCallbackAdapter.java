/*
 * Forwards each progress update from the video player to the owning compositing player, which
 * reports it and stamps the next frame's timestamp.
 */
package com.taobao.taopai.business.edit;

import com.taobao.taopai.media.MediaPlayer2;

final class ProgressCallbackAdapter implements MediaPlayer2.OnProgressCalback {

    private final DefaultCompositingPlayer owner;

    ProgressCallbackAdapter(DefaultCompositingPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(MediaPlayer2 mp, int position) {
        owner.onProgressChanged(position);
    }

}
