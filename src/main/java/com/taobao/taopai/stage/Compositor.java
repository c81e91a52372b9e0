/*
 * Declares what a compositor offers: close without a checked exception, pause and resume hooks,
 * two deprecated accessors, and a typed lookup of extensions by class.
 */
package com.taobao.taopai.stage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.business.session.Composition0;
import com.taobao.tixel.api.stage.Extension;

import java.io.Closeable;

public interface Compositor extends Closeable {
    /**
     * Redeclared without IOException, so callers can close a compositor without a try/catch.
     */
    @Override
    public void close();

    @Deprecated
    public Composition0 getComposition();

    public void onPause();
    public void onResume();

    @Deprecated
    public void setVideoTransform(int width, int height, int rotation, boolean mirror, float[] matrix);

    /**
     * Java equivalent of QueryInterface()
     */
    @Nullable
    public <T extends Extension> T getExtension(@NonNull Class<T> klass);
}
