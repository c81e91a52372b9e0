/*
 * Controls a camera: facing, flashlight, focus, exposure lock and size strategy, plus where
 * preview frames and display output go. It reports buffer and display sizes, the display matrix
 * and the rotation. Nested listeners receive lifecycle events and autofocus results.
 */
package com.taobao.tixel.api.android.camera;

import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

public interface CameraClient {
	void setFacing(int facing);

	int getFacing();

	/** Whether the preview is shown mirrored: it is for the front camera (facing 0). */
	default boolean isMirrored() {
		return getFacing() == 0;
	}

	boolean getFlashlight();

	void setFlashlight(boolean enable);

	boolean isFlashlightSupported();

	void setDisplayRotation(int rotation);

	void start();

	void stop();

	boolean isOpened();

	/**
	 * The outcome is reported through the listener's onAutoFocus together with this client.
	 */
	void focusAt(float x, float y, AutoFocusListener listener);

	void setPermissionGranted(boolean granted);

	void setAutoExposureLock(boolean enable);

	void setVideoStrategy(@NonNull VideoStrategy selector);

	void setPreviewDisplay(SurfaceHolder holder);

	void setPreviewReceiver(PreviewReceiver receiver);

	int getPreviewBufferWidth();

	int getPreviewBufferHeight();

	int getPreviewDisplayWidth();

	int getPreviewDisplayHeight();

	float[] getPreviewDisplayMatrix();

	int getPreviewDisplayRotation();

	/**
	 * Receives lifecycle events for a client; onError carries an int code and a non-null
	 * exception.
	 */
	interface StateListener {
		void onConfigure(CameraClient client);

		void onOpen(CameraClient client);

		void onPreviewStart(CameraClient client);

		void onStop(CameraClient client);

		void onError(CameraClient client, int code, @NonNull Exception e);
	}
	interface AutoFocusListener {
		void onAutoFocus(boolean success, CameraClient client);
	}
}
