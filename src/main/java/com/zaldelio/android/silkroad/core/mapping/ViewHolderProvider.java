/*
 * Base for mappings that expose a view-holder indexer. Each instance builds its own
 * ViewHolderIndexerImpl at construction; subclasses can reach it through the protected field, and
 * getHolder cannot be overridden.
 */
package com.zaldelio.android.silkroad.core.mapping;

import com.zaldelio.android.silkroad.adapter.holder.ViewHolderIndexer;

public abstract class ViewHolderProvider {
    protected ViewHolderIndexer holder;

    public ViewHolderProvider() {
        this.holder = new ViewHolderIndexer.ViewHolderIndexerImpl();
    }

    public final ViewHolderIndexer getHolder() {
        return this.holder;
    }
}
