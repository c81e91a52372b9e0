// Stand-in for Weex's WXVContainer: a component holding child components in a ViewGroup.
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.ArrayList;
import java.util.List;

public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {
    private final List<WXComponent> children = new ArrayList<>();

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public void addChild(WXComponent child) {
        if (child != null) {
            children.add(child);
        }
    }

    public int childCount() {
        return children.size();
    }

    public WXComponent getChild(int index) {
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }
}
