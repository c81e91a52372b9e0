/*
 * Common base for the template-backed row holders; it limits the data type to SilkRoadComponent
 * subclasses and passes context, engine and data class straight to the superclass.
 */
package com.zaldelio.android.silkroad.dinamic.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.zaldelio.android.silkroad.adapter.holder.AbsSilkRoadViewHolder;
import com.zaldelio.android.silkroad.core.component.SilkRoadComponent;
import com.zaldelio.android.silkroad.engine.NormalSilkRoadEngine;

public abstract class DxViewHolder<VIEW_TYPE extends View, DATA_TYPE extends SilkRoadComponent> extends AbsSilkRoadViewHolder<VIEW_TYPE, DATA_TYPE> {
    public DxViewHolder(@NonNull Context context, NormalSilkRoadEngine normalSilkRoadEngine, Class<? extends DATA_TYPE> cls) {
        super(context, normalSilkRoadEngine, cls);
    }
}
