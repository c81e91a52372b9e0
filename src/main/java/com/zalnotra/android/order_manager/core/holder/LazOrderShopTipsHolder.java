/*
 * Renders the order tips component through a Chameleon template whose name is the fixed ORDERTIPS
 * tag, located under the engine's mapped biz type, and binds the component data into a new
 * ChameleonContainer. The holder hides itself for a null component or when the template status is
 * neither fully nor downgrade ready. The engine must be a DinamicTradeEngine. Exceptions during
 * lookup or binding are caught and ignored, which can leave the holder visible with an empty or
 * partly built container.
 */
package com.zalnotra.android.order_manager.core.holder;

import android.content.Context;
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
import com.zalnotra.android.order_manager.core.component.ComponentTag;
import com.zalnotra.android.order_manager.core.component.biz.LazOrderShopTipsComponent;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine;
import com.zaldelio.android.R;

public final class LazOrderShopTipsHolder extends LazOrderBaseHolder<View, LazOrderShopTipsComponent> {

    /**
     * Factory the adapter uses to build this holder, fixing the data class to
     * LazOrderShopTipsComponent.
     */
    public static final ViewHolderFactory<View, LazOrderShopTipsComponent, LazOrderShopTipsHolder> FACTORY =
            new ViewHolderFactory<View, LazOrderShopTipsComponent, LazOrderShopTipsHolder>() {
                @Override
                public LazOrderShopTipsHolder createViewHolder(Context context, LazTradeEngine engine) {
                    return new LazOrderShopTipsHolder(context, engine, LazOrderShopTipsComponent.class);
                }
            };

    /**
     * Host layout from the shared tips layout; it is emptied on each bind so only one template
     * view is inside.
     */
    private LinearLayout container;

    public LazOrderShopTipsHolder(@NonNull Context context, LazTradeEngine engine, Class dataClz) {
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
    protected void onBindData(LazOrderShopTipsComponent component) {
        // Only a null component is checked here; the template name does not come from the
        // component, so no tag check is needed.
        if (component == null) {
            setHolderVisible(false);
            return;
        }
        // Clearing first drops the view added by an earlier bind before a recycled holder is
        // filled again.
        container.removeAllViews();
        setHolderVisible(true);
        try {
            String bizType = DinamicTradeEngine.mapBizType(((DinamicTradeEngine) engine
            ).getDinamicBizType());
            // Every instance looks up the same template, named by ORDERTIPS, regardless of the
            // component's own data.
            CMLTemplateLocator locator = new CMLTemplateLocator(bizType, ComponentTag.ORDERTIPS.desc);
            CMLTemplateRequester locatorRequester = new CMLTemplateRequester(locator, null);
            CMLTemplate template = ((DinamicTradeEngine) engine).getChameleon().getTemplate(locatorRequester);
            if (template == null) {
                setHolderVisible(false);
            }

            // The template is serialised and reparsed with fastjson into a JSON object; that
            // requester serves both the status check and container initialisation.
            CMLTemplateRequester dataRequester = new CMLTemplateRequester(null,
                    JSON.parseObject(JSON.toJSONString(template)));
            CMLTemplateStatus status = ((DinamicTradeEngine) engine).getChameleon()
                    .getTemplateStatus(dataRequester, true);
            // Only a fully ready or downgrade ready template is rendered; any other status hides
            // the holder.
            if (CMLTemplateStatus.FULLY_READY.equals(status)
                    || CMLTemplateStatus.DOWNGRADE_READY.equals(status)) {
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
