/*
 * Maps component classes to view holder factories; each subclass fills the indexer by calling
 * registerViewHolder from registerComponents.
 */
package com.zalnotra.android.trade.kit.core.mapping;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.trade.kit.core.adapter.holder.ILazViewHolderIndexer;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;

public abstract class AbsTradeComponentMapping {

    protected ILazViewHolderIndexer indexer = new ILazViewHolderIndexer.DefaultViewHolderIndexer();

    public final ILazViewHolderIndexer getIndexer() {
        return indexer;
    }

    /**
     * registerComponents runs in this constructor, before subclass field initializers, so
     * overrides must not rely on subclass fields.
     */
    public AbsTradeComponentMapping() {
        registerComponents();
    }

    public abstract void registerComponents();

    /**
     * A subclass that sets indexer to null makes registration a silent no-op.
     */
    public final void registerViewHolder(Class<? extends Component> componentClass, ViewHolderFactory factory) {
        if (indexer != null) {
            indexer.registerHolder(componentClass, factory);
        }
    }

}
