/*
 * Contract for a template component: it exposes its View and layout params, its position in the
 * component tree, path lookup for descendants, data access through the template data parser, state
 * changes, and playing animations by keyframe name.
 */
package com.zalnotra.android.xrender.component;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.data.DynamicDataParser;
import com.zalnotra.android.xrender.template.dsl.ComponentDsl;

import java.util.List;
import java.util.Map;

public interface IComponent {

    void onRefresh();

    IComponent getRoot();

    IComponent getParent();

    ViewGroup.LayoutParams getLayoutParams();

    int getLayoutPosition();

    void setLayoutPosition(int position);

    View getView();

    boolean applyStateChanges(Map<String, List<String>> stateMap);

    /**
     * Paths are resolved against components registered on the tree's root.
     */
    @Nullable
    BaseComponent findChild(@NonNull String path);

    boolean getBoolean(String value);

    void putJson(String key, JSON value);

    void playAnimations(Map<String, String> animations);

    void playAnimationsWithListener(Map<String, String> animations, @Nullable Animator.AnimatorListener listener);

    JSONObject parseData(JSONObject target);

    Object getItemData();

    void setItemData(Object itemData);

    /**
     * Returns the value of the component found at the given path.
     */
    @Nullable
    Object getComponentValue(String path);

    JSON getJson(String path);

    @NonNull
    String getDataString(String value);

    @NonNull
    String getParsedString(String value);

    @NonNull
    ComponentDsl getComponentDsl();

    InstanceContext getContext();

    DynamicDataParser getDataParser();

}
