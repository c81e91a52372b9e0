/*
 * Sets up the photo wall. It reuses the container when that is a RecyclerView; otherwise it adds a
 * new full-width list to the container. It then gives the list a horizontal layout and the wall
 * adapter.
 */
package com.cyrarex.feimagesearch.cip.capture.components;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrarex.feimagesearch.cip.capture.ImageWallAdapter;

/** The photo wall of the capture page: a row of pictures in its container. */
public class PhotoWallComponent {

    private final ImageWallAdapter adapter;

    public PhotoWallComponent(Activity activity, View container) {
        adapter = new ImageWallAdapter(activity);
        RecyclerView list;
        if (container instanceof RecyclerView) {
            list = (RecyclerView) container;
        } else {
            list = new RecyclerView(activity);
            if (container instanceof ViewGroup) {
                ((ViewGroup) container).addView(list, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // The layout manager and adapter are set on either list, whether it was reused or created.
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    /**
     * Redraws every cell; call it after the adapter's pictures change.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
