/*
 * A singleton release listener that takes the Texture out of a released AtomicRefCounted and
 * closes it, deleting its GL name on the releasing thread.
 */
package com.taobao.taopai.opengl;

import com.taobao.taopai.ref.AtomicRefCounted;

final class TextureReleaser implements AtomicRefCounted.ReleaseListener {
    static final AtomicRefCounted.ReleaseListener INSTANCE = new TextureReleaser();

    private TextureReleaser() {
    }

    @Override
    public final void onRelease(AtomicRefCounted resource, int flags) {
        AtomicRefCounted.ReleaseListener<Texture> releaser = Texture.RELEASER;

        // The resource must hold a Texture; anything else throws ClassCastException on this cast.
        Texture texture = (Texture) resource.get();
        texture.close();
    }

}
