/*
 * Holds an editing document made of a root track group, a canvas width and height, a duration and
 * optional metadata. It also creates track nodes and detaches them. fastjson builds it through the
 * annotated constructor, which reads the root from the "root" key. The root is written back under
 * the same key. The canvas size is exposed for serialization only as a two-int canvasSize array,
 * because the separate width and height getters are excluded. createNode maps a track interface to
 * its default implementation, and adoptNode only detaches a node, leaving insertion to the caller.
 */
package com.taobao.tixel.dom.nle.impl;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.nle.AnimationTrack;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.FaceShaperTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tixel.dom.v1.SkinBeautifierTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.Serializable;

public class DefaultTixelDocument
    implements TixelDocument, Serializable {
  private final DefaultTrackGroup documentElement;

  @JSONCreator
  public DefaultTixelDocument(@JSONField(name = "root") DefaultTrackGroup documentElement) {
    // A missing root becomes an empty DefaultTrackGroup, so getDocumentElement never returns null.
    this.documentElement = (null != documentElement) ? documentElement : new DefaultTrackGroup();
  }


  @Override
  public <T extends Node> T adoptNode(T node) {
    // The node is removed from its old parent and returned without being appended anywhere, so the
    // caller must attach it. A node with no parent is returned unchanged.
    Node old = node.getParentNode();
    if (null != old) {
      old.removeChild(node);
    }
    return node;
  }

  @Override
  public <T extends Node> T createNode(Class<T> type) {
    // Matches by exact Class identity against the interface. Passing an implementation class or
    // any unlisted type falls through to null.
    if (TrackGroup.class == type) {
      return (T) new DefaultTrackGroup();
    }

    if (EffectTrack.class == type) {
      return (T) new DefaultEffectTrack();
    }
    if (StickerTrack.class == type) {
      return (T) new DefaultStickerTrack();
    }
    if (TextTrack.class == type) {
      return (T) new DefaultTextTrack();
    }
    if (FilterTrack.class == type) {
      return (T) new DefaultFilterTrack();
    }

    if (AudioTrack.class == type) {
      return (T) new DefaultAudioTrack();
    }
    if (VideoTrack.class == type) {
      return (T) new DefaultVideoTrack();
    }
    if (ImageTrack.class == type) {
      return (T) new DefaultImageTrack();
    }
    if (AnimationTrack.class == type) {
      return (T) new DefaultAnimationTrack();
    }
    if (FaceShaperTrack.class == type) {
      return (T) new DefaultFaceShaperTrack();
    }
    if (SkinBeautifierTrack.class == type) {
      return (T) new DefaultSkinBeautifierTrack();
    }
    if (PasterTrack.class == type) {
      return (T) new DefaultPasterTrack();
    }
    return null;
  }

  public int[] getCanvasSize() {
    // Returns a fresh array on each call, for example {1080, 1920} for a width of 1080 and a
    // height of 1920. Changing the array does not alter the document.
    return new int[]{width, height};
  }

  @Override
  @JSONField(name = "root")
  public DefaultTrackGroup getDocumentElement() {
    return documentElement;
  }

  @Override
  @JSONField(name = "root")
  public TrackGroup getDocumentElement_2() {
    return getDocumentElement();
  }

  @Override
  public float getDuration() {
    return duration;
  }

  @Override
  @Nullable
  public Metadata<? extends TixelDocument> getMetadata() {
    return metadata;
  }

  @Override
  public void setCanvasSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public void setCanvasSize(int[] canvasSize) {
    // Tolerates null or short arrays: {720} sets only the width to 720 and leaves the height as it
    // was, and null changes nothing.
    if (null != canvasSize && canvasSize.length > 0) {
      this.width = canvasSize[0];
    }
    if (null != canvasSize && canvasSize.length > 1) {
      this.height = canvasSize[1];
    }
  }

  @Override
  public void setDuration(float duration) {
    this.duration = duration;
  }

  @Override
  public void setMetadata(Metadata<? extends TixelDocument> metadata) {
    this.metadata = metadata;
  }

  @Override
  @JSONField(serialize = false)
  public int getWidth() {
    return width;
  }

  @Override
  @JSONField(serialize = false)
  public int getHeight() {
    return height;
  }

  private float duration;

  public int sequence;

  private int width;
  private int height;

  private Metadata<? extends TixelDocument> metadata;
}
