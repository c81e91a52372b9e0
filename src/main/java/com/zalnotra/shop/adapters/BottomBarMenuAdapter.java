/*
 * Renders a list of BubbleMenu entries as tappable text rows in a RecyclerView. Each row's view is
 * the inflated FontTextView itself, and its text comes from the entry. A MenuItemClickListener
 * bound to this adapter reacts to taps on the row. A null list shows zero rows.
 */
package com.zalnotra.shop.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.core.view.FontTextView;
import com.zalnotra.shop.entry.BubbleMenu;
import com.zaldelio.android.R;

import java.util.ArrayList;

public final class BottomBarMenuAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<BubbleMenu> menus;

    public static class BottomBarMenuVH extends RecyclerView.ViewHolder {
        public FontTextView title;

        public BottomBarMenuVH(View view) {
            super(view);
            // The item layout's root must be a FontTextView, because this cast runs for every
            // holder that is created.
            this.title = (FontTextView) view;
        }
    }

    public BottomBarMenuAdapter(Context context, ArrayList<BubbleMenu> menus) {
        this.context = context;
        this.menus = menus;
    }

    @Override
    public final int getItemCount() {
        return this.menus == null ? 0 : this.menus.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BottomBarMenuVH bottomBarMenuVH = (BottomBarMenuVH) viewHolder;
        BubbleMenu bubbleMenu = this.menus.get(i);
        // Null entries are skipped, so a recycled row keeps the text and listener it was given
        // before.
        if (bubbleMenu != null) {
            bottomBarMenuVH.title.setText(bubbleMenu.text);
            bottomBarMenuVH.title.setOnClickListener(new MenuItemClickListener(this, bubbleMenu));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        return new BottomBarMenuVH(inflater.inflate(R.layout.laz_shop_bottom_bar_menu_item_layout, null));
    }
}
