/*
 * Shows a list of filter effects, each with a name and a preview bitmap, and tracks one selected
 * filter type. One click handler is shared by every row: it finds the row's holder through the
 * view tag, reports the position to the optional item listener, then marks that row's type as
 * selected. Selection is drawn through the name view's selected state. Any change rebinds the
 * whole list, so only the rows whose type matches stay highlighted.
 */
package com.taobao.android.pissarro.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.pissarro.album.entities.FilterEffect;
import com.taobao.android.pissarro.util.GPUImageFilterTools;

import java.util.ArrayList;
import java.util.List;

public class BottomFilterAdapter extends RecyclerView.Adapter {
    private List<FilterEffect> effects = new ArrayList<>();
    private LayoutInflater inflater;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Null until something is chosen, so at first no row is highlighted, because no type equals
     * null.
     */
    private GPUImageFilterTools.FilterType selectedType;
    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = ((FilterViewHolder) view.getTag()).getAdapterPosition();
            // A negative adapter position means the holder no longer maps to an item, for example
            // after its row was removed, so the click is ignored.
            if (position < 0) {
                return;
            }
            if (itemClickListener != null) {
                // The parent argument is null and the position doubles as the id.
                itemClickListener.onItemClick(null, view, position, position);
            }
            FilterEffect entity = getEffect(position);
            setSelected(entity.getType());
        }
    };

    public BottomFilterAdapter(FragmentActivity context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FilterViewHolder filterViewHolder = (FilterViewHolder)viewHolder;
        FilterEffect entity = effects.get(position);
        filterViewHolder.nameView.setText(entity.getFilterName());
        filterViewHolder.nameView.setSelected(entity.getType().equals(selectedType));
        filterViewHolder.imageView.setImageBitmap(entity.getEffectBitmap());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = this.inflater.inflate(com.zaldelio.android.R.layout.pissarro_bottom_filter_item, viewGroup, false);

        return new FilterViewHolder(view);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setSelected(GPUImageFilterTools.FilterType type) {
        selectedType = type;
        notifyDataSetChanged();
    }

    public final FilterEffect getEffect(int i) {
        return effects.get(i);
    }

    /**
     * Returns the index of the first effect with an equal type. When none matches, the loop runs
     * out and the list size is returned; for example, three effects and no match give 3.
     */
    public final int indexOfType(GPUImageFilterTools.FilterType type) {
        int i = 0;
        for (FilterEffect effect : effects) {
            if (effect.getType().equals(type)) {
                return i;
            }
            i++;
        }

        return i;
    }

    public final void setEffects(List<FilterEffect> effects) {
        // Keeps the given list reference itself, so later changes to that list show up on the next
        // bind.
        this.effects = effects;
        notifyDataSetChanged();
    }

    public final class FilterViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView imageView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(com.zaldelio.android.R.id.filter_name);
            imageView = itemView.findViewById(com.zaldelio.android.R.id.filter_image);
            itemView.setTag(this);
            itemView.setOnClickListener(itemClickHandler);
        }
    }
}
