/*
 * Static helpers that read and edit the track tree of a Project's TixelDocument and manage the
 * project's files. Lookups scan the root TrackGroup's direct children by name. getVideoTrackGroup
 * creates and attaches the video group when it is missing, so clearVideoTrackList and reset get a
 * group even on a fresh document. reset deletes each video track's backing file before it empties
 * the group, then cleans the project and cache directories. The int constants hold player-mode
 * values and shard masks, and the strings hold track and group names.
 */
package com.zalnotra.android.videoproduction.missing;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.diagnosis.base.HomepageUtils;
import com.zalnotra.android.videoproduction.utils.FileUtils;
import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.util.Iterator;
import java.util.Objects;

public class ProjectCompat {

  private static final String TAG = "ProjectCompat";

  public final static int PLAYER_MODE_PREVIEW = 0xFFFDFFFF;
  /**
   * Same value as PLAYER_MODE_PREVIEW, so the two modes cannot be told apart by value.
   */
  public final static int PLAYER_MODE_EXPORT  = 0xFFFDFFFF;
  public final static int PLAYER_MODE_EDIT    = 0xFFFCFFFF;
  public final static int PLAYER_MODE_EDIT_EFFECT     = 0xFFF8FFFF;

  public static final int NONE_MUSIC = -1;
  public final static int SIMPLE_MUSIC          = 0x00000000;
  public final static int EFFECT_MUSIC          = 0x00000001;
  public final static int SHARD_MASK_RECORDER_STICKER   = 0x00020000;
  public static final String IMAGE_TRACK_GROUP_NAME = "image-group";
  public static final String VIDEO_TRACK_GROUP_NAME = "video-group";
  public static final String STICKER_TRACK_GROUP_NAME = "sticker-group";
  public static final String EFFECT_OVERLAY_TRACK_GROUP_NAME = "effect-overlay-group";
  public static final String EFFECT_TRACK_GROUP_NAME = "effect-group";
  public static final String TEXT_TRACK_GROUP_NAME = "text-group";
  public static final String ANIMATION_TRACK_GROUP_NAME = "animation-group";

  public static final String RECORDER_FILTER_TRACK_NAME = "recorder-filter";
  public static final String EDITOR_FILTER_TRACK_NAME = "editor-filter";

  public static final int SHARD_BIT_TEXT = 0x00010000;

  public static final int SHARD_BIT_RECORDER_ONLY = 0x00020000;
  public static final int SHARD_MASK_TEXT = 0x00010000;
  public static final int SHARD_MASK_RECORDER_FILTER = 0x00020000;

  public static final int SHARD_BIT_EFFECT = 0x00040000;
  public static final int SHARD_MASK_EFFECT = 0x00040000;
  /**
   * This mask and SHARD_MASK_FACE_SHAPER equal SHARD_BIT_RECORDER_ONLY, SHARD_MASK_RECORDER_FILTER
   * and SHARD_MASK_RECORDER_STICKER, so a bitwise test against any one of them also matches the
   * others.
   */
  public static final int SHARD_MASK_SKIN_BEAUTIFIER = 0x00020000;
  public static final int SHARD_MASK_FACE_SHAPER = 0x00020000;

  public static final int SHARD_MASK_PENDING_EFFECT = 0x00080000;
  public static final int SHARD_BIT_PENDING_EFFECT = 0x00080000;

  public static final String EFFECT_HISTORY_TRACK_GROUP_NAME = "effect-history-group";

  private static final String IMAGE_SUFFIX_JPEG = ".jpg";
  private static final String IMAGE_SUFFIX_APNG = ".apng";

  /**
   * Scans direct children only and returns the first whose name equals localName, or null when
   * none match. Objects.equals lets a child with a null name be compared without error. Every
   * child is cast to Track, so a child of another node type throws ClassCastException.
   */
  @Nullable
  public static Track getChildTrackByName(@NonNull Track parent, @NonNull String localName) {
    Iterator<Node> iterator = parent.getChildNodes().iterator();
    while (iterator.hasNext()) {
      Track track = (Track) iterator.next();
      if (Objects.equals(localName, track.getName())) {
        return track;
      }
    }
    return null;
  }

