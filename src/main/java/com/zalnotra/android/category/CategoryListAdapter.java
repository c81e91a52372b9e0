/*
 * Supplies category beans to a list widget, building each row from a holder and registering
 * exposure tracking for every row it binds. setData stores the presenter and list and asks the
 * widget to redraw. getView creates a holder from the presenter's holder factory only when no
 * recycled view is given, keeps it in the view's tag, and reuses it from recycled views. Each
 * method first checks the static i$c field and, when it takes the method's id, returns its answer
 * instead.
 */
package com.zalnotra.android.category;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.alibaba.ip.B;
import com.zalnotra.android.category.bean.CategoryItemBean;
import com.zalnotra.android.category.listitem.CategoryItemHolder;
import com.zalnotra.android.category.tracker.CategoryTracker;

import java.util.HashMap;
import java.util.List;

public class CategoryListAdapter extends BaseAdapter {
    /**
     * Read at the start of every method here; when it is non-null and B.a accepts the method's
     * numeric id, the call is handed to its b method with the arguments packed in an array.
     */
    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

    private CategoryPresenter presenter;
    private List<CategoryItemBean> items;

    @Override
    public int getCount() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 37354)) {
            return ((Number) ipChange.b(37354, new Object[]{this})).intValue();
        }
        // A null list counts as zero rows, so the widget shows nothing until setData supplies
        // items.
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 37355)) {
            return ipChange.b(37355, new Object[]{this, new Integer(position)});
        }
        // Returns null before setData; an out-of-range position on a set list throws from
        // List.get.
        return items != null ? items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 37356)) {
            return ((Number) ipChange.b(37356, new Object[]{this, new Integer(position)})).longValue();
        }
        // Ids are just positions, so a row's id changes whenever the list is reordered or
        // replaced.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 37357)) {
            return (View) ipChange.b(37357, new Object[]{this, new Integer(position), convertView, parent});
        }
        CategoryItemHolder holder = null;
        View view = convertView;
        // A new row is built only once a presenter is set; with no recycled view and no presenter,
        // null is returned.
        if (view == null && presenter != null) {
            holder = presenter.getHolderFactory().create();
            view = holder.getItemView();
            view.setTag(holder);
        } else if (view != null && view.getTag() instanceof CategoryItemHolder) {
            holder = (CategoryItemHolder) view.getTag();
        }
        if (holder != null) {
            CategoryItemBean data = (CategoryItemBean) getItem(position);
            holder.bind(data, position, getCount());
            HashMap<String, String> map = new HashMap<>();
            map.put("category_id", data.id);
            map.put("category_name", data.name);
            // Records the row's place and the list size, for example "3_40" for position 3 of 40
            // rows.
            map.put("category_position", (position + "_" + getCount()));
            CategoryTracker.bindExposure(view, "page_category", "list", map, position, -1);
        }
        return view;
    }

    public void setData(CategoryPresenter presenter, List<CategoryItemBean> items) {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 37358)) {
            ipChange.b(37358, new Object[]{this, presenter, items});
            return;
        }
        this.presenter = presenter;
        this.items = items;
        // Makes the widget query getCount and getView again with the new list.
        notifyDataSetChanged();
    }
}
