/*
 * Two-way registry between holder classes and integer view types. Each class is also stored with
 * the factory that builds its holder. registerHolder hands out types in sequence from 0.
 * getViewType looks a type up by class, and createHolder maps a type back to its class and asks
 * that class's factory for a new holder. Classes must be registered before the adapter asks for
 * their types.
 */
package com.zalnotra.android.trade.kit.core.adapter.holder;

import android.util.Pair;

import com.zalnotra.android.trade.kit.core.LazTradeEngine;

import java.util.HashMap;

public interface ILazViewHolderIndexer<ID_TYPE> {

    final class DefaultViewHolderIndexer implements ILazViewHolderIndexer<Class> {

        protected HashMap<Class, Pair<ViewHolderFactory, Integer>> factoryByClass;
        protected HashMap<Integer, Class> classByViewType;
        /**
         * Next unused type. It only grows, so a type is never reused for another class.
         */
        protected int nextViewType; // view type range [0, N+)

        public DefaultViewHolderIndexer() {
            this.nextViewType = 0;
            factoryByClass = new HashMap<>();
            classByViewType = new HashMap<>();
        }

        @Override
        public final int getViewType(Class holder) {
            // Unregistered classes get -1.
            if (factoryByClass.containsKey(holder)) {
                return factoryByClass.get(holder).second;
            } else {
                return -1;
            }
        }

        @Override
        public final int registerHolder(Class holder, ViewHolderFactory factory) {
            int viewType;
            // Re-registering keeps the class's type but replaces its factory. For example, A gets
            // 0 and B gets 1; registering A again returns 0 with the new factory, and the next
            // type stays 2.
            if (factoryByClass.containsKey(holder)) {
                viewType = factoryByClass.get(holder).second;
            } else {
                viewType = nextViewType++;
            }
            factoryByClass.put(holder, new Pair<ViewHolderFactory, Integer>(factory, viewType));
            classByViewType.put(viewType, holder);
            return viewType;
        }

        @Override
        public final AbsLazTradeViewHolder createHolder(int viewType, LazTradeEngine engine) {
            AbsLazTradeViewHolder viewHolder = null;

            Class holderClass = null;
            // An unknown type leaves holderClass null, which finds nothing unless a null class was
            // registered, so null is returned.
            if (classByViewType.containsKey(viewType)) {
                holderClass = classByViewType.get(viewType);
            }

            if (factoryByClass.containsKey(holderClass)) {
                ViewHolderFactory factory = factoryByClass.get(holderClass).first;
                // A null factory also yields null. engine must be non-null here.
                if (factory != null)
                    viewHolder = factory.createViewHolder(engine.getContext(), engine);
            }

            return viewHolder;
        }
    }

    int registerHolder(ID_TYPE holder, ViewHolderFactory factory);
    int getViewType(Class holder);
    AbsLazTradeViewHolder createHolder(int viewType, LazTradeEngine engine);
}
