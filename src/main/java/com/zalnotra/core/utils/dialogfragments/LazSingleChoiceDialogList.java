/*
 * Builds an alert dialog that shows a list of strings as radio buttons, with the entry at the
 * given position preselected and scrolled into view. Tapping a row only moves the selection held
 * in the inner adapter and redraws the list. The apply button reports that selection to the
 * optional listener and then dismisses. The adapter reads the outer items list directly, so both
 * share it.
 */
package com.zalnotra.core.utils.dialogfragments;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.zalnotra.core.utils.LazDialogGeneric;
import com.zaldelio.android.R;

import java.util.List;

/**
 * {@link DialogFragment} to show a Spinner-like list to be displayed ({@link android.widget.ListView})
 */
public class LazSingleChoiceDialogList extends LazDialogGeneric implements AdapterView.OnItemClickListener {

    /**
     * Holds the current selection, which the apply handler reads when confirming.
     */
    private DialogListAdapter adapter;
    private final OnConfirmationListener confirmationListener;
    private List<String> items;

    /**
     * currentPosition serves as both the initial selection and the scroll target. Passing
     * ListView.INVALID_POSITION starts with no row checked, and apply then reports nothing until a
     * row has been tapped.
     */
    private LazSingleChoiceDialogList(@NonNull Context context,
                                  @Nullable OnConfirmationListener onConfirmationListener,
                                  @NonNull String title,
                                  @NonNull List<String> items,
                                  int currentPosition) {
        this.ctx = context;
        this.confirmationListener = onConfirmationListener;
        this.items = items;

        // Create the dialog builder and a LayoutInflater
        this.builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the view and obtain references
        View rootView = inflater.inflate(R.layout.setting_select_language_dialog, null, false);
        ListView list = (ListView) rootView.findViewById(R.id.list);
        TextView titleView = (TextView) rootView.findViewById(com.facebook.R.id.title);

        // Set a title for the dialog
        titleView.setText(title);

        // Set a list adapter
        this.adapter = new DialogListAdapter();
        this.adapter.setSelectedPosition(currentPosition);
        list.setAdapter(adapter);

        // Set a item click listener
        list.setOnItemClickListener(this);

        // Scroll the list to the current selection
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        // setSelection positions the list right away, and smoothScrollToPosition then animates to
        // the same row.
        list.setSelection(currentPosition);
        list.smoothScrollToPosition(currentPosition);

        this.builder.getContext();
        this.builder.setPositiveButton(R.string.filters_apply, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // onConfirm fires only when a listener was given and a row is selected, but the
                // dialog is dismissed in every case.
                if (confirmationListener != null && adapter != null) {
                    int selection = adapter.getSelectedPosition();
                    if (selection != ListView.INVALID_POSITION) {
                        confirmationListener.onConfirm(selection);
                    }
                }
                LazSingleChoiceDialogList.this.dismiss();
            }
        });

        // Set the view
        this.builder.setView(rootView);
    }

    public static LazSingleChoiceDialogList newInstance(@NonNull Context context,
                                                     @Nullable OnConfirmationListener onConfirmationListener,
                                                     @NonNull String title, @NonNull List<String> items, int position) {
        return new LazSingleChoiceDialogList(context, onConfirmationListener, title, items, position);
    }

    /**
     * Ignores a tap on the row already selected. Otherwise it stores the new position, and
     * notifyDataSetChanged rebinds the visible rows so the previously checked radio button is
     * cleared.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // If the position is the same of the last time, do nothing
        if (adapter.isSelectedPosition(position)) return;

        // Otherwise, update the adapter
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * {@link android.widget.Adapter} commonly used in spinners
     */
    private class DialogListAdapter extends BaseAdapter {

        /**
         * INVALID_POSITION means no row is selected.
         */
        private int selectedPosition = ListView.INVALID_POSITION;

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Ids are the positions themselves, which matches hasStableIds returning true.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Reuses convertView when one is given and inflates a row only otherwise. The checked
         * state is set on every bind because a recycled row may still carry an old check.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View result = convertView;

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(LazSingleChoiceDialogList.this.getActivity());
                result = inflater.inflate(R.layout.setting_select_language_item, parent, false);
            }

            RadioButton checkbox = (RadioButton) result.findViewById(R.id.item_checkbox);
            checkbox.setChecked(position == selectedPosition);
            checkbox.setText(items.get(position));

            return result;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        public boolean isSelectedPosition(int position) {
            return selectedPosition == position;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }
    }

    /**
     * Callback to handle confirmation actions
     */
    public interface OnConfirmationListener {
        /**
         * Receives the index into the items list that was selected when apply was pressed; it is
         * never called with INVALID_POSITION.
         */
        void onConfirm(int position);
    }
}
