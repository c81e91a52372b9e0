/*
 * setData rebuilds a horizontally scrolling row with one TextView per phrase, and each tap handler
 * captures its own position and phrase. The listener is read at click time, so setListener works
 * whether it is called before or after setData.
 */
package com.zalnotra.msg.widget.chat;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of shortcut phrases floating above the chat input; a tap reports the phrase and its
 * position.
 */
public class ShortcutBar extends InputFloatView {

    public interface OnShortcutClickListener {
        void onShortcutClick(int position, String content);
    }

    /**
     * The row of phrase views; each setData call clears and refills it.
     */
    private final LinearLayout items;
    private OnShortcutClickListener listener;

    public ShortcutBar(Context context) {
        super(context);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.HORIZONTAL);
        scroll.addView(items);
        addView(scroll);
    }

    public void setListener(OnShortcutClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<String> data) {
        // Old items are removed first, so null data leaves an empty bar.
        items.removeAllViews();
        if (data == null) {
            return;
        }
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            // Each handler keeps its own copies, so a tap on the third phrase reports position 2
            // and that phrase.
            final int position = i;
            final String content = data.get(i);
            TextView item = new TextView(getContext());
            item.setText(content);
            // The vertical padding is half the horizontal padding: 8 dp on the sides and 4 dp on
            // the top and bottom.
            item.setPadding(padding, padding / 2, padding, padding / 2);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onShortcutClick(position, content);
                }
            });
            items.addView(item);
        }
    }
}
