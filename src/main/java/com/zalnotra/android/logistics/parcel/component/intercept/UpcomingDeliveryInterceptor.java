/*
 * Scans the component list for a component tagged as an upcoming delivery and hands it to a save
 * task, then returns the list itself with no components added or removed.
 */
package com.zalnotra.android.logistics.parcel.component.intercept;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.open.a_2;
import com.zalnotra.android.logistics.parcel.component.ComponentTag;
import com.zalnotra.android.logistics.parcel.component.biz.UpcomingDeliveryComponent;
import com.zalnotra.android.logistics.parcel.component.listener.SaveSlotPageInfoTask;

import java.util.List;

/**
 * Runs a SaveSlotPageInfoTask on the first upcoming delivery component
 */
public final class UpcomingDeliveryInterceptor implements a_2 {

    @Override
    public List<Component> execute(List<Component> list) {
        for (Component component : list) {
            // Calling equals on the constant's desc keeps a null tag from throwing. The break
            // means any later matching components are skipped.
            if (ComponentTag.UPCOMING_DELIVERY.desc.equals(component.getTag())) {
                new SaveSlotPageInfoTask().execute((UpcomingDeliveryComponent) component);
                break;
            }
        }
        return list;
    }
}
