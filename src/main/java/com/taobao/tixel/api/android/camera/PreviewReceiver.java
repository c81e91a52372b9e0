/*
 * Receives image descriptors and timed preview images; the image parameter carries the PassRef
 * annotation.
 */
package com.taobao.tixel.api.android.camera;

import com.taobao.taopai.media.ImageDescriptor;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.PassRef;

public
interface PreviewReceiver {
	void onImageDescriptor(ImageDescriptor descriptor);

	void onPreviewImage(@PassRef TimedImage<?> image);
}
