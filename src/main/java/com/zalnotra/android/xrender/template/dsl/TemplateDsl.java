/*
 * Root of a template, joining the format version, the design size, the page content and named
 * animation groups, where each group is a list of AnimationDsl.
 */
package com.zalnotra.android.xrender.template.dsl;

import androidx.annotation.Keep;

import com.zalnotra.android.xrender.template.dsl.anim.AnimationDsl;

import java.util.List;
import java.util.Map;

/**
 * @描述 对应TDL的json模版结构
 */
@Keep
public class TemplateDsl {

    public int version;

    public DesignDsl design; // 设计稿宽高

    public PageContentDsl pageContent; // 业务相关数据

    public Map<String, List<AnimationDsl>> animationGroups;
}
