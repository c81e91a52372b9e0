/*
 * Builds one mixed list for a category screen. It starts with an optional "all products" row,
 * stored as a Pair of a localized title and the category name, followed by the caller's items.
 * getItemViewType tells the two row kinds apart by runtime type, and onCreateViewHolder picks
 * AllProductVH or CategoryVH from that code. Every holder is bound through the shared BaseVH2.bind
 * call with the raw list object.
 */
package com.zalnotra.shop.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.shop.entry.SubCategory;
import com.zalnotra.shop.viewholder.AllProductVH;
import com.zalnotra.shop.viewholder.BaseVH2;
import com.zalnotra.shop.viewholder.CategoryVH;
import com.zaldelio.android.R;

import java.util.ArrayList;

public final class CategoryAdapter extends RecyclerView.Adapter {
    String categoryName;
    Context context;
    ArrayList<Object> items;

    public CategoryAdapter(FragmentActivity fragmentActivity, String categoryName, ArrayList arrayList) {
        this.context = fragmentActivity;
        this.categoryName = categoryName;
        this.items = new ArrayList<>();
        // With a null or empty category name no Pair is added, so position 0 is the first caller
        // item.
        if (!TextUtils.isEmpty(categoryName)) {
            this.items.add(new Pair(fragmentActivity.getString(R.string.laz_shop_all_product_title), categoryName));
        }
        if (arrayList != null && arrayList.size() != 0) {
            this.items.addAll(arrayList);
        }
    }

    @Override
    public final int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        Object obj = this.items.get(i);
        // Code 1 marks the Pair row and 0 a SubCategory. Any other object falls back to the
        // RecyclerView default of 0, so it also gets a CategoryVH.
        if (obj instanceof Pair) {
            return 1;
        }
        return obj instanceof SubCategory ? 0 : super.getItemViewType(i);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Both holder classes must extend BaseVH2, since this cast applies to every row.
        BaseVH2 baseVH2 = (BaseVH2) viewHolder;
        Object obj = this.items.get(i);
        if (baseVH2 != null) {
            baseVH2.bind(this.context, obj);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        if (i == 1) {
            viewHolder = new AllProductVH(inflater.inflate(R.layout.laz_shop_category_all_product_item, viewGroup, false));
        } else {
            // Every non-Pair row is given the adapter's category name along with its inflated
            // view.
            viewHolder = new CategoryVH(inflater.inflate(R.layout.laz_shop_category_item_layout, viewGroup, false), this.categoryName);
        }
        return viewHolder;
    }
}
