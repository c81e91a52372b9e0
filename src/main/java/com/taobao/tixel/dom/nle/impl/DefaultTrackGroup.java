/*
 * A track group that holds child tracks and adds a group volume and a mute flag. fastjson writes
 * it with the class-name tag "track" and its children as a "tracks" list. When reading, it appends
 * each child in order.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@JSONType(
    serialzeFeatures = {
        SerializerFeature.WriteClassName,
        SerializerFeature.DisableCircularReferenceDetect
    },
    typeName = DefaultTrackGroup.TYPE_NAME
)
public class DefaultTrackGroup extends AbstractTrack implements TrackGroup {
  @JSONField(name = "tracks")
  public List<AbstractTrack> getTracks() {
    // Builds a new list on each call by walking the child iterator. Every child is cast to
    // AbstractTrack, so any other Node child throws ClassCastException.
    ArrayList<AbstractTrack> list = new ArrayList<>();
    Iterator<Node> iterator = iterator();
    while (iterator.hasNext()) {
      list.add((AbstractTrack) iterator.next());
    }
    return list;
  }

  @Override
  public float getVolume() {
    return volume;
  }

  @Override
  public boolean isMute() {
    return mute;
  }

  @Override
  public void setMute(boolean mute) {
    this.mute = mute;
  }

  public void setTracks(List<AbstractTrack> list) {
    // A null list is ignored. Entries are appended after any existing children rather than
    // replacing them.
    if (null != list) {
      for (AbstractTrack track : list) {
        appendChild(track);
      }
    }
  }

  @Override
  public void setVolume(float volume) {
    this.volume = volume;
  }

  private float volume = 1.0f;

  private boolean mute;

  /*package*/
  static final String TYPE_NAME = "track";
}
