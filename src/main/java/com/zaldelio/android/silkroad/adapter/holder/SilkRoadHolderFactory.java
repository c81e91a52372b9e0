/*
 * Creates a holder for one registered data class; ViewHolderIndexerImpl stores factories keyed by
 * class and calls createHolder with the engine's context and the engine.
 */
package com.zaldelio.android.silkroad.adapter.holder;

import android.content.Context;
import android.view.View;

import com.zaldelio.android.silkroad.dinamic.adapter.DxComponentViewHolder;
import com.zaldelio.android.silkroad.engine.NormalSilkRoadEngine;

public interface SilkRoadHolderFactory<V extends View, C, T extends AbsSilkRoadViewHolder<V, C>> {
    DxComponentViewHolder createHolder(Context context, NormalSilkRoadEngine engine);
}