  public static void setVideoSize(Project project, int width, int height) {
    TixelDocument document = project.getDocument();
    document.setCanvasSize(width, height);
  }

  /**
   * Returns the raw canvas width and height, not a reduced ratio; for example, 720x1280 stays
   * (720, 1280).
   */
  public static Pair<Integer, Integer> getVideoAspect(Project project) {
    TixelDocument document = project.getDocument();
    return new Pair<>(document.getWidth(), document.getHeight());
  }

  /**
   * Creates the cache directory if needed, then names the cover after the project's hashCode with
   * a .apng or .jpg suffix. For example, hash 12345 with apng false gives cacheDir/12345.jpg. The
   * mkdirs result is ignored, so a failed create only shows when the file is written.
   */
  public static File getVideoCoverPath(Project project, boolean apng) {
    File projectCacheDir = project.getProjectCacheDir();
    projectCacheDir.mkdirs();

    String suffix = apng ? IMAGE_SUFFIX_APNG : IMAGE_SUFFIX_JPEG;
    String path = project.hashCode() + suffix;
    return new File(projectCacheDir, path);
  }

  /**
   * Removes the first child until none remain, so it never iterates a child list while that list
   * shrinks.
   */
  public static void clear(TrackGroup track) {
    while (track.hasChildNodes()) {
      track.removeChild(track.getFirstChild());
    }
  }

  public static void clearVideoTrackList(Project project) {
    TixelDocument document = project.getDocument();
    TrackGroup trackGroup = getVideoTrackGroup(document);
    clear(trackGroup);
    // The duration is zeroed because the group it covered is now empty.
    document.setDuration(0);
  }

  public static TrackGroup getVideoTrackGroup(TixelDocument document) {
    TrackGroup rootTrackGroup = document.getDocumentElement_2();
    TrackGroup videoTracks = (TrackGroup) getChildTrackByName(rootTrackGroup, VIDEO_TRACK_GROUP_NAME);
    if (null == videoTracks) {
      // The group is created on first access, so this method does not return null. setNamedChild
      // attaches it under the fixed name, replacing any child already holding that name.
      videoTracks = document.createNode(TrackGroup.class);
      videoTracks.setName(VIDEO_TRACK_GROUP_NAME);
      setNamedChild(rootTrackGroup, VIDEO_TRACK_GROUP_NAME, videoTracks);
    }
    return videoTracks;
  }

  /**
   * Removes the first child with this name, then appends child, renamed to name, at the end. A
   * null child only removes.
   */
  private static void setNamedChild(TrackGroup group, String name, @Nullable Track child) {
    Track track = getChildTrackByName(group, name);
    if (null != track) {
      group.removeChild(track);
    }
    if (null != child) {
      child.setName(name);
      group.appendChild(child);
    }
  }

  public static void reset(Project project) {
    TrackGroup videoTracks = getVideoTrackGroup(project.getDocument());
    // Each child is cast to VideoTrack and its file deleted; failed deletes are ignored. This loop
    // has to run before clearVideoTrackList, which detaches the tracks and with them their paths.
    for (Node videoTrackNode : videoTracks.getChildNodes()) {
      VideoTrack videoTrack = (VideoTrack) videoTrackNode;
      File file = new File(videoTrack.getPath());
      file.delete();
    }
    clearVideoTrackList(project);

    File projectDir = project.getProjectDir();
    // projectDir may be null, and temp-file cleanup is skipped in that case.
    if (null != projectDir) {
      FileUtils.clearTempFiles(projectDir);
    }
    File projectCacheDir = project.getProjectCacheDir();
    if (null != projectDir) {
      HomepageUtils.deleteRecursively(projectCacheDir);
    }
  }
}
