/*
 * Component that builds on the generic item by holding a container view and a sort index, each
 * kept in a field and read back through its getter. The items, adapter, tag, node name, node type
 * and dirty-items accessors return null or 0, so this class itself hands out no items or adapter.
 */
package com.zalnotra.android.malacca.core.component;

import android.view.ViewGroup;

import com.zalnotra.android.malacca.IComponent;
import com.zalnotra.android.malacca.IItem;
import com.zalnotra.android.malacca.adapter.GenericAdapter;
import com.zalnotra.android.malacca.core.ComponentNode;
import com.zalnotra.android.malacca.core.item.GenericItem;
import com.zalnotra.android.malacca.util.LogConfig;

import java.util.List;

public class GenericComponent<C extends ComponentNode> extends GenericItem<C> implements IComponent<C> {
    protected ViewGroup containerView;//容器View
    /**
     * Starts at 0 and changes only through setSortIndex; getSortedIndex returns it as is.
     */
    private int sortIndex;//用于排序

    public List<IItem> getItems() {
        return null;
    }

    public GenericAdapter getAdapter() {
        return null;
    }

    public ViewGroup getContainerView() {
        return containerView;
    }

    /** {@inheritDoc} */
    @Override
    public void setContainerView(ViewGroup containerView) {
        if (LogConfig.DEBUG) {
            if (this.containerView != null) {
                this.containerView.toString();
            }

        }
        this.containerView = containerView;
    }

    public String getTag() {
        return null;
    }

    public int getSortedIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getNodeName() {
        return null;
    }

    public int getNodeType() {
        return 0;
    }

    public List<IItem> getDirtyItems() {
        return null;
    }
}
