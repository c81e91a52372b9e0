package com.zalnotra.android.engagementtab.framework.manager;

import com.zalnotra.android.engagementtab.framework.component.ComponentBundle;
import com.zalnotra.android.engagementtab.framework.component.ISlideComponent;

import java.util.List;

/**
 * Contract for a manager that shows a list of bundles and reports the current component.
 * InstantiateListener declares no methods, so it only carries the component type.
 */
public interface ISlideComponentManager<Component extends ISlideComponent> {

    /**
     * Set the list of components to be displayed
     *
     * @param pBundleList The list of component bundles to be displayed
     * @param pInitIndex  Initial component location
     */
    void setComponentsByBundle(List<ComponentBundle> pBundleList,
                               int pInitIndex);

    /**
     * Gets the current component.
     *
     * @return The current component.
     */
    Component getCurrentComponent();

    /**
     * Gets listener for components instantiation
     */
    InstantiateListener<Component> getOnInstantiateListener();

    /**
     * Sets listener for components instantiation
     */
    void setOnInstantiateListener(InstantiateListener<Component> pListener);

    /**
     * Listener for components instantiation
     */
    interface InstantiateListener<Component> {
    }
}
