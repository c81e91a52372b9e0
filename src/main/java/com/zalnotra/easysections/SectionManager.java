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
 * Maps model classes to the factories that render them. A view type packs the factory's slot and the
 * factory's own type: type = ownType * capacity + slot, so each factory keeps its own type space.
 * A model whose class (or any superclass) has no factory gets -1, which SectionAdapter turns into
 * its default type; that type is built as an empty DefaultSectionViewHolder.
 */
public class SectionManager implements ISectionManager {

    private final List<SectionFactory> factories = new ArrayList<>();
    private final Map<Class<?>, Integer> slots = new HashMap<>();

    /** The most factories this manager holds. */
    protected int getProviderCapacity() {
        return 16;
    }

    public void registerProvider(Class<?> modelClass, SectionFactory<?> factory) {
        Integer slot = slots.get(modelClass);
        if (slot != null) {
            factories.set(slot, factory);
            return;
        }
        if (factories.size() >= getProviderCapacity()) {
            throw new IllegalStateException("too many section providers, capacity " + getProviderCapacity());
        }
        slots.put(modelClass, factories.size());
        factories.add(factory);
    }

    private int slotOf(Object model) {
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
        if (ownType < 0) {
            return -1;
        }
        return ownType * getProviderCapacity() + slot;
    }

    @Override
    public SectionViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        if (viewType < 0) {
            return new DefaultSectionViewHolder(new View(parent.getContext()));
        }
        int capacity = getProviderCapacity();
        int slot = viewType % capacity;
        if (slot >= factories.size()) {
            return new DefaultSectionViewHolder(new View(parent.getContext()));
        }
        return factories.get(slot).makeViewHolder(inflater, parent, viewType / capacity);
    }
}
