/*
 * Shows a list of ExpressionBar entries as toolbar icons in a RecyclerView and marks the selected
 * one. A bar without an icon URL gets its bundled drawable. Otherwise its icon is fetched through
 * Phenix, and ImageSuccessListener applies the result only if the holder is still tagged with that
 * bar. Taps go from a BarClickListener created on each bind to the OnExpressionBarClick listener
 * stored here.
 */
package com.taobao.message.opensdk.component.panel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.videoproduction.R;
import com.taobao.message.opensdk.component.panel.model.ExpressionBar;
import com.taobao.phenix.intf.Phenix;

import java.util.List;

public class ExpressionBarAdapter extends RecyclerView.Adapter{

    /**
     * Read directly at bind time, so the list and the RecyclerView must stay in step.
     */
    private List<ExpressionBar> bars;

    private Context context;

    /**
     * Package-private so BarClickListener can read it at tap time. While it is null, taps do
     * nothing.
     */
    OnExpressionBarClick clickListener;

    public ExpressionBarAdapter(Context context, List<ExpressionBar> bars){
        this.context = context;
        this.bars = bars;
    }

    @Override
    public int getItemCount() {
        return bars.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BarViewHolder viewHolder = (BarViewHolder) holder;
        ExpressionBar bar = bars.get(position);
        // The whole item layout carries the selected state, so a state-list background on it can
        // follow the bar's isSelect flag.
        viewHolder.barLayout.setSelected(bar.isSelect());
        // The icon view remembers the bar it is bound to, so an icon still loading for a bar the
        // holder showed before is dropped when it arrives.
        viewHolder.iconView.setTag(bar);
        // An empty or null icon URL selects the local resource path. Only a non-empty URL starts a
        // network fetch.
        if (TextUtils.isEmpty(bar.getIcon())){
            Drawable dr = context.getResources().getDrawable(bar.getIconRes());
            viewHolder.iconView.setImageDrawable(dr);
        }else {
            com.taobao.phenix.intf.e_2 request = Phenix.instance().load(bar.getIcon());
            request.C();
            request.k(R.drawable.expression_error);
            request.l(new ImageFailListener());
            // The success listener gets both the holder and the bar so it can compare the icon
            // view's tag before applying the image.
            request.I(new ImageSuccessListener(viewHolder, bar));
            request.fetch();
        }
        // Replaces the EmptyClickListener set in the holder constructor. The new listener is tied
        // to this position's bar.
        viewHolder.iconView.setOnClickListener(new BarClickListener(this,bar));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(com.zaldelio.android.R.layout.exp_toolbar_item, parent, false);
        return new BarViewHolder(view);
    }

    public final class BarViewHolder extends RecyclerView.ViewHolder{

        LinearLayout barLayout;

        ImageView iconView;

        public BarViewHolder(View itemView) {
            super(itemView);
            this.barLayout = (LinearLayout) itemView.findViewById(com.zaldelio.android.R.id.ll_bar_item);
            this.iconView = (ImageView) itemView.findViewById(com.zaldelio.android.R.id.iv_icon);
            View view = itemView.findViewById(com.zaldelio.android.R.id.v_spit);
            // Placeholder only. Each bind installs the real listener.
            iconView.setOnClickListener(new EmptyClickListener());
        }
    }

    public void setExpressionBars(List<ExpressionBar> bars){
        // Only swaps the reference. The RecyclerView picks up the new list after a notify call
        // such as notifyDataSetChanged.
        this.bars = bars;
    }

    public void setBarClickListener(OnExpressionBarClick listener){
        clickListener = listener;
    }

    public interface OnExpressionBarClick{
        void onBarClick(ExpressionBar bar);
    }
}
