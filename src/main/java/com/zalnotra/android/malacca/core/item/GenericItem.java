/*
 * Base item that stores its owning component, its index and an event receiver, each written by a
 * setter and returned by the matching getter. The delete, new-add and update mark setters change
 * no state, and the context, tag, identifier, type, extra type and property getters return null or
 * 0. GenericComponent extends this class, so components carry these same fields.
 */
package com.zalnotra.android.malacca.core.item;

import com.zalnotra.android.malacca.IComponent;
import com.zalnotra.android.malacca.IContext;
import com.zalnotra.android.malacca.IItem;
import com.zalnotra.android.malacca.core.ItemNode;
import com.zalnotra.android.malacca.event.IEventReceiver;
import com.zalnotra.android.malacca.util.LogConfig;

public class GenericItem<I extends ItemNode> implements IItem<I> {
    protected IComponent component;//组件对象
    /**
     * Defaults to 0 until setIndex is called; any int is accepted as given.
     */
    protected int index;//索引

    /**
     * Null until setEventReceiver is called, and getEventReceiver returns null before that.
     */
    private IEventReceiver eventReceiver;//事件处理对象

    public int getIndex() {
        return index;
    }

    public IComponent getComponent() {
        return component;
    }

    public IContext getPageContext() {
        return null;
    }

    public IEventReceiver getEventReceiver() {
        return eventReceiver;
    }

    public String getTag() {
        return null;
    }

    public long getIdentifier() {
        return 0;
    }

    public int getNodeType() {
        return 0;
    }

    public int getNodeExtraType() {
        return 0;
    }

    public I getProperty() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public void setComponent(IComponent component) {
        this.component = component;
    }

    /** {@inheritDoc} */
    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    public void setMarkDelete(boolean markDelete) {
        if (LogConfig.DEBUG) {
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setMarkNewAdd(boolean markNewAdd) {
    }

    /** {@inheritDoc} */
    @Override
    public void setMarkUpdate(boolean markUpdate) {
    }

    public void setEventReceiver(IEventReceiver eventReceiver) {
        this.eventReceiver = eventReceiver;
    }
}
