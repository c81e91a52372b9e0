/*
 * Exposes an optional consumer of image descriptors; callers must handle a null return.
 */
package com.taobao.tixel.api.android.camera;

import androidx.annotation.Nullable;

import com.taobao.taopai.media.ImageDescriptor;
import com.taobao.tixel.api.function.Consumer;

public interface ImageDescriptorProvider {
    @Nullable
    Consumer<ImageDescriptor> getImageDescriptorConsumer();
}
