package com.zalnotra.android.trade.kit.core.dinamic.adapter;

/**
 * Optional hooks that a view holder implements to learn when CommonDxRecyclerAdapter attaches or
 * detaches its view.
 */
public interface DxLifecycleCallback {

    void onAttached();

    void onDetached();

}
