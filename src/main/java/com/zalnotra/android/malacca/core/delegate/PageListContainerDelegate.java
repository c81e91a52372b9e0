/*
 * Delegate for a page's list container that keeps no state: setPageNode discards its node, the
 * component and child-adapter getters return null and the count is 0.
 */
package com.zalnotra.android.malacca.core.delegate;

import com.zalnotra.android.malacca.IComponent;
import com.zalnotra.android.malacca.adapter.GenericAdapter;
import com.zalnotra.android.malacca.core.PageNode;

import java.util.List;

public class PageListContainerDelegate {
    public void setPageNode(PageNode node) {

    }

    public List<IComponent> getComponents() {
        return null;
    }

    public int getComponentCount() {
        return 0;
    }

    public List<GenericAdapter> getChildAdapters() {
        return null;
    }
}
