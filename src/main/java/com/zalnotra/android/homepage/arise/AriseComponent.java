/*
 * Holds one home page module as its id plus its raw "template" and "data" JSON objects, built from
 * the module's JSON bean or from an id alone. The template name and version, and the data's
 * "config", are read from those objects on each call and are null when absent. The shown
 * processors read data through getData and change it in place, so a component's data can differ
 * from the bean it came from.
 */
package com.zalnotra.android.homepage.arise;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.fastjson.JSONObject;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.util.RecommendUtils;
import com.zalnotra.android.homepage.main.view.adapter.AbsLazViewHolder;
import com.zalnotra.android.homepage.main.view.adapter.LazContentViewHolder;
import com.zalnotra.android.homepage.main.view.adapter.RecommendViewHolder;
import com.zalnotra.android.homepage.main.view.adapter.TemplateViewHolder;

import java.io.Serializable;

public class AriseComponent implements Serializable {

    private static final long serialVersionUID = 1613896659259537971L;

    protected String moduleId;
    protected JSONObject template;
    protected JSONObject data;
    /**
     * Transient, so it is not serialized, and a deserialized component reads 0 until it is set
     * again.
     */
    private transient int itemViewType;

    /**
     * The bean must be non-null. A missing "moduleId", "template" or "data" key leaves that field
     * null.
     */
    public AriseComponent(JSONObject bean) {
        moduleId = AriseJsonUtils.getStringValue(bean, "moduleId");
        template = bean.getJSONObject("template");
        data = bean.getJSONObject("data");
    }

    public AriseComponent(String moduleId, JSONObject bean) {
        this.moduleId = moduleId;
        this.template = bean.getJSONObject("template");
        this.data = bean.getJSONObject("data");
    }

    /**
     * Template and data stay null here until their setters are called.
     */
    public AriseComponent(String moduleId) {
        this.moduleId = moduleId;
    }

    @Nullable
    public JSONObject getTemplate() {
        return template;
    }

    public JSONObject getData() {
        return data;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setTemplate(JSONObject template) {
        this.template = template;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    @Nullable
    public String getTemplateName() {
        return AriseJsonUtils.getStringValue(template, "name");
    }

    @Nullable
    public String getTemplateVersion() {
        return AriseJsonUtils.getStringValue(template, "version");
    }

    /**
     * The tag is the module id itself, so two components with the same id share a tag.
     */
    public String getTag() {
        return moduleId;
    }

    /**
     * Returns data.config, or null when there is no data or no such key.
     */
    @Nullable
    public JSONObject getJFYDataConfig(){
        if (data != null) {
            return  data.getJSONObject("config");
        }
        return null;
    }

    /** The row view type: the component's position, numbered by the list adapter. */
    public int getItemViewType() {
        return itemViewType;
    }

    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    /**
     * Makes the row of this module: the recommendation pager for "ariseJustForYou", otherwise the
     * module's template.
     */
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        AbsLazViewHolder holder;
        if ("ariseJustForYou".equals(moduleId)) {
            holder = new RecommendViewHolder(parent.getContext(), AriseComponent.class,
                    RecommendUtils.forScene(Scene.BIZ_HOME).getDefaultDataResource(), true, false);
        } else {
            holder = new TemplateViewHolder(parent.getContext());
        }
        View view = holder.create(parent);
        return new LazContentViewHolder(view, holder);
    }

    @NonNull
    @Override
    public String toString() {
        return UtTrackHelper.startBuilder("moduleId = ").append(moduleId).toString();
    }
}
