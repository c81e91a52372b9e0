/*
 * Declares an abstract player that plays a Project, optionally with a given VideoTrack as its
 * canvas, onto the surface of a SurfaceHolder. On top of MediaPlayer2 it declares looping, realize
 * and unrealize, start and pause, millisecond duration and position, a shard mask, and close.
 */
package com.taobao.tixel.api.media;

import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.Closeable;

abstract public class CompositingPlayer extends MediaPlayer2 implements Closeable {
    public abstract void setOutputSurface(SurfaceHolder holder);

    public abstract void setProject(@NonNull Project project);

    public abstract void setProject(@NonNull Project project, @NonNull VideoTrack canvasTrack);

    public abstract void setLoop(boolean loop);

    public abstract void realize();

    public abstract void start();

    public abstract void pause();

    public abstract int getDurationMillis();

    public abstract int getCurrentTimeMillis();

    public abstract void setShardMask(int mask);

    public abstract int getShardMask();

    public abstract void unrealize();

    /**
     * Overrides Closeable.close without its IOException clause, so callers need no
     * checked-exception handling.
     */
    @Override
    public abstract void close();

}
