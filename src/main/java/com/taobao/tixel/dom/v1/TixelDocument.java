/*
 * Contract for an editing document: a root element, a canvas size, a duration and optional
 * metadata. createNode makes typed nodes and adoptNode takes over an existing node. The root is
 * reachable both as an Element and as a TrackGroup.
 */
package com.taobao.tixel.dom.v1;

import com.taobao.tixel.dom.Element;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.Node;

import java.io.Serializable;

public interface TixelDocument
    extends Serializable {
  <T extends Node> T adoptNode(T node);

  public <T extends Node> T createNode(Class<T> type);

  public void setCanvasSize(int width, int height);

  public Element getDocumentElement();

  /**
   * see {@link #getDocumentElement()}
   */
  public TrackGroup getDocumentElement_2();

  public float getDuration();

  public Metadata<? extends TixelDocument> getMetadata();

  public void setDuration(float duration);

  public void setMetadata(Metadata<? extends TixelDocument> metadata);

  public int getWidth();

  public int getHeight();
}
