/*
 * View holder that draws one component with a Chameleon template. initView turns the template into
 * a CMLTemplateRequester and adds a ChameleonContainer only when the template status is
 * FULLY_READY or DOWNGRADE_READY. onBindData tries again while no container exists, hides the item
 * if it is still not ready, and binds a copy of the component data. onBindData casts the engine to
 * DinamicTradeEngine, so this holder needs that engine type.
 */
package com.zalnotra.android.trade.kit.core.dinamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.CMLTemplateStatus;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine;
import com.zaldelio.android.R;

public final class DxComponentViewHolder extends AbsCommonDxViewHolder {

    private ViewGroup dynamicContainer;
    private ChameleonContainer container;
    private CommonDxTemplate template;
    private CMLTemplateRequester templateRequester;

    /**
     * Hiding also sets the height to 0 and showing restores WRAP_CONTENT, so a hidden item takes
     * no space in the list.
     */
    protected final void setContainerVisible(boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(lp);
            }
        }else {
            view.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                lp.height = 0;
                view.setLayoutParams(lp);
            }
        }
    }

    @Override
    protected final void initView(@NonNull View view) {
        dynamicContainer = (ViewGroup) view.findViewById(R.id.dynamic_container);

        if (template != null) {
            if (this.engine instanceof DinamicTradeEngine) {
                Chameleon mChameleon = ((DinamicTradeEngine) engine).getChameleon();
                // The requester receives a fresh JSON copy of the template, made by serialising
                // and parsing it.
                CMLTemplateRequester requester = new CMLTemplateRequester(null, JSON.parseObject(JSON.toJSONString(template)));
                templateRequester = requester;
                CMLTemplateStatus status = mChameleon.getTemplateStatus(requester, false);
                // Any other status leaves container null; onBindData then checks the status again.
                switch (status) {
                    case FULLY_READY :
                    case DOWNGRADE_READY :
                        container = new ChameleonContainer(context);
                        dynamicContainer.addView(container);
                        container.initTemplate(mChameleon, templateRequester);
                        break;
                }
            }
        }
    }

    public DxComponentViewHolder(@NonNull Context context, LazTradeEngine engine, Class<? extends Component> dataClass, CommonDxTemplate template) {
        super(context, engine, dataClass);
        this.template = template;
    }

    @Override
    protected final void onBindData(Object data) {
        Component component = (Component) data;
        if (component == null) {
            setContainerVisible(false);
            return;
        }else {
            setContainerVisible(true);
        }

        // This check repeats on each bind until the template is ready; until then the item stays
        // collapsed.
        if (container == null) {
            Chameleon mChameleon = ((DinamicTradeEngine) engine).getChameleon();
            CMLTemplateStatus status = mChameleon.getTemplateStatus(templateRequester, false);
            switch (status) {
                case FULLY_READY :
                case DOWNGRADE_READY :
                    container = new ChameleonContainer(context);
                    dynamicContainer.addView(container);
                    container.initTemplate(mChameleon, templateRequester);
                    break;
                default:
                    setContainerVisible(false);
            }
        }

        if (component.getFields() != null && container != null) {
            // Binds a parsed copy, so removing endConfig below does not change the component's own
            // data.
            JSONObject data2 = JSON.parseObject(component.getComponentData().toJSONString());

            // Templates coming from orange drop the component's endConfig
            try {
                // Any exception while checking fields is ignored, and the data is bound as it is.
                if (data2.getJSONObject("fields") != null && data2.getJSONObject("fields").containsKey("endConfig")) {
                    if (template.customize != null && template.customize.containsKey("from") && "orange".equals(template.customize.getString("from"))) {
                        data2.getJSONObject("fields").remove("endConfig");
                    }
                }
            }catch (Exception e) {}

            // The second argument is true only when the children type is "contain", ignoring case.
            container.bindData(data2, "contain".equalsIgnoreCase(component.getChildrenType()));
        }
    }

    @Override
    protected final View createView(@Nullable ViewGroup parent) {
        // The layout must contain dynamic_container, which initView looks up; attachToRoot is
        // false so that the recycler view attaches the view itself.
        return inflater.inflate(R.layout.laz_trade_component_dinamic, parent, false);
    }
}
