/*
 * Splits a flat list of page components into the sections of a LazDeliveryStatusPageStructure,
 * keeping input order within each section. A ROOT component becomes the toolbar and the source of
 * tracking arguments and is placed in neither list; NEED_HELP components go to the sticky bottom
 * list; every other component goes to the page body. A status-display event is sent once for each
 * ROOT component found.
 */
package com.zalnotra.android.logistics.delivery.structure;

import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.logistics.delivery.component.ComponentTag;
import com.zalnotra.android.logistics.delivery.component.basic.RootComponent;
import com.zalnotra.android.logistics.delivery.component.basic.ToolbarComponent;
import com.zalnotra.android.logistics.track.TrackingHelper;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.filter.SegmentFilter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DeliveryStatusFilter implements SegmentFilter {

    @Override
    public final FilterResult filterSegments(List components) {
        // Starts with empty lists and maps, so an empty input returns a structure with no toolbar
        // and empty sections.
        LazDeliveryStatusPageStructure result = new LazDeliveryStatusPageStructure();

        ToolbarComponent toolbarComponent;

        for(Component component : (List<Component>)components) {
            // Tags are compared by identity below; any tag other than ROOT or NEED_HELP ends up in
            // the page body.
            ComponentTag componentTag = ComponentTag.fromDesc(component.getTag());

            // 解析标题栏
            if(ComponentTag.ROOT == componentTag) {
                // 1.1 添加标题栏
                toolbarComponent = new ToolbarComponent();
                toolbarComponent.setTitle(((RootComponent)component).getTitle());
                // With several ROOT components, each replaces the toolbar set by the one before.
                result.setToolbar(toolbarComponent);

                HashMap<String, String> args = new HashMap<>();
                // Read from the root's own fields; the value may be null if the field is absent.
                args.put("logistics_package_status", component.getString("logisticsPackageStatus"));

                args.put("spm", "a2a4p.logistic_detail");
                HashMap<String, String> params = new HashMap<>();
                params.putAll(args);
                params.put("device", "native_app");
                // params holds the two args entries plus device and venture, four keys in all.
                params.put("venture", TrackingHelper.getVenture());

                TrackingHelper.sendEvent("logistic_detail", "/arise_logistic_detail.logistic_detail.logistics_status_display", params);

                // 1.2 解析common track args
                Map commonTrackArgs = component.getFields().getJSONObject("eventTrackingData");
                if (commonTrackArgs != null && !commonTrackArgs.isEmpty()) {
                    Iterator<Map.Entry<String, Object>> iterator = commonTrackArgs.entrySet().iterator();
                    while(iterator.hasNext()){
                        Map.Entry<String, Object> entry = iterator.next();
                        // Each value is cast to String, so a non-string value in eventTrackingData
                        // throws ClassCastException.
                        result.commonTrackArgs.put(entry.getKey(), (String) entry.getValue());
                    }
                }
                //chameleonTrackArgs
                if (commonTrackArgs != null && !commonTrackArgs.isEmpty()) {
                    Iterator<Map.Entry<String, Object>> iterator = commonTrackArgs.entrySet().iterator();
                    while(iterator.hasNext()){
                        Map.Entry<String, Object> entry = iterator.next();
                        // The same entries are copied into chameleonTrackArgs, which gains device
                        // = native_app only when eventTrackingData is non-empty.
                        result.chameleonTrackArgs.put(entry.getKey(), (String) entry.getValue());
                    }
                    result.chameleonTrackArgs.put("device", "native_app");
                }
                // Skips the list step, keeping the root out of the page body.
                continue;
            }

            // 解析其他组件
            if(ComponentTag.NEED_HELP == componentTag) {
                // 1.1 追加至固定于底部的组件列表
                List<Component> stickyBottoms = result.getStickyBottom();
                stickyBottoms.add(component);
            } else {
                // 1.2 追溯公共埋点字段
                if(ComponentTag.INFO_PAGE_HEADER == componentTag) {
                    String value = component.getString("instantDeliveryTimeText");
                    if(TextUtils.isEmpty(value)){
                        // A missing delivery time is stored as "", so headerPromise is always
                        // present once a header component is seen.
                        value = "";
                    }
                    String key = "headerPromise";
                    if(!TextUtils.isEmpty(key)){
                        // Shares the map with the root step, so order matters: if
                        // eventTrackingData also holds headerPromise, whichever of ROOT and header
                        // comes later in the list sets the final value.
                        result.commonTrackArgs.put(key, value);
                    }
                }

                // 1.3 追加至通用列表
                List<Component> normalComponents = result.getPageBody();
                normalComponents.add(component);
            }
        }

        return result;
    }

}
