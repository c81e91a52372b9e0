/*
 * Delegate for a page's non-list container that stores the context given at construction and
 * otherwise keeps no state: setPageNode discards its node, getComponents returns null and
 * getComponentCount returns 0.
 */
package com.zalnotra.android.malacca.core.delegate;

import com.zalnotra.android.malacca.IComponent;
import com.zalnotra.android.malacca.IContext;
import com.zalnotra.android.malacca.core.PageNode;

import java.util.List;

public class PageNonListContainerDelegate {
    private IContext context;

    public PageNonListContainerDelegate(IContext context) {
        this.context = context;
    }

    public void setPageNode(PageNode node) {

    }

    public List<IComponent> getComponents() {
        return null;
    }

    public int getComponentCount() {
        return 0;
    }
}
