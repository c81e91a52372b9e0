/*
 * The v1 track type, identical to the nle Track it extends.
 */
package com.taobao.tixel.dom.v1;

public interface Track extends com.taobao.tixel.dom.nle.Track {}
