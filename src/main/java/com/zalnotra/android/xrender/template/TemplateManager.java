/*
 * Holds one parsed template and hands out its design, page content, animation groups and version,
 * returning null or 0 while no template is held. parseTemplate deserializes JSON text into a
 * TemplateDsl, and setTemplateDsl replaces the held value directly.
 */
package com.zalnotra.android.xrender.template;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.xrender.template.dsl.DesignDsl;
import com.zalnotra.android.xrender.template.dsl.PageContentDsl;
import com.zalnotra.android.xrender.template.dsl.TemplateDsl;
import com.zalnotra.android.xrender.template.dsl.anim.AnimationDsl;

import java.util.List;
import java.util.Map;

public class TemplateManager {

    private TemplateDsl templateDsl;

    public final void parseTemplate(String templateText) {
        // When parsing throws, the assignment is skipped and the exception is swallowed, so the
        // earlier template, or null, stays in place.
        try {
            templateDsl = JSON.parseObject(templateText, TemplateDsl.class);
        } catch (Exception ignored) {
        }
    }

    @Nullable
    public Map<String, List<AnimationDsl>> getAnimationGroups() {
        return templateDsl == null ? null : templateDsl.animationGroups;
    }

    @Nullable
    public DesignDsl getDesignDsl() {
        return templateDsl == null ? null : templateDsl.design;
    }

    @Nullable
    public PageContentDsl getPageContentDsl() {
        return templateDsl == null ? null : templateDsl.pageContent;
    }

    public int getTemplateVersion() {
        return templateDsl == null ? 0 : templateDsl.version;
    }

    public void setTemplateDsl(TemplateDsl templateDsl) {
        this.templateDsl = templateDsl;
    }
}
