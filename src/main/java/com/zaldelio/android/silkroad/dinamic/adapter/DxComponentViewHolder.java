/*
 * Renders one list row from a template through a ChameleonContainer placed inside the inflated
 * layout. It then applies the component's background color, padding and background image. bindView
 * builds the template request and adds the container if the template is already usable; otherwise
 * onDataChanged retries on every bind and collapses the row while the template is still not ready.
 * The field data is bound from a copy, and endConfig is removed first in one case. The background
 * image is sized to the container's height after a delay.
 */
package com.zaldelio.android.silkroad.dinamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.CMLTemplateStatus;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.core.component.SilkRoadComponent;
import com.zaldelio.android.silkroad.engine.NormalSilkRoadEngine;

public final class DxComponentViewHolder extends DxViewHolder {
    private ViewGroup rootContainer;
    private CMLTemplateRequester templateRequester;
    private TUrlImageView backgroundImage;
    private SrCommonDxTemplate template;
    private ChameleonContainer chameleonContainer;
    private ViewGroup dynamicContainer;
    private SilkRoadComponent boundComponent;

    /**
     * Layout params can be null before the view has a parent; then only the visibility changes.
     */
    protected final void setRootVisible(boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                // WRAP_CONTENT when shown; height 0 when hidden so the row takes no space even if the
                // parent ignores GONE.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(params);
            }
        } else {
            view.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                params.height = 0;
                view.setLayoutParams(params);
            }
        }
    }

    public DxComponentViewHolder(@NonNull Context context, NormalSilkRoadEngine normalSilkRoadEngine, Class<? extends SilkRoadComponent> cls, SrCommonDxTemplate template) {
        super(context, normalSilkRoadEngine, cls);
        this.template = template;
    }

    @Override
    protected final void bindView(@NonNull View view) {
        rootContainer = view.findViewById(R.id.dynamic_container_rooter);
        dynamicContainer = view.findViewById(R.id.dynamic_container);
        backgroundImage = view.findViewById(R.id.iv_background);

        // The template is turned into JSON and back to build the request. Only a fully ready or
        // downgrade-ready status creates a container here; any other status waits for
        // onDataChanged to retry.
        if (template != null && engine instanceof NormalSilkRoadEngine) {
            Chameleon chameleon = engine.getChameleon();
            templateRequester = new CMLTemplateRequester(null, JSON.parseObject(JSON.toJSONString(template)));
            CMLTemplateStatus status = chameleon.getTemplateStatus(templateRequester, false);
            switch (status) {
                case FULLY_READY:
                case DOWNGRADE_READY:
                    chameleonContainer = new ChameleonContainer(this.context);
                    dynamicContainer.addView(chameleonContainer);
                    chameleonContainer.bindTemplate(chameleon, templateRequester);
                    break;
            }
        }
    }

    @Override
    protected final void onDataChanged(Object o) {
        SilkRoadComponent component = (SilkRoadComponent) o;
        // Recorded so the delayed background task can tell whether this holder was bound to
        // something else in the meantime.
        boundComponent = component;
        if (component == null) {
            setRootVisible(false);
            return;
        }
        setRootVisible(true);
        if (component.getBackgroundColor() != null) {
            // A color string that does not parse is ignored, and the previous background stays.
            try {
                int color = Color.parseColor(component.getBackgroundColor());
                rootContainer.setBackgroundColor(color);
            } catch (Exception e) {
            }
        }
        // Padding is applied only when there are exactly four values, in left, top, right, bottom
        // order.
        if (component.getPadding() != null && component.getPadding().length == 4) {
            int[] padding = component.getPadding();
            dynamicContainer.setPadding(padding[0], padding[1], padding[2], padding[3]);
        }
        // Retries a template that was not ready at bindView. If it still is not ready, the row
        // collapses and the field binding below is skipped, since no container exists.
        if (chameleonContainer == null) {
            Chameleon chameleon = engine.getChameleon();
            CMLTemplateStatus status = chameleon.getTemplateStatus(templateRequester, false);
            switch (status) {
                case FULLY_READY:
                case DOWNGRADE_READY:
                    chameleonContainer = new ChameleonContainer(context);
                    dynamicContainer.addView(chameleonContainer);
                    chameleonContainer.bindTemplate(chameleon, templateRequester);
                    break;
                default:
                    setRootVisible(false);
                    break;
            }
        }
        if (component.getFields() != null && chameleonContainer != null) {
            try {
                // Serializing and parsing again yields a separate object, so removing endConfig
                // below edits a copy and not the component's own data.
                JSONObject object = JSON.parseObject(component.getComponentData().toJSONString());
                JSONObject fields = object.getJSONObject("fields");
                JSONObject customize = template.customize;
                // endConfig is dropped only when the template's customize block has from equal to
                // "orange". When fields or customize is missing, the data goes through untouched.
                if (fields != null && fields.containsKey("endConfig") && customize != null && customize.containsKey("from") && "orange".equals(customize.getString("from"))) {
                    fields.remove("endConfig");
                }
                component.getTag().equals("");
                AppLogger.log("e", "bindBizData---tag:" + object.getString("tag") + "---fields:" + fields);
                // The second argument is true when the children type equals "contain", ignoring
                // case.
                chameleonContainer.bindData(fields, "contain".equalsIgnoreCase(component.getChildrenType()));
            } catch (Exception e) {
            }
        }

        // With no image URL the image view is cleared right away, so a recycled row does not keep
        // the last row's image.
        if (component.getBackgroundImage() == null && backgroundImage != null) {
            backgroundImage.setImageUrl(null);
        }
        // 延迟设置背景图，使其高度与动态容器一致
        TaskExecutor.postUiDelayed(300, () -> {
            // Also bails out if the holder was given null or another component in the 300 ms
            // since.
            if (boundComponent != component) {
                return;
            }
            if (component.getBackgroundImage() != null && backgroundImage != null && chameleonContainer != null) {
                backgroundImage.setImageUrl(component.getBackgroundImage());
                // This is the container's laid-out height, which is still 0 if no layout pass has
                // run.
                int height = chameleonContainer.getHeight();
                AppLogger.log("e", "dxHeight:" + height);
                ViewGroup.LayoutParams params = backgroundImage.getLayoutParams();
                params.height = height;
                backgroundImage.setLayoutParams(params);
            }
        });
    }

    @Override
    protected final View createView(@Nullable ViewGroup viewGroup) {
        return inflater.inflate(R.layout.silkroad_component_dinamic, viewGroup, false);
    }
}
