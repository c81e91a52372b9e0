/*
 * Serializable, @Keep-annotated holder describing a typed span by index and length, plus an action
 * string and a version number.
 */
package com.taobao.message.uicommon.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ActiveContent implements Serializable {
    public String type;
    public int index;
    public int length;
    public String action;
    public int version;
}
