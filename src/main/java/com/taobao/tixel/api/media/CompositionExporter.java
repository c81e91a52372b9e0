/*
 * Declares an abstract exporter that is set up with an output File, callbacks for completion
 * (String event), error (Throwable) and progress, and a shard mask, and is then run by start.
 */
package com.taobao.tixel.api.media;

import java.io.File;

public abstract class CompositionExporter {
    public abstract void setOutputPath(File outputPath);

    public abstract void setOnCompletionCallback(OnEventCallback<CompositionExporter, String> callback);

    public abstract void setOnErrorCallback(OnEventCallback<CompositionExporter, Throwable> callback);

    public abstract void setOnProgressCallback(OnProgressCallback<CompositionExporter> callback);

    public abstract void setShardMask(int sizeType);

    public abstract void start();

    public abstract float getDuration();
}
