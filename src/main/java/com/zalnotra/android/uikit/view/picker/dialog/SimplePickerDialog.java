/*
 * Reads the picker's items, starting index and button labels once in the constructor, from a map
 * that may be null, and shows them in a single-choice AlertDialog. The selected field follows
 * every tap in the list and is what the confirm button reports as index and value in a JSONObject.
 * The cancel button, the back key and outside touches all report onCancel. Each show builds a new
 * dialog from the same fields.
 */
package com.zalnotra.android.uikit.view.picker.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A single-choice picker dialog. Options: "items" (a list or array of choices), "index" (the
 * choice selected at first), "title", "confirmTitle" and "cancelTitle". The listener gets the
 * chosen index and value, or the cancel.
 */
public class SimplePickerDialog {

    public interface OnPickListener {
        void onPick(JSONObject data);

        void onCancel();
    }

    private final Context context;
    private final List<String> items = new ArrayList<>();
    private final String title;
    private final String confirmTitle;
    private final String cancelTitle;
    private int selected;
    private OnPickListener listener;

    public SimplePickerDialog(Context context, Map<String, Object> options) {
        this.context = context;
        Object rawItems = options == null ? null : options.get("items");
        if (rawItems instanceof Collection) {
            for (Object o : (Collection<?>) rawItems) {
                // String.valueOf turns null elements into the text "null"; an items value that is
                // neither a collection nor an array gives an empty list.
                items.add(String.valueOf(o));
            }
        } else if (rawItems instanceof Object[]) {
            for (Object o : (Object[]) rawItems) {
                items.add(String.valueOf(o));
            }
        }
        Object index = options == null ? null : options.get("index");
        if (index instanceof Number) {
            selected = ((Number) index).intValue();
        } else if (index != null) {
            try {
                // Non-number values are parsed as text, e.g. "3" gives 3; unparsable text gives 0.
                selected = Integer.parseInt(String.valueOf(index));
            } catch (NumberFormatException e) {
                selected = 0;
            }
        }
        // Clamps into the list: with 3 items, 5 becomes 2 and -1 becomes 0; an empty list gives 0.
        selected = Math.max(0, Math.min(selected, Math.max(0, items.size() - 1)));
        title = text(options, "title", null);
        confirmTitle = text(options, "confirmTitle", "OK");
        cancelTitle = text(options, "cancelTitle", "Cancel");
    }

    private static String text(Map<String, Object> options, String key, String def) {
        Object v = options == null ? null : options.get(key);
        return v == null ? def : String.valueOf(v);
    }

    public void setOnPickListener(OnPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        // Taps update selected even if the dialog is then cancelled, so a later show starts on the
        // last tapped item.
        builder.setSingleChoiceItems(items.toArray(new String[0]), selected, (d, which) -> selected = which);
        builder.setPositiveButton(confirmTitle, (d, which) -> {
            if (listener != null) {
                JSONObject data = new JSONObject();
                data.put("index", selected);
                // With no items the index is 0 and the value null.
                data.put("value", items.isEmpty() ? null : items.get(selected));
                listener.onPick(data);
            }
        });
        builder.setNegativeButton(cancelTitle, (d, which) -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        // Covers the back key and outside touches; the negative button has its own callback above.
        builder.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        builder.show();
    }
}
