package com.taobao.taopai.opengl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Contexts are addressed by index; index 0 owns creation of all the others.
 */
public abstract
class ContextManager
{
    /**
     * Creates all contexts when the index is 0,
     * otherwise makes the context at the index current.
     *
     * @return the client version of the created contexts, or 0.
     */
    abstract
    int makeContext(int ancestorIndex, @Nullable Object target) throws Exception;

    /**
     * @return if the swap successfully executed.
     */
    abstract
    boolean present(RenderOutput target);

    /**
     * Returns false when the context could not be made current on the target.
     */
    abstract
    boolean makeCurrent(int contextIndex, RenderOutput target);

    abstract
    void destroyContext(int index);

    @NonNull
    abstract
    EglSurfaceOutput createSurface(Object nativeWindow);
}
