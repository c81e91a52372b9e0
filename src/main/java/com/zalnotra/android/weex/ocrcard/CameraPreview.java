/*
 * Shows a live camera feed on a surface, driven by the surface callbacks. surfaceCreated finds the
 * front camera index and opens the back or front camera. startPreview then sets orientation and a
 * preview size, starts the preview and autofocuses, and surfaceDestroyed stops and releases the
 * camera. The backCamera flag and cameraId are shared by surfaceCreated and switchCamera to pick
 * which camera to open. resume and pause start and stop a shared ShakeDetector, which refocuses
 * when a shake ends.
 */
package com.zalnotra.android.weex.ocrcard;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.taobao.windvane.util.WindVaneUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalnotra.android.rocket.util.RocketScreenUtil;

import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
  private Camera camera;
  private SurfaceHolder holder;
  private ShakeDetector shakeDetector;
  private Context context;
  private int previewWidth;
  private int previewHeight;
  private boolean backCamera = true;
  private int cameraId;

  public CameraPreview(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    this.context = context;
    holder = getHolder();
    holder.addCallback(this);
    holder.setKeepScreenOn(true);
    holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    shakeDetector = ShakeDetector.getInstance(context.getApplicationContext());
    previewWidth = RocketScreenUtil.getScreenWidth(this.context);
    int screenHeight = RocketScreenUtil.getScreenHeight(getContext());
    // previewWidth is the screen width, and previewHeight is its 4:3 height, or equal to the width
    // when the screen is shorter than that height plus 220 scaled units. With a width of 1080 the
    // 4:3 height is 1440, so a screen shorter than 1440 plus the scaled 220 gets a 1080x1080
    // preview.
    int height = previewWidth * 4 / 3;
    previewHeight = screenHeight < WindVaneUtils.scaleByScreenWidth(getContext(), 220.0F) + height
              ? previewWidth : previewWidth * 4 / 3;
  }

  /**
   * While backCamera is true this opens cameraId, the front index, and otherwise the default
   * camera. The flag flips whether or not the open succeeded, and startPreview does nothing if
   * camera is still null.
   */
  public final void switchCamera() {
    if (camera == null) {
      return;
    }
    camera.release();
    camera = null;
    if (backCamera) {
      try {
        camera = Camera.open(cameraId);
      } catch (Exception e) {}
      backCamera = false;
    } else {
      try {
        camera = Camera.open();
      } catch (Exception e) {}
      backCamera = true;
    }
    startPreview(getHolder());
  }

  // Re-registers the surface callback and starts shake detection, which refocuses the camera
  public final void resume() {
    if (holder != null) {
      holder.addCallback(this);
    }
    if (shakeDetector != null) {
      shakeDetector.startListening();
      shakeDetector.setListener(new ShakeDetector.ShakeListener() {
        @Override
        public void onShakeEnd() {
          autoFocus();
        }
      });
    }
  }

  @Override
  public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

  }

  @Override
  public final void surfaceCreated(SurfaceHolder holder) {
    getCameraInfo();
    try {
      if (this.camera != null) {
        camera.release();
      }
      // Camera.open() with no argument opens the default back-facing camera. cameraId is the last
      // front-facing index found by getCameraInfo, and stays unchanged (initially 0) when no
      // camera faces front.
      camera = backCamera ? Camera.open() : Camera.open(cameraId);
    } catch (Exception e) {}
    startPreview(holder);
  }

  @Override
  public final void surfaceDestroyed(SurfaceHolder holder) {
    // Removing the callback here is why resume adds it again.
    holder.removeCallback(this);
    if (camera != null) {
      camera.setPreviewCallback(null);
      camera.stopPreview();
      camera.release();
      camera = null;
    }
  }

  /**
   * Returns the supported size whose width/height ratio is closest to width/height, keeping the
   * first one on ties, or null for a null list. For a 1440x1080 target (1.333), 1920x1080 (1.778)
   * loses to 1280x960 (1.333).
   */
  private static Camera.Size chooseOptimalSize(List<Camera.Size> sizeList, int width, int height) {
    double targetRatio = (double) width / height;
    if (sizeList == null) {
      return null;
    }
    Camera.Size optimalSize = null;
    double minDiff = Double.MAX_VALUE;
    for (Camera.Size size : sizeList) {
      double ratio = (double) size.width / size.height;
      if (Math.abs(ratio - targetRatio) < minDiff) {
        optimalSize = size;
        minDiff = Math.abs(ratio - targetRatio);
      }
    }
    return optimalSize;
  }

  private void startPreview(SurfaceHolder holder) {
    if (camera != null) {
      try {
        camera.setPreviewDisplay(holder);
        Camera.Parameters params = camera.getParameters();

        List<Camera.Size> supportedPreviewSizes = params.getSupportedPreviewSizes();

        // Preview sizes are listed in the sensor's landscape orientation, so in portrait the
        // target is passed as height by width and the display is turned 90 degrees.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
          camera.setDisplayOrientation(90);
          params.setRotation(90);
          Camera.Size size = chooseOptimalSize(supportedPreviewSizes, previewHeight, previewWidth);
          params.setPreviewSize(size.width, size.height);
        } else {
          camera.setDisplayOrientation(0);
          params.setRotation(0);
          Camera.Size size = chooseOptimalSize(supportedPreviewSizes, previewWidth, previewHeight);
          params.setPreviewSize(size.width, size.height);
        }
        camera.setParameters(params);
        camera.startPreview();
        autoFocus();
      } catch (Exception e) {
        e.getMessage();
        try {
          Camera.Parameters params = camera.getParameters();
          if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            camera.setDisplayOrientation(90);
            params.setRotation(90);
          } else {
            camera.setDisplayOrientation(0);
            params.setRotation(0);
          }
          camera.setParameters(params);
          camera.startPreview();
          autoFocus();
        } catch (Exception err) {
          camera.release();
          camera = null;
        }
      }
    }
  }

  public final boolean isBackCamera() {
    return backCamera;
  }

  public final void pause() {
    if (shakeDetector != null) {
      shakeDetector.stopListening();
    }
  }

  public Camera getCamera() {
    return camera;
  }

  protected void getCameraInfo() {
    try {
      Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
      int cameraCount = Camera.getNumberOfCameras();
      for (int i = 0; i < cameraCount; i++) {
        Camera.getCameraInfo(i, cameraInfo);
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
          cameraId = i;
        }
      }
    } catch (Exception e) {}
  }

  /**
   * Switches between torch and off, and only while the back camera is in use; any parameter error
   * is ignored.
   */
  public final void toggleFlash() {
    if(!backCamera) {
      return;
    }
    if (camera == null) {
      return;
    }
    try {
      Camera.Parameters parameters = camera.getParameters();
      if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
      } else {
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
      }
    } catch (Exception e) {}
  }

  /**
   * A null callback means the focus result is discarded, and exceptions, such as one thrown when
   * no preview is running, are swallowed.
   */
  public final void autoFocus() {
    if (camera == null) {
      return;
    }
    try {
      camera.autoFocus(null);
    } catch (Exception e) {}
  }
}
