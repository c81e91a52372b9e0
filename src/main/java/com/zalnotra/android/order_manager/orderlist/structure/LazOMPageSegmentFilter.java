/*
 * Sorts a flat list of components into a page structure by tag. Toast components are stored as the
 * single toast, and order-list components go to the top list. Benefit and subscribe banners go
 * into both the body and the empty-state lists. Root components go into no list, and every other
 * component goes to the body. The result is always a fresh LazOMPageStructure, so when c_2.c
 * rejects the input the caller gets three empty lists and no toast.
 */
package com.zalnotra.android.order_manager.orderlist.structure;

import android.taobao.windvane.jsbridge.api.c_2;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.order_manager.core.component.ComponentTag;
import com.zalnotra.android.order_manager.core.component.basic.RootComponent;
import com.zalnotra.android.order_manager.core.component.biz.LazToastComponent;
import com.zalnotra.android.trade.kit.core.filter.SegmentFilter;

import java.util.List;

public class LazOMPageSegmentFilter implements SegmentFilter {

    @Override
    public LazOMPageStructure filterSegments(List<Component> components) {
        LazOMPageStructure segments = new LazOMPageStructure();

        if (c_2.c(components)) {
            for (Component component : components) {
                // Null entries are skipped so that component.getTag() below cannot throw.
                if (component == null) continue;
                // The tag string is mapped to a ComponentTag, and the branches below compare it by
                // identity against enum constants.
                ComponentTag tag = ComponentTag.fromDesc(component.getTag());
                if (ComponentTag.ROOT == tag) {
                    RootComponent root = (RootComponent)component;
                } else {
                    if (ComponentTag.Laz_TOAST == tag) {
                        // If several toast components arrive, each call overwrites the previous
                        // one, so the last toast in the list wins.
                        segments.setToast((LazToastComponent) component);
                        // The continue is required because target is still null here, and falling
                        // through to target.add would throw.
                        continue;
                    }

                    List<Component> target = null;
                    if (ComponentTag.ORDERLIST == tag) {
                        target = segments.getPageTop();
                    } else if (ComponentTag.BENEFITBANNER == tag ||
                        ComponentTag.SUBSCRIBEBANNER == tag){
                        //  权益与订阅组件同时放入主体和空态列表
                        target = segments.getPageBody();
                        segments.getPageEmpty().add(component);
                    } else {
                        target = segments.getPageBody();
                    }
                    // Every branch that reaches this line has set target to one of the structure's
                    // own lists, so the component is appended in input order.
                    target.add(component);
                }
            }
        }
        return segments;
    }
}
