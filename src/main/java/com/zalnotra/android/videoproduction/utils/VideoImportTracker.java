/*
 * Listens to a video import and to its muxer, which getMediaMuxerTracker hands back as this same
 * object. onImportBegin probes the source file, notes the start time and starts a mission named
 * "import". Muxer callbacks count video samples: onStart resets the count, and each sample whose
 * MIME type starts with "video/" adds one.
 */
package com.zalnotra.android.videoproduction.utils;

import android.media.MediaFormat;

import androidx.annotation.Nullable;

import com.zalnotra.android.videoproduction.model.VideoParams;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.tracking.MediaMuxerListener;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.tracking.ImportTrackerListener;

import java.io.File;

public class VideoImportTracker implements ImportTrackerListener, MediaMuxerListener {

  public static final String FUNCTION_IMPORT = "import";
  public static final String KEY_MEDIA_TRACK = "mediaTrack";
  private static final String TAG = "VideoImportTracker";
  private TixelMission mTixelMission;
  private long mTotalVideoFrameCount = 0;

  private VideoParams params;

  public VideoImportTracker(VideoParams params, SessionClient client) {
    this.params = params;
    // The mission tracker comes from the client's bootstrap, so client must be non-null with a
    // bootstrap.
    mTixelMission = client.getBootstrap().createMissionTracker(client);
  }

  @Override
  public MediaMuxerListener getMediaMuxerTracker() {
    return this;
  }

  @Override
  public void onImportBegin(String path) {
    try {
      // The probe result is discarded, and any Throwable from it is swallowed so the import still
      // starts.
      MediaUtil.getMediaFileInfo(path);
    } catch (Throwable ignored) {
      // Tolerable
    }
    startTimeMillis = Tracker.now();
    mTixelMission.start(VideoImportTracker.FUNCTION_IMPORT);
  }

  private long startTimeMillis;

  @Override
  public void onImportEnd(@Nullable Throwable e, @Nullable File output) {

  }


  @Override
  public void onStart() {
    // Resets so a restarted muxer counts from zero, not on top of a previous run.
    mTotalVideoFrameCount = 0;
  }

  @Override
  public void onStop() {}

  @Override
  public void onWriteMediaSimple(MediaFormat format) {
    String mime = format.getString(MediaFormat.KEY_MIME);
    // e.g. "video/avc" counts, while "audio/mp4a-latm" does not.
    if (mime.startsWith("video/")) {
      mTotalVideoFrameCount++;
    }
  }
}
