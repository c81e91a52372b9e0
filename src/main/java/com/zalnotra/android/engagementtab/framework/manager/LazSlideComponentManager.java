/*
 * Implements the slide component manager contract for LazSlideComponent pages. Only the
 * instantiate-listener getter and setter do real work. setComponentsByBundle, getCurrentComponent
 * and getComponentBundleList all end in throw null, which raises NullPointerException. The nested
 * ComponentBundleList holds an empty list of components.
 */
package com.zalnotra.android.engagementtab.framework.manager;

import androidx.annotation.NonNull;

import com.alibaba.analytics.core.logbuilder.UtLogBuilderUtils;
import com.zalnotra.android.engagementtab.framework.component.ComponentBundle;
import com.zalnotra.android.engagementtab.framework.component.LazSlideComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclass Components switching scheme
 *
 *
 * @param <AppComponent> The subclass component
 */
public class LazSlideComponentManager<AppComponent extends LazSlideComponent> implements ISlideComponentManager<AppComponent> {
    
    static {
        UtLogBuilderUtils.buildTag("ComponentManager");
    }

    @Override
    public void setComponentsByBundle(List<ComponentBundle> pBundleList,
                                      int pInitIndex) {
        // throw null raises NullPointerException on every call.
        throw null;
    }

    @Override
    public AppComponent getCurrentComponent() {
        throw null;
    }

    @NonNull
    @Override
    public InstantiateListener<AppComponent> getOnInstantiateListener() {
        // Returns null until setOnInstantiateListener has stored a listener.
        return mOnInstantiateListener;
    }

    private InstantiateListener<AppComponent> mOnInstantiateListener = null;

    @Override
    public void setOnInstantiateListener(@NonNull InstantiateListener<AppComponent> pListener) {
        mOnInstantiateListener = pListener;
    }

    public ComponentBundleList<AppComponent> getComponentBundleList() {
        throw null;
    }

    public static final class ComponentBundleList<Component extends LazSlideComponent> {

        static {
            // Runs once when the nested class loads, building an instance that is never kept.
            new ComponentBundleList<>();
        }

        private List<Component> mComponentList;

        public ComponentBundleList() {
            super();

            // Each new list starts empty.
            this.mComponentList = new ArrayList<>();
        }
    }
}
