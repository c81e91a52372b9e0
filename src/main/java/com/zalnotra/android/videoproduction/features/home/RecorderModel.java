/*
 * Holds the recording configuration (preview size and rotation, aspect ratio mode, device
 * orientation and a 3x3 output transform) and turns it into a RecorderCreateInfo.
 * doVideoConfigurationChanged derives the viewfinder size, writes the video size to the project
 * and rebuilds videoOutputTransform. The constructor, setInputVideo and setDeviceOrientation all
 * call it. setVideoAspectRatioMode only stores the mode, so the new mode takes effect at the next
 * of those calls. newRecorderCreateInfo reads the project size, preview size and transform back
 * out, and the state queries read mediaRecorder.getState().
 */
package com.zalnotra.android.videoproduction.features.home;

import android.content.Context;
import android.media.MediaFormat;
import android.taobao.windvane.embed.WebStringUtils;

import androidx.annotation.NonNull;

import com.zalnotra.android.videoproduction.missing.ProjectCompat;
import com.zalnotra.android.videoproduction.utils.Matrix3;
import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.android.media.MediaFormats;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.media.MediaRecorderBase;
import com.taobao.tixel.api.media.RecorderCreateInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecorderModel {
  public static final float SPEED_LEVEL_0=1.0F;
  public static final float SPEED_LEVEL_S1=0.5F;
  public static final float SPEED_LEVEL_S2=0.33333334F;
  public static final float SPEED_LEVEL_F1=2.0F;
  public static final float SPEED_LEVEL_F2=3.0F;
  private static final String TAG="RecorderModel";

  private final Context context;

  private final int videoSpeedLevel=0;

  private final Project project;

  private boolean autoRotate;
  private int deviceOrientation;

  @NonNull
  private final MediaRecorderBase mediaRecorder;

  @NonNull
  private final AudioCaptureDevice audioCapture;

  /**
   * These defaults apply until setInputVideo supplies real values, so the constructor's
   * configuration pass works on 540x960 at rotation 0.
   */
  private int previewHeight=960;

  private int previewWidth=540;
  private int previewRotation=0;
  private final float[] previewTransform = {
      1, 0, 0,
      0, 1, 0,
      0, 0, 1,
  };
  private int videoAspectRatioMode=0;
  private int videoOutputRotation;
  private final float[] videoOutputTransform = {
      1, 0, 0,
      0, 1, 0,
      0, 0, 1,
  };
  private int viewfinderHeight;

  private int viewfinderWidth;

  private int[] mRatioPadding;

  public RecorderCreateInfo newRecorderCreateInfo() {
    RecorderCreateInfo output = new RecorderCreateInfo();

    File cacheDir = context.getExternalCacheDir();

    final String PATTERN = "";
    final String dateTime = new SimpleDateFormat(PATTERN, Locale.getDefault())
        .format(new Date());

    File file;
    file = new File(cacheDir, WebStringUtils.concat(dateTime, ""));
    output.path = file.getAbsolutePath();

    final int audioChannels;
    final int audioSampleRate;

    final MediaFormat audioFormat = audioCapture.getActiveFormat();
    if (null != audioFormat) {
      audioChannels = MediaFormats.getChannelCount(audioFormat);
      audioSampleRate = MediaFormats.getSampleRate(audioFormat);
    } else {
      audioChannels = 1;
      audioSampleRate = project.getAudioSampleRate();
    }

    output.audioChannels = (audioChannels);
    output.audioSampleRate = (audioSampleRate);
    output.videoWidth = (getVideoOutputWidth());
    output.videoHeight = (getVideoOutputHeight());
    output.videoInputWidth = (getPreviewDisplayWidth());
    output.videoInputHeight = (getPreviewDisplayHeight());
    // The transform is copied, so a later reconfiguration leaves an already built info unchanged.
    // output.speed is always 1.0 because getVideoSpeed returns SPEED_LEVEL_0.
    System.arraycopy(getVideoOutputTransform(), 0, output.videoTransform, 0, output.videoTransform.length);
    output.speed = (getVideoSpeed());

    return output;
  }

  public RecorderModel(
          Context context,
          AudioCaptureDevice audioCapture,
          Project project,
                       MediaRecorderBase mediaRecorder) {
    this.context = context;
    this.audioCapture = audioCapture;
    this.project = project;

    // This runs before mediaRecorder is assigned. autoRotate defaults to false, so
    // isAutoRotateDisabled short-circuits before it reaches isRecording.
    doVideoConfigurationChanged();

    this.mediaRecorder = mediaRecorder;
  }

  private void doVideoConfigurationChanged(){
    // When auto rotation is disabled, videoOutputRotation keeps its last value, which is 0 at
    // first.
    if (!isAutoRotateDisabled()) {
      videoOutputRotation=deviceOrientation;
    }

    final int width = getPreviewDisplayWidth();
    final int height = getPreviewDisplayHeight();
    int widthRatio = 9;
    int heightRatio = 16;
    // Mode 0 and unknown modes use 9:16; mode 1 is 1:1, mode 2 is 16:9 and mode 3 is 3:4.
    switch (videoAspectRatioMode) {
      case 1:
        widthRatio = 1;
        heightRatio = 1;
        break;
      case 2:
        widthRatio = 16;
        heightRatio = 9;
        break;
      case 3:
        widthRatio = 3;
        heightRatio = 4;
        break;
      case 0:
      default:
        break;
    }
    // The pair is swapped for every rotation except 90 and 270, so at rotation 0 mode 0 compares
    // using 16 and 9.
    if (90 != videoOutputRotation && 270 != videoOutputRotation) {
      int temp = widthRatio;
      widthRatio = heightRatio;
      heightRatio = temp;
    }

    // Example at rotation 0 with 540x960. Mode 0 compares 8640 with 8640, so the else branch keeps
    // height 960 and width 960*9/16 = 540. Mode 2 compares 4860 < 15360, giving width 540 and
    // height 540*9/16 = 303, which is rounded down to 302 below.
    if (width * widthRatio < height * heightRatio){
      viewfinderWidth = width;
      viewfinderHeight = width * widthRatio / heightRatio;
    } else {
      viewfinderHeight = height;
      viewfinderWidth = height * heightRatio / widthRatio;
    }

    viewfinderWidth = viewfinderWidth/2 * 2;
    viewfinderHeight = viewfinderHeight/2 * 2;
    final int videoWidth, videoHeight;
    // At 90 or 270 degrees, the video size is the viewfinder size with width and height swapped.
    if (90 == videoOutputRotation || 270 == videoOutputRotation) {
      videoWidth = viewfinderHeight;
      videoHeight = viewfinderWidth ;
    } else {
      videoWidth = viewfinderWidth;
      videoHeight = viewfinderHeight;
    }

    ProjectCompat.setVideoSize(project, videoWidth, videoHeight);

    // mRatioPadding supplies a vertical offset per mode: index 1 for mode 1, index 2 for mode 2
    // and index 0 for mode 3. While it is null the offset stays 0; otherwise it needs at least
    // three entries.
    int y=0;
    if (mRatioPadding != null) {

      switch (getVideoAspectRatioMode()){
        case 1:
          y=mRatioPadding[1];
          break;
        case 2:
          y=mRatioPadding[2];
          break;
        case 3:
          y=mRatioPadding[0];
          break;
        default:
          y=0;
          break;
      }

    }

    // The transform moves by minus half the preview display size (shifted by y/2), rotates by
    // videoOutputRotation converted to radians, then moves by half the video width and half of
    // (height - y). The integer arguments are divided before use. Example with 540x960, y 0,
    // rotation 0 and mode 1: offsets -270,-480, then 270,480.
    Matrix3.setTranslate(-width/2, (-height + y)/2, videoOutputTransform);

    if (0 != videoOutputRotation) {
      Matrix3.postRotateZ(videoOutputTransform, 0, 0, (float) (videoOutputRotation * Math.PI / 180), videoOutputTransform);
    }

    Matrix3.postTranslate(videoOutputTransform, videoWidth/2, (height - y) / 2, videoOutputTransform);
  }

  /**
   * Returns true only when a recorder exists and its state is 0, the same test as isRecorderReady.
   */
  public boolean beforeStartRecord() {
    if (null == mediaRecorder) {
      return false;
    }

    final int recorderState = mediaRecorder.getState();

    if (0 == recorderState) {
    } else {
      return false;
    }

    return true;
  }

  public int getPreviewDisplayHeight() {
    // Rotations of 90 and 270 swap the stored sizes, so 540x960 at 90 reports 960 wide and 540
    // high.
    return (90 == previewRotation || 270 == previewRotation) ? previewWidth : previewHeight;
  }

  public int getPreviewDisplayWidth() {
    return (90 == previewRotation || 270 == previewRotation) ? previewHeight : previewWidth;
  }

  public int getVideoAspectRatioMode(){
    return videoAspectRatioMode;
  }

  public int getVideoOutputHeight() {
    return project.getHeight() ;
  }

  /**
   * Returns the live array, not a copy, so writes to it change the next info that is built.
   */
  public float[] getVideoOutputTransform() {
    return videoOutputTransform;
  }

  public int getVideoOutputWidth() {
    return project.getWidth();
  }

  public float getVideoSpeed() {
    return SPEED_LEVEL_0;
  }

  public int getViewfinderHeight() {
    return viewfinderHeight;
  }

  public int getViewfinderWidth() {
    return viewfinderWidth;
  }

  public boolean isAutoRotateDisabled(){
    // Device orientation is ignored when auto rotation is off, while recording, or for non-landscape video.
    return !autoRotate || isRecording() || !isVideoLandscape();
  }

  public boolean isDeviceLandscape() {
    return 90 == deviceOrientation || 270 == deviceOrientation;
  }

  /**
   * States 1, 2 and 3 count as busy, while isRecording counts only 1 and 3.
   */
  public boolean isRecorderBusy() {
    if (null == mediaRecorder) {
      return false;
    }

    final int recorderState = mediaRecorder.getState();

    switch (recorderState) {
      case 2:
      case 3:
      case 1:
        return true;
    }

    return false;
  }

  public boolean isRecorderReady() {
    if (null == mediaRecorder) {
      return false;
    }

    final int recorderState = mediaRecorder.getState();

    if (0 == recorderState) {
    } else {
      return false;
    }

    return true;
  }

  public boolean isRecording() {
    if (null == mediaRecorder) {
      return false;
    }

    final int recorderState = mediaRecorder.getState();
    switch (recorderState) {
      case 1:
      case 3:
        return true;
    }

    return false;
  }

  public boolean isVideoLandscape(){
    return videoAspectRatioMode == 2;
  }

  public void onDestroy() {

  }

  public void onPause() {

  }

  public void onResume() {
  }

  /**
   * The new orientation is stored even when the method returns false, so a later reconfiguration
   * uses it. Returns true only when the orientation changed and auto rotation applies.
   */
  public boolean setDeviceOrientation(int displayOrientation) {
    if (deviceOrientation == displayOrientation) {
      return false;
    }

    deviceOrientation = displayOrientation;

    if (isAutoRotateDisabled()) {
      return false;
    }

    doVideoConfigurationChanged();
    return true;
  }

  public void setInputVideo(int width, int height, int rotation, float[] transform) {
    // The project first gets the raw input size, and doVideoConfigurationChanged then calls
    // setVideoSize again with the computed size. transform must hold at least nine elements.
    ProjectCompat.setVideoSize(project, width, height);
    previewWidth = width;
    previewHeight = height;
    previewRotation = rotation;
    System.arraycopy(transform, 0, previewTransform, 0,this.previewTransform.length);
    doVideoConfigurationChanged();
  }

  public void setVideoAspectRatioMode(int videoAspectRatioMode){
    this.videoAspectRatioMode = videoAspectRatioMode;
  }
}
