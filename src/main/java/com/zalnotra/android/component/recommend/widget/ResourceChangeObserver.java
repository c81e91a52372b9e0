/*
 * An Observer that calls notifyDataSetChanged on its MoreTabPageAdapter each time the observed
 * data resource changes; the new resource value itself is not read.
 */
package com.zalnotra.android.component.recommend.widget;

import androidx.lifecycle.Observer;

import com.zalnotra.android.component.recommend.datasource.IRecommendDataResource;

final class ResourceChangeObserver implements Observer<IRecommendDataResource> {

    final MoreTabPageAdapter adapter;

    ResourceChangeObserver(MoreTabPageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged(final IRecommendDataResource newSource) {
        this.adapter.notifyDataSetChanged();
    }
}
