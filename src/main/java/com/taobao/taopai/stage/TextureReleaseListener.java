/*
 * Release callback tied to a TextureImageHost; it takes no action when the shared texture is
 * released.
 */
package com.taobao.taopai.stage;

import com.taobao.taopai.ref.AtomicRefCounted;

final class TextureReleaseListener implements AtomicRefCounted.ReleaseListener {
    private final TextureImageHost owner;

    TextureReleaseListener(final TextureImageHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onRelease(final AtomicRefCounted sender, final int cause) {
        // nothing to do on release
    }
}
