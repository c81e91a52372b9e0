/*
 * Variant of ExpressionSimpleAdapter for emoji pages that differs only in the item layout it
 * inflates. Binding, image loading and click forwarding all come from the base class.
 */
package com.taobao.message.opensdk.component.panel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;
import com.taobao.message.opensdk.expression.beans.ExpressionInfo;

import java.util.List;

public final class EmojiSimpleAdapter extends ExpressionSimpleAdapter{
    /**
     * Kept here because the base class keeps its own context private.
     */
    private Context context;

    public EmojiSimpleAdapter(Context context, @NonNull List<ExpressionInfo> infos) {
        super(context, infos);
        this.context = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to the overridden createViewHolder so the emoji layout is used.
        return createViewHolder(parent);
    }

    @Override
    public final ItemViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout must contain the same view ids that ItemViewHolder looks up, or findViewById
        // returns null for the missing ones.
        View view = inflater.inflate(R.layout.msg_emoji_item, parent, false);
        return new ItemViewHolder(view);
    }

}
