package com.taobao.message.opensdk.component.panel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.videoproduction.R;
import com.taobao.message.opensdk.expression.beans.ExpressionInfo;
import com.taobao.phenix.intf.Phenix;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of expressions for a single tab; shows a local drawable, or a remote image with a progress
 * spinner, plus the expression name.
 */
public class ExpressionSimpleAdapter extends RecyclerView.Adapter {

    private Context context;

    List<ExpressionInfo> infos = new ArrayList<>();

    ImageItemClickListener clickedListener;

    public ExpressionSimpleAdapter(Context context, @NonNull List<ExpressionInfo> infos) {
        this.context = context;
        this.infos = infos;
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    @Override
    public final long getItemId(int position) {
        // The position is used as the ID, so IDs are stable only while the list order stays
        // unchanged.
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        ExpressionInfo info = infos.get(position);
        // The icon view remembers the item it is bound to, so an image still loading for an item
        // the holder showed before is dropped when it arrives.
        viewHolder.iconView.setTag(info);
        // Local drawables win over URLs; an item with neither keeps whatever icon a recycled
        // holder last showed.
        if (info.getLocalDrawableId() > 0) {//Local drawable expression
            Drawable dr = context.getResources().getDrawable(info.getLocalDrawableId());
            viewHolder.iconView.setVisibility(View.VISIBLE);
            viewHolder.iconView.setImageDrawable(dr);
        }else if (!TextUtils.isEmpty(info.getSmallImgUrl())) {
            // The spinner stays visible until ExpressionImageSuccessListener hides it; on failure
            // it is never hidden.
            viewHolder.progressView.setVisibility(View.VISIBLE);
            com.taobao.phenix.intf.e_2 request = Phenix.instance().load(info.getSmallImgUrl());
            request.C();
            request.k(R.drawable.expression_error);
            request.l(new ExpressionImageFailListener());
            request.I(new ExpressionImageSuccessListener(viewHolder, info));
            request.fetch();
        }
        viewHolder.nameView.setText(info.getName());
        // The click captures the position at bind time, so the item must be rebound if the list
        // shifts.
        viewHolder.iconView.setOnClickListener(new ExpressionClickListener(this,position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }


    /**
     * Subclasses override this to inflate a different item layout while keeping the same holder
     * fields.
     */
    public ItemViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(com.zaldelio.android.R.layout.msg_expression_item, parent, false);
        return new ItemViewHolder(view);
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        ImageView iconView;

        ProgressBar progressView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(com.zaldelio.android.R.id.expression_value);
            iconView = (ImageView) itemView.findViewById(com.zaldelio.android.R.id.expression_icon);
            progressView = (ProgressBar) itemView.findViewById(com.zaldelio.android.R.id.expression_progress);
        }
    }


    public interface ImageItemClickListener{
        void onItemClick(int position);
    }

    public void setClickedListener(ImageItemClickListener listener){
        clickedListener = listener;
    }

}
