/*
 * Feeds a ListView with one row per LanguageBean, showing each language name and colouring the row
 * whose name matches the selected name. Rows are inflated once and then reused through a
 * ViewHolder kept in the view's tag. The selected name is read again on every getView call, so a
 * new selection appears only once rows are bound again, for example after notifyDataSetChanged.
 */
package com.zalnotra.msg.ui.component.translationpanel.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldelio.android.R;

import java.util.List;

public class BottomDialogAdapter extends BaseAdapter {

    List<LanguageBean> items;

    private LayoutInflater layoutInflater;
    private Context context;
    private String selectName;

    /**
     * The raw list is kept as the same object, not copied, so its owner must call
     * notifyDataSetChanged after changing it; every element must be a LanguageBean or getView
     * fails with a ClassCastException.
     */
    public BottomDialogAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the id, so ids follow positions rather than languages when the
        // list changes.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means there is no recycled row to reuse, so a new one is inflated and its
        // holder is stored in the tag for later reuse.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.chatting_translation_bottom_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.textView.setText(items.get(i).getLangName());

        // A null or empty selectName marks every row as unselected; otherwise equals is called on
        // the item's own name, so items need a non-null langName here.
        if (TextUtils.isEmpty(selectName) || !items.get(i).getLangName().equals(selectName)) {
            holder.textView.setTextColor(context.getResources().getColor(R.color.translate_bottom_dialog_unselected));
        } else {
            holder.textView.setTextColor(context.getResources().getColor(R.color.translate_bottom_dialog_selected));
        }

        return view;
    }

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    /**
     * Caches the TextView lookup so that recycled rows skip findViewById.
     */
    public final class ViewHolder {
        TextView textView;

        public ViewHolder(View itemView) {
            textView = (TextView) itemView.findViewById(R.id.tv_translation_dialog_language);
        }
    }
}
