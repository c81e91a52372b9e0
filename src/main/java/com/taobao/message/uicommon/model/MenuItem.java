/*
 * Serializable holder for a menu entry with title, action and icon, plus Android-specific version
 * and url strings, under a fixed serial version.
 */
package com.taobao.message.uicommon.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MenuItem implements Serializable {
    public String title;
    public String action;
    public String icon;
    public String androidVersion;
    public String androidUrl;

    private static final long serialVersionUID = 1L;
}
