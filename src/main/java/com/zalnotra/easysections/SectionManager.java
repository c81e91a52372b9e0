package com.zalnotra.easysections;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps model classes to the factories that render them. A view type stands for the factory's slot and the
 * factory's own type, packed as ownType * capacity + slot (a long: own types are often layout ids, which
 * overflow an int when multiplied), so each factory keeps its own type space; the view type is the
 * index of that pair in the order first seen.
 * A model whose class (or any superclass) has no factory gets -1, which SectionAdapter turns into
 * its default type; that type is built as an empty DefaultSectionViewHolder.
 */
public class SectionManager implements ISectionManager {

    private final List<SectionFactory> factories = new ArrayList<>();
    private final Map<Class<?>, Integer> slots = new HashMap<>();
    private final List<Long> viewTypes = new ArrayList<>();

    /** The most factories this manager holds. */
    protected int getProviderCapacity() {
        // This is both the slot limit and the packing multiplier. It must stay constant, because
        // view types already handed out decode with it.
        return 16;
    }

    public void registerProvider(Class<?> modelClass, SectionFactory<?> factory) {
        Integer slot = slots.get(modelClass);
        // Registering a class again swaps the factory in its existing slot and uses no extra
        // capacity.
        if (slot != null) {
            factories.set(slot, factory);
            return;
        }
        // Slots stay within 0..capacity-1, which is what lets packed % capacity decode them.
        if (factories.size() >= getProviderCapacity()) {
            throw new IllegalStateException("too many section providers, capacity " + getProviderCapacity());
        }
        slots.put(modelClass, factories.size());
        factories.add(factory);
    }

    private int slotOf(Object model) {
        // The nearest registered class in the superclass chain wins. Interfaces are never looked
        // up.
        for (Class<?> c = model.getClass(); c != null; c = c.getSuperclass()) {
            Integer slot = slots.get(c);
            if (slot != null) {
                return slot;
            }
        }
        return -1;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getItemViewType(@NonNull Object model, int position) {
        int slot = slotOf(model);
        if (slot < 0) {
            return -1;
        }
        int ownType = factories.get(slot).provideItemViewType(model);
        // A negative own type is treated like a missing factory.
        if (ownType < 0) {
            return -1;
        }
        // With own type 7, slot 2 and capacity 16, packed is 114, and it decodes as 114 % 16 = 2
        // and 114 / 16 = 7.
        long packed = (long) ownType * getProviderCapacity() + slot;
        // The lookup and the append happen under one lock, so each index always matches its entry.
        synchronized (viewTypes) {
            int index = viewTypes.indexOf(packed);
            if (index < 0) {
                index = viewTypes.size();
                viewTypes.add(packed);
            }
            // View types are dense (0, 1, 2, ...) in the order first seen, and they stay fixed for
            // the manager's life.
            return index;
        }
    }

    @Override
    public SectionViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        long packed;
        synchronized (viewTypes) {
            // An unknown index, including -1, gets an empty placeholder holder.
            if (viewType < 0 || viewType >= viewTypes.size()) {
                return new DefaultSectionViewHolder(new View(parent.getContext()));
            }
            packed = viewTypes.get(viewType);
        }
        int capacity = getProviderCapacity();
        int slot = (int) (packed % capacity);
        // A slot beyond the registered factories also gets the empty holder.
        if (slot >= factories.size()) {
            return new DefaultSectionViewHolder(new View(parent.getContext()));
        }
        // The quotient restores the factory's own type.
        return factories.get(slot).makeViewHolder(inflater, parent, (int) (packed / capacity));
    }
}
