/*
 * Extends a component with what a top-level state needs: entry animations, a condition, page data,
 * a layout mode, a mask flag, key elements and tracking. hasAsyncData starts as true, so a state
 * counts as having async data unless the template sets it false.
 */
package com.zalnotra.android.xrender.template.dsl;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

@Keep
public class StateDsl extends ComponentDsl {

    public static final String LAYOUT_FULL_SCREEN = "fullScreen";
    public static final String LAYOUT_CENTER = "center"; // 相对该容器中心对齐
    public static final String LAYOUT_CUSTOM = "custom"; //自定义

    public Map<String, String> enterAnimations;
    public String condition;

    public Map<String, String> pageData;
    public String layout;
    public boolean hasMask;
    public List<Map<String, String>> animationList;

    public List<String> keyElements;

    public UtTracking utTracking;

    public boolean hasAsyncData = true;


}
