/*
 * Decides which cart component stays pinned while the list scrolls and builds the pinned view. It
 * holds the trade engine and the component it was created for. resolveComponentInfo and the
 * non-DBA path of collectStickyKeys find that component by key in the page structure.
 * createContainer renders a Chameleon container from a copy of the component's data with a ceiling
 * flag added.
 */
package com.alvavia.android.trade.shopping;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.mode.ComponentTag;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.component.base.page.ComponentInfo;
import com.zalnotra.android.component.base.page.PageStructureInfo;
import com.zaldelio.android.silkroad.core.view.sticky.StickyConfig;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;

import java.util.HashSet;
import java.util.Iterator;

public final class CartStickyConfig extends StickyConfig<Component> {
    /**
     * Provides Chameleon, the Android context and the DinamicX biz type when a container is built.
     */
    private TradeSilkRoadEngine engine;
    /**
     * The component this config pins; its key and tag drive every lookup below.
     */
    private Component component;

    @Override
    public final ChameleonContainer createContainer(ComponentInfo info) {
        // Returns null when the info, its component or the component's data is null.
        if (info != null) {
            Object component = info.component;
            if (component != null) {
                JSON componentData = ((Component) component).getComponentData();
                if (componentData == null) {
                    return null;
                }
                // Serializing and re-parsing builds a separate JSONObject, so adding ceiling below
                // leaves the component's own data unchanged.
                JSONObject object = JSON.parseObject(componentData.toJSONString());
                object.put("ceiling", "1");
                Chameleon chameleon = engine.getChameleon();
                ChameleonContainer container = new ChameleonContainer(this.engine.getContext());
                container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Without Chameleon no template is set up, but the data is still bound and the
                // container is still returned.
                if (chameleon != null) {
                    CMLTemplateLocator loactor = new CMLTemplateLocator(this.engine.getDinamicBizType(), ((Component) info.component).getTag());
                    // Once the template renders successfully, the callback binds the same object
                    // again.
                    container.initTemplate(chameleon, new CMLTemplateRequester(loactor, null), new ChameleonRenderCallback(container, object), false);
                }
                // Binds right away, before any render result arrives.
                container.bindData(object, false);
                return container;
            }
        }
        return null;
    }

    public CartStickyConfig(TradeSilkRoadEngine engine, Component component) {
        this.engine = engine;
        this.component = component;
    }

    @Override
    public final ComponentInfo<Component> resolveComponentInfo(PageStructureInfo<Component> info) {
        // Returns the first entry whose key equals this component's key, or null when none does.
        for (ComponentInfo<Component> info1 : info.componentInfoList) {
            if (TextUtils.equals(info1.componentKey, this.component.getComponentKey())) {
                return info1;
            }
        }
        return null;
    }

    @Override
    public final HashSet collectStickyKeys(PageStructureInfo info) {
        // A DBA ship-by component collects the keys of every DBA ship-by component on the page
        if (TextUtils.equals(this.component.getTag(), ComponentTag.SHIP_BY.desc)
                && this.component.getBoolean("shipByDba", false)) {
            // Example: with three ship-by components, two of which set shipByDba, the set gets the
            // keys from those two, whatever their component keys are.
            HashSet set = new HashSet();
            for (Iterator iterator = info.componentInfoList.iterator(); iterator.hasNext();) {
                ComponentInfo info1 = (ComponentInfo) iterator.next();
                if (TextUtils.equals(((Component) info1.component).getTag(), ComponentTag.SHIP_BY.desc)
                        && ((Component) info1.component).getBoolean("shipByDba", false)) {
                    StickyConfig.collectComponentKeys((Component) info1.component, set);
                }
            }
            return set;
        }
        // Otherwise, keys are collected only from the first entry whose key matches this
        // component's key.
        for (Iterator iterator1 = info.componentInfoList.iterator(); iterator1.hasNext();) {
            ComponentInfo info1 = (ComponentInfo) iterator1.next();
            if (TextUtils.equals(info1.componentKey, this.component.getComponentKey())) {
                HashSet set = new HashSet();
                StickyConfig.collectComponentKeys((Component) info1.component, set);
                return set;
            }
        }
        // Returns an empty set, not null, when no entry matches.
        return new HashSet();
    }
}
