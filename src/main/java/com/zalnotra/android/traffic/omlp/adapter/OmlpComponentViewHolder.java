/*
 * Wraps an item view together with a DxViewHolder and hands both to the base constructor.
 * OmlpDxAdapter creates it for its 201 and 202 view types.
 */
package com.zalnotra.android.traffic.omlp.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.zaldelio.android.silkroad.adapter.holder.SilkRoadViewHolder;
import com.zaldelio.android.silkroad.dinamic.adapter.DxViewHolder;

public final class OmlpComponentViewHolder extends SilkRoadViewHolder{
    public OmlpComponentViewHolder(@NonNull View itemView, DxViewHolder silkRoadHolder) {
        super(itemView, silkRoadHolder);
    }
}
