/*
 * Maps data classes to view types and holder factories for the adapter.
 */
package com.zaldelio.android.silkroad.adapter.holder;

import android.util.Pair;

import com.zaldelio.android.silkroad.engine.NormalSilkRoadEngine;

import java.util.HashMap;

public interface ViewHolderIndexer<T> {

    final class ViewHolderIndexerImpl implements ViewHolderIndexer<Class> {
        /**
         * factoryByClass maps a data class to a Pair of factory and Integer view type, and
         * classByViewType maps a view type back to its class. Both are raw maps, and this class
         * only reads them.
         */
        protected HashMap factoryByClass = new HashMap();
        protected HashMap classByViewType = new HashMap();

        public final AbsSilkRoadViewHolder createViewHolder(int itemType, NormalSilkRoadEngine engine) {
            // A type with no class, or a class with no factory, yields null, which the adapter
            // turns into a hidden placeholder.
            Class cls = this.classByViewType.containsKey(itemType) ? (Class) this.classByViewType.get(itemType) : null;
            if (this.factoryByClass.containsKey(cls)) {
                Pair pair = (Pair) this.factoryByClass.get(cls);
                SilkRoadHolderFactory factory = pair.first != null ? (SilkRoadHolderFactory) pair.first : null;
                if (factory != null) {
                    return factory.createHolder(engine.getContext2(), engine);
                }
            }

            return null;
        }

        public final int getViewType(Class reference) {
            return this.factoryByClass.containsKey(reference) ? (Integer) ((Pair) this.factoryByClass.get(reference)).second : -1;
        }
    }
}
