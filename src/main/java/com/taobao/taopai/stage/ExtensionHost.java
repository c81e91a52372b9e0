/*
 * Abstract services that stage extensions call on: a command queue and context, schedule timing,
 * canvas, render and capture outputs, the source image, a bitmap loader, vision data and a
 * tracker.
 */
package com.taobao.taopai.stage;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.api.media.android.BitmapLoader;

public abstract class ExtensionHost {

    public abstract DefaultCommandQueue getCommandQueue();

    public abstract Context getContext();

    /**
     * DefaultVisionExtension reads this in onStart as the earliest frame time to run detection on.
     */
    public abstract long getScheduleInTimestamp();

    public abstract void setCanvasSize(int width, int height);

    public abstract void setRenderOutput(@Nullable RenderOutput renderOutput, int surfaceWidth, int surfaceHeight);

    /**
     * SurfaceTextureExtension passes the same ScheduleData object on every call, changing its
     * fields in place.
     */
    public abstract boolean submitSchedule(ScheduleData schedule);

    public abstract void setCaptureOutput(TextureOutputLink textureOutput);

    public abstract void setSourceImage(DeviceImageHost sourceImage);

    @NonNull
    public abstract BitmapLoader getBitmapLoader();

    /**
     * Checked before refreshVisionData by both DefaultVisionExtension and SurfaceTextureExtension.
     */
    public abstract boolean isVisionActive();

    /**
     * Called by DefaultVisionExtension from onAttach with the DataHost that later detection
     * results are written into.
     */
    public abstract void setVisionData(DataHost dataHost);

    public abstract void refreshVisionData();

    public abstract Tracker getTracker();
}
