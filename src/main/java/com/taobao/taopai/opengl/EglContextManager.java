/*
 * Owns a fixed number of EGL context slots on one display, each with an optional default surface.
 * makeContext(0, ...) must run first: it fixes the config and creates context 0, then the other
 * contexts sharing its objects. It adds 1x1 pbuffer default surfaces only when a surfaceless
 * makeCurrent fails. Afterwards makeCurrent binds a slot to a window surface or to its default
 * surface, present swaps, and destroyContext clears a slot.
 */
package com.taobao.taopai.opengl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import android.taobao.windvane.cache.CacheUtils2;

public final
class EglContextManager extends ContextManager
{
    final EGLDisplay display;

    private EGLConfig config;
    private final EGLContext[] contexts;
    private final EGLSurface[] surfaces;
    /**
     * Holds 1 when the display lists EGL_ANDROID_presentation_time, otherwise 0; present tests bit
     * 1.
     */
    private final int presentationSupported;

    private final int contextCount;

    EglContextManager(EGLDisplay display, int contextCount)
    {
        this.display = display;
        this.contextCount = contextCount;

        contexts = new EGLContext[contextCount];
        surfaces = new EGLSurface[contextCount];

        // Slots start at the EGL sentinels, which destroyContext checks before destroying a
        // surface.
        for (int i = 0; i < contextCount; ++i)
        {
            contexts[i] = EGL14.EGL_NO_CONTEXT;
            surfaces[i] = EGL14.EGL_NO_SURFACE;
        }

        final String extensions = EGL14.eglQueryString(display, EGL14.EGL_EXTENSIONS);

        presentationSupported = extensions.contains("EGL_ANDROID_presentation_time") ? 1 : 0;
    }

    @Override
    final
    boolean present(RenderOutput target)
    {
        // Class.cast throws ClassCastException for any output that is not an EglSurfaceOutput.
        final EglSurfaceOutput ro = EglSurfaceOutput.class.cast(target);
        final EGLSurface surface = ro.getSurface();
        final long timestamp = ro.getTimestamp();

        if ((presentationSupported & 1) > 0)
        {
            // Long.MIN_VALUE means no timestamp, so no presentation time is set for this frame.
            if (Long.MIN_VALUE != timestamp)
            {
                if (!EGLExt.eglPresentationTimeANDROID(display, surface, timestamp))
                {
                    String.format("failed to set timestamp: 0x%x", EGL14.eglGetError());
                }
            }
        }

        // Restores framebuffer 0, which draws to the current EGL surface, before the swap.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        if (EGL14.eglSwapBuffers(display, surface))
        {
            return true;
        }
        else
        {
            String.format("eglSwapBuffers failed: 0x%x", EGL14.eglGetError());
            return false;
        }
    }

    @Override
    final
    int makeContext(int contextIndex, Object target) throws Exception
    {
        if (0 == contextIndex)
        {
            // The target is either a ready EGLConfig or an EglConfigChooser; null fails with a
            // NullPointerException in the chooser call, and any other type fails with
            // ClassCastException.
            if (target instanceof EGLConfig)
            {
                config = EGLConfig.class.cast(target);
            }
            else
            {
                config = EglConfigChooser.class.cast(target).chooseConfig(display);
            }

            // let's make default context;
            int version = 0;
            {
                final int[] renderableType = new int[1];
                if (!EGL14.eglGetConfigAttrib(display, config, EGL14.EGL_RENDERABLE_TYPE, renderableType, 0))
                {
                    throw new EGLException();
                }
                // A config that can render ES3 gets a version 3 context, otherwise version 2;
                // every shared context uses the same version, and that version is returned.
                if ((renderableType[0] & EGLExt.EGL_OPENGL_ES3_BIT_KHR) > 0)
                {
                    version = 3;
                }
                else
                {
                    version = 2;
                }
                String.format("creating a v%d context", version);
            }

            contexts[0] = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, version, EGL14.EGL_NONE}, 0);

            if (EGL14.EGL_NO_CONTEXT == contexts[0])
            {
                throw new EGLException();
            }

