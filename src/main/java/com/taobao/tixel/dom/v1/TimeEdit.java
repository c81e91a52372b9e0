/*
 * Empty marker type for the time edit held by an AudioTrack.
 */
package com.taobao.tixel.dom.v1;

public interface TimeEdit {
}
