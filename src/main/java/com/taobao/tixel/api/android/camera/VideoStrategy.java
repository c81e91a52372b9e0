package com.taobao.tixel.api.android.camera;

/**
 * Picks a preview size and a picture size from the supported int size arrays.
 */
public interface VideoStrategy {
	int [] selectPreviewSize(int [] [] supportedSizes);

	int [] selectPictureSize(int [] [] supportedSizes);

}
