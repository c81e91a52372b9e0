/*
 * Inflates a fixed title header row for the recommendation list. Both the after-creation hook and
 * the data-bind hook are empty, so the row shows only what its layout holds.
 */
package com.zalnotra.android.homepage.main.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldelio.android.R;

public class MrvJfyTitleViewHolder extends AbsLazViewHolder<View, Object> {

    @Override
    protected final View onCreateView(@Nullable ViewGroup parentView) {
        // Without a parent there is no context to inflate from, so no view is made.
        if (parentView == null) {
            return null;
        }
        // attachToRoot is false because the recycler adds the row to its parent itself.
        View rootView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.zaldelio_hp_jfy_header_title, parentView, false);
        TextView titleTextView = rootView.findViewById(R.id.tv_zaldelio_hp_jfy_header_title);
        return rootView;
    }

    public MrvJfyTitleViewHolder(@NonNull Context context, Class<?> schemaClass) {
        super(context, schemaClass);
    }

    @Override
    protected final void onViewCreated(@NonNull View view) {
    }

    @Override
    protected final void onDataBind(Object data) {
    }
}
