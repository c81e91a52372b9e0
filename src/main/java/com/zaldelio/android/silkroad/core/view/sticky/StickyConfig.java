/*
 * Describes one pinned-header candidate. A subclass picks its own component out of the page
 * structure. It also supplies the keys of the components during which that component should stay
 * pinned, and builds its container view when asked. bindPageInfo must run for each new page before
 * isSticky is asked. It also drops the cached view, so a view built from an older page is never
 * reused and the manager builds a fresh one through createContainer and stores it with setView.
 */
package com.zaldelio.android.silkroad.core.view.sticky;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.component.base.page.ComponentInfo;
import com.zalnotra.android.component.base.page.PageStructureInfo;
import com.zalnotra.android.component.utils.CollectionUtils2;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class StickyConfig<T> {
    /**
     * Starts empty, so isSticky answers false for every component until bindPageInfo fills it.
     */
    private Set<String> stickyKeys = new HashSet<>();
    private ComponentInfo<T> componentInfo;
    private View view;

    public abstract ChameleonContainer createContainer(ComponentInfo componentInfo);

    public final void bindPageInfo(PageStructureInfo<T> pageInfo) {
        this.componentInfo = resolveComponentInfo(pageInfo);
        this.stickyKeys = collectStickyKeys(pageInfo);
        this.view = null;
    }

    public final boolean isSticky(ComponentInfo componentInfo) {
        return this.stickyKeys.contains(componentInfo.componentKey);
    }

    public final boolean isNotSticky(ComponentInfo componentInfo) {
        return !this.stickyKeys.contains(componentInfo.componentKey);
    }

    /**
     * 收集需要吸顶的组件 Key
     */
    public abstract HashSet collectStickyKeys(PageStructureInfo pageInfo);

    /**
     * 从 PageStructureInfo 中找到当前 Config 对应的 ComponentInfo
     */
    public abstract ComponentInfo<T> resolveComponentInfo(PageStructureInfo<T> pageStructureInfo);


    /**
     * 递归收集组件及其子组件的 Key
     */
    public static void collectComponentKeys(Component component, HashSet stickyKeys) {
        // The instanceof test also rejects null, so a null component, or one with an empty key, is
        // skipped together with all of its children.
        if (!(component instanceof Component) || TextUtils.isEmpty(component.getComponentKey())) {
            return;
        }
        stickyKeys.add(component.getComponentKey());
        List<Component> children = component.getSon();
        if (!CollectionUtils2.isEmpty(children)) {
            for (Component child : children) {
                collectComponentKeys(child, stickyKeys);
            }
        }
    }

    public ComponentInfo<T> getComponentInfo() {
        return componentInfo;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setComponentInfo(ComponentInfo<T> componentInfo) {
        this.componentInfo = componentInfo;
    }
}
