/*
 * Its accept takes an ImageDescriptor, whatever T is.
 */
package com.taobao.tixel.api.function;

import com.taobao.taopai.media.ImageDescriptor;

public
interface Consumer<T> {

    void accept(ImageDescriptor descriptor);
}
