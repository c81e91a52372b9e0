/*
 * Copies the component list into a new one, flagging every link-button component to stick to the
 * bottom. Order and count stay the same.
 */
package com.zalnotra.android.logistics.parcel.component.intercept;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.open.a_2;
import com.zalnotra.android.logistics.parcel.component.ComponentTag;
import com.zalnotra.android.logistics.parcel.component.biz.LinkButtonComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Sticky link button interceptor
 */
public final class StickyLinkButtonInterceptor implements a_2 {

    @Override
    public List<Component> execute(List<Component> list) {
        List<Component> ret = new ArrayList<>();
        for(int i = 0; i < list.size(); i ++)
        {
            Component component = list.get(i);
            ComponentTag tag = ComponentTag.fromDesc(component.getTag());
            if(tag == ComponentTag.LINK_BUTTON)
            {
                // The cast assumes anything tagged as a link button is a LinkButtonComponent. The
                // flag is set on the shared object, so the input list sees it too.
                LinkButtonComponent linkButtonComponent = (LinkButtonComponent)component;
                linkButtonComponent.setStickyBottom(true);
                component = linkButtonComponent;
            }
            ret.add(component);
        }
        return ret;
    }
}