            // fall back to 1x1 pbuffer surfaces when surfaceless contexts are not supported
            if (!EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, contexts[0]))
            {
                // Example: with contextCount 3 and no surfaceless support, slots 0-2 each get a
                // 1x1 pbuffer, and only slot 0 is made current here.
                surfaces[0] = EGL14.eglCreatePbufferSurface(display, config, new int[] {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);

                if (EGL14.EGL_NO_SURFACE == surfaces[0])
                {
                    throw new EGLException();
                }

                if (!EGL14.eglMakeCurrent(display, surfaces[0], surfaces[0], contexts[0]))
                {
                    throw new EGLException();
                }

                for (int i = 1; i < contextCount; ++i)
                {
                    surfaces[i] = EGL14.eglCreatePbufferSurface(display, config, new int[] {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);

                    if (EGL14.EGL_NO_SURFACE == surfaces[i])
                    {
                        throw new EGLException();
                    }
                }
            }

            // the other contexts share with the first one
            for (int i = 1; i < contextCount; ++i)
            {
                // Sharing with contexts[0] lets every slot see the same textures, buffers and
                // programs.
                contexts[i] = EGL14.eglCreateContext(display, config, contexts[0], new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, version, EGL14.EGL_NONE}, 0);
                if (EGL14.EGL_NO_CONTEXT == contexts[i])
                {
                    throw new EGLException();
                }
            }
            // Context 0 stays current on the calling thread after creation.
            return version;
        }
        else
        {
            // Binds the slot to its default surface, which is EGL_NO_SURFACE when surfaceless
            // contexts were used; returns 0 because no context is created.
            if (!EGL14.eglMakeCurrent(display, surfaces[contextIndex], surfaces[contextIndex], contexts[contextIndex]))
            {
                throw new EGLException();
            }

            return 0;
        }
    }

    @Override
    final
    boolean makeCurrent(int contextIndex, RenderOutput target)
    {
        boolean swappable = false;

        // Class.cast lets null through, and null selects the slot's default surface below.
        final EglSurfaceOutput ro = EglSurfaceOutput.class.cast(target);
        final EGLContext handle = contexts[contextIndex];

        if (null == ro)
        {
            // fall back to the default target
            swappable = EGL14.eglMakeCurrent(display, surfaces[contextIndex], surfaces[contextIndex], handle);

            if (!swappable)
            {
                String.format("failed to switch to the default surface: %d", EGL14.eglGetError());
            }
        }
        else
        {
            swappable = EGL14.eglMakeCurrent(display, ro.getSurface(), ro.getSurface(), handle);

            if (!swappable)
            {
                EGL14.eglGetError();
            }
        }

        return swappable;
    }

    @Override
    final
    EglSurfaceOutput createSurface(Object nativeWindow)
    {
        // Needs the config chosen in makeContext(0), so the window surface matches the contexts it
        // is made current with.
        final EGLSurface eglSurface = EGL14.eglCreateWindowSurface(display, config, nativeWindow, new int[] {EGL14.EGL_NONE}, 0);

        // On failure the error is only reported, and the returned output wraps EGL_NO_SURFACE.
        if (EGL14.EGL_NO_SURFACE == eglSurface)
        {
            CacheUtils2.createTracker().report(new EGLException("eglCreateWindowSurface"));
        }

        return new EglSurfaceOutput(this, eglSurface);
    }

    @Override
    final
    void destroyContext(int contextIndex)
    {
        // release the current context
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);

        // remove the default surface
        if (EGL14.EGL_NO_SURFACE != surfaces[contextIndex])
        {
            // The unbind above leaves neither this surface nor the context current on this thread,
            // since EGL defers destroying current objects; window surfaces from createSurface are
            // not tracked here.
            EGL14.eglDestroySurface(display, surfaces[contextIndex]);
            surfaces[contextIndex] = EGL14.EGL_NO_SURFACE;
        }

        // remove render context
        EGL14.eglDestroyContext(display, contexts[contextIndex]);
        contexts[contextIndex] = EGL14.EGL_NO_CONTEXT;
    }

    final int getContextCount()
    {
        return contextCount;
    }
}
