/*
 * Stage extension that takes the device orientation, hands out a PreviewReceiver for buffers, and
 * closes without a checked exception.
 */
package com.taobao.tixel.api.stage;

import com.taobao.tixel.api.android.camera.PreviewReceiver;

import java.io.Closeable;

public interface VisionExtension extends StageExtension, Closeable {
    void setDeviceOrientation(int deviceOrientation);

    @Override
    void close();

    PreviewReceiver getBufferConsumer();
}
