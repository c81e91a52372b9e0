/*
 * Builds RecorderCreateInfo objects that describe a recording's output file, video sizes,
 * transform and audio format, using the camera preview, the audio capture device and the session
 * project. create copies the preview display size into both the output and input sizes, and takes
 * its audio settings from the capture device. create2 fits a 9:16 or 1:1 frame inside the preview,
 * writes it to the project document canvas, builds a transform in the static videoOutputTransform
 * array and sets the audio to 48 kHz mono. Both methods name the file from the current time inside
 * the external cache directory.
 */
package com.zalnotra.android.videoproduction.features.home;

import android.content.Context;
import android.media.MediaFormat;
import android.taobao.windvane.embed.WebStringUtils;

import com.zalnotra.android.videoproduction.utils.Matrix3;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.tixel.android.media.MediaFormats;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.media.RecorderCreateInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecorderCreateInfoCreator {

  private static final String PATTERN = "";
  private static final String TAG = "";

  /**
   * This array is shared by every create2 call. Only the square branch rewrites it, and each
   * create2 result receives a copy of whatever it holds at that moment.
   */
  private static final float[] videoOutputTransform = {
      1, 0, 0,
      0, 1, 0,
      0, 0, 1,
  };

  public static RecorderCreateInfo create(Context context,
      CameraClient cameraClient,
      AudioCaptureDevice audioCapture,
      SessionClient sessionClient) {
    RecorderCreateInfo output = new RecorderCreateInfo();

    // getExternalCacheDir can return null when shared storage is unavailable; new File(null, name)
    // then keeps only the name as a relative path.
    File cacheDir = context.getExternalCacheDir();
    final String dateTime = new SimpleDateFormat(PATTERN, Locale.getDefault())
        .format(new Date());

    File file;
    file = new File(cacheDir, WebStringUtils.concat(dateTime, ""));
    output.path = file.getAbsolutePath();
    final int videoWidth = cameraClient.getPreviewDisplayWidth();
    final int videoHeight = cameraClient.getPreviewDisplayHeight();
    output.videoWidth = (videoWidth);
    output.videoHeight = (videoHeight);
    output.videoInputWidth = (cameraClient.getPreviewDisplayWidth());
    output.videoInputHeight = (cameraClient.getPreviewDisplayHeight());

    final int audioChannels;
    final int audioSampleRate;

    final MediaFormat audioFormat = audioCapture.getActiveFormat();
    // Without an active capture format, the audio falls back to mono at the project's sample rate.
    if (null != audioFormat) {
      audioChannels = MediaFormats.getChannelCount(audioFormat);
      audioSampleRate = MediaFormats.getSampleRate(audioFormat);
    } else {
      audioChannels = 1;
      audioSampleRate = sessionClient.getProject().getAudioSampleRate();
    }

    output.audioChannels = (audioChannels);
    output.audioSampleRate = (audioSampleRate);

    return output;
  }

  public static RecorderCreateInfo create2(Context context,
                                          CameraClient cameraClient,
                                          AudioCaptureDevice audioCapture,
                                          SessionClient sessionClient,
                                          int videoAspectRatio) {
    RecorderCreateInfo output = new RecorderCreateInfo();

    File cacheDir = context.getExternalCacheDir();
    final String dateTime = new SimpleDateFormat(PATTERN, Locale.getDefault())
      .format(new Date());

    File file;
    file = new File(cacheDir, WebStringUtils.concat(dateTime, ""));
    output.path = file.getAbsolutePath();
    final int previewWidth = cameraClient.getPreviewDisplayWidth();
    final int previewHeight = cameraClient.getPreviewDisplayHeight();
    // Any value other than 1 selects 9:16, and 1 selects a square.
    int itemRatioWidth = 9;
    int itemRatioHeight = 16;
    if (videoAspectRatio == 1) {
      itemRatioWidth = 1;
      itemRatioHeight = 1;
    }

    int videoWidth, videoHeight;
    // Cross-multiplying compares the preview's shape with the target ratio without dividing. A
    // narrower preview keeps its full width; otherwise the full height is kept. Example for
    // 1080x1920: with 1:1, 1080 < 1920 gives 1080x1080; with 9:16, 17280 is not less than 17280,
    // so the else branch gives height 1920 and width 1920*9/16 = 1080.
    if (previewWidth * itemRatioHeight < previewHeight * itemRatioWidth){
      videoWidth = previewWidth;
      videoHeight = videoWidth * itemRatioHeight / itemRatioWidth;
    } else {
      videoHeight = previewHeight;
      videoWidth = videoHeight * itemRatioWidth / itemRatioHeight ;
    }

    // The canvas receives the size before the even rounding below, so an odd dimension reaches the
    // canvas unchanged.
    sessionClient
      .getProject()
      .getDocument()
      .setCanvasSize(videoWidth, videoHeight);

    // An odd dimension drops by one, so 1079 becomes 1078.
    if(videoWidth%2!=0){
      videoWidth = videoWidth/2*2;
    }
    if(videoHeight%2!=0){
      videoHeight = videoHeight/2*2;
    }

    // Only square mode writes the shared transform, as a translation by minus half the rounded
    // video size followed by one by plus half of it.
    if (videoAspectRatio == 1) {
      float translateX=-videoWidth/2;
      float translateY=(-videoHeight + 0)/2;
      Matrix3.setTranslate(translateX,translateY,videoOutputTransform);

      int scaleWidth = videoWidth;

      translateX=scaleWidth/2;
      translateY=(videoHeight + 0)/2;
      Matrix3.postTranslate(videoOutputTransform, translateX,translateY, videoOutputTransform);
    }

    // For 9:16 the output size is the full preview display size, and the fitted size above reaches
    // only the canvas. For 1:1 the output size is the rounded square.
    final int videoWidth2 = (1 != videoAspectRatio)
      ? cameraClient.getPreviewDisplayWidth()
      : videoWidth;
    final int videoHeight2 = (1 != videoAspectRatio)
      ? cameraClient.getPreviewDisplayHeight()
      : videoHeight;
    output.videoWidth = (videoWidth2);
    output.videoHeight = (videoHeight2);
    output.videoInputWidth = (cameraClient.getPreviewDisplayWidth());
    output.videoInputHeight = (cameraClient.getPreviewDisplayHeight());

    final int audioChannels;
    final int audioSampleRate;

    final MediaFormat audioFormat = audioCapture.getActiveFormat();
    if (null != audioFormat) {
      audioChannels = MediaFormats.getChannelCount(audioFormat);
      audioSampleRate = MediaFormats.getSampleRate(audioFormat);
    } else {
      audioChannels = 1;
      audioSampleRate = sessionClient.getProject().getAudioSampleRate();
    }
    // This copies output.videoTransform.length floats, so that array must hold no more than the
    // nine in videoOutputTransform.
    System.arraycopy(videoOutputTransform, 0, output.videoTransform, 0, output.videoTransform.length);

    output.audioSampleRate = (audioSampleRate);
    output.audioChannels = (audioChannels);
    // audio output is always 48 kHz mono, whatever the capture format
    output.audioSampleRate = (48000);
    output.audioChannels = (1);

    return output;
  }
}
