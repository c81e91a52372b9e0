/*
 * Renders a customer tips component by locating a Chameleon template named by the component's tag
 * under the engine's mapped biz type, then binding the component data into a new
 * ChameleonContainer. The holder hides itself when the component or tag is missing, or when the
 * template status is neither fully nor downgrade ready. The engine must be a DinamicTradeEngine.
 * Any exception during lookup or binding is caught and ignored, which can leave the holder visible
 * with an empty or partly built container.
 */
package com.zalnotra.android.order_manager.core.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.chameleon.CMLTemplate;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.CMLTemplateStatus;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.order_manager.core.component.biz.CustomerComponent;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine;
import com.zaldelio.android.R;

public final class LazOrderCustomerTipsHolder extends LazOrderBaseHolder<View, CustomerComponent> {

    /**
     * Factory the adapter uses to build this holder, fixing the data class to CustomerComponent.
     */
    public static final ViewHolderFactory<View, CustomerComponent, LazOrderCustomerTipsHolder> FACTORY =
            new ViewHolderFactory<View, CustomerComponent, LazOrderCustomerTipsHolder>() {
                @Override
                public LazOrderCustomerTipsHolder createViewHolder(Context context, LazTradeEngine engine) {
                    return new LazOrderCustomerTipsHolder(context, engine, CustomerComponent.class);
                }
            };

    /**
     * Host layout from the tips layout; it is emptied on each bind so only the current template
     * view sits inside.
     */
    private LinearLayout container;

    public LazOrderCustomerTipsHolder(@NonNull Context context, LazTradeEngine engine, Class dataClz) {
        super(context, engine, dataClz);
    }

    @Override
    protected View createView(@Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.laz_om_component_order_tips, parent, false);
    }

    @Override
    protected void initView(@NonNull View view) {
        container = view.findViewById(R.id.container);
    }

    @Override
    protected void onBindData(CustomerComponent component) {
        // A null component or empty tag leaves nothing to locate a template by, so the whole
        // holder is hidden.
        if (component == null || TextUtils.isEmpty(component.getTag())) {
            setHolderVisible(false);
            return;
        }
        // Clearing first drops the container added by an earlier bind, since a recycled holder is
        // bound again with new data.
        container.removeAllViews();
        setHolderVisible(true);
        try {
            // The engine's Dinamic biz type is mapped before lookup; together with the tag it
            // forms the template locator.
            String bizType = DinamicTradeEngine.mapBizType(((DinamicTradeEngine) engine).getDinamicBizType());
            CMLTemplateLocator locator = new CMLTemplateLocator(bizType, component.getTag());
            CMLTemplateRequester locatorRequester = new CMLTemplateRequester(locator, null);
            CMLTemplate template = ((DinamicTradeEngine) engine).getChameleon().getTemplate(locatorRequester);
            if (template == null) {
                setHolderVisible(false);
            }

            // The template is serialised and reparsed with fastjson into a JSON object; that
            // requester is used both for the status check and to initialise the container.
            CMLTemplateRequester dataRequester = new CMLTemplateRequester(null, JSON.parseObject(JSON.toJSONString(template)));
            CMLTemplateStatus status = ((DinamicTradeEngine) engine).getChameleon().getTemplateStatus(dataRequester, true);
            // Only a fully ready or downgrade ready template is rendered; any other status hides
            // the holder.
            if (CMLTemplateStatus.FULLY_READY.equals(status) || CMLTemplateStatus.DOWNGRADE_READY.equals(status)) {
                ChameleonContainer chameleonContainer = new ChameleonContainer(context);
                // Added at full width and wrapped height, so the template content decides the
                // holder's height.
                container.addView(chameleonContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                chameleonContainer.initTemplate(((DinamicTradeEngine) engine).getChameleon(), dataRequester);
                chameleonContainer.bindData(component.getComponentData(), false);
            } else {
                setHolderVisible(false);
            }
        } catch (Exception ex) {

        }
    }
}
