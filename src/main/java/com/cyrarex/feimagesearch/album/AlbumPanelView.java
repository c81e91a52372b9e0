/*
 * Shows up to thirty of the device's newest pictures in a horizontal strip and turns a tap on one
 * into a call to the capture controller. loadImages checks the storage permission, reads the media
 * store off the main thread, then replaces the list and redraws on the main thread. The adapter
 * reads that same items list when it binds cells. The controller must be set before taps can reach
 * it, since a tap without one is dropped.
 */
package com.cyrarex.feimagesearch.album;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrarex.feimagesearch.FEISCaptureController;
import com.cyrarex.feimagesearch.util.TrackUtil;
import com.zalnotra.android.threadpool.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * The album strip of the capture page: the latest pictures of the device, newest first; tapping
 * one hands it to the controller to search (or decode, on the scan tab).
 */
public class AlbumPanelView extends FrameLayout {

    /** How many of the latest pictures are shown. */
    private static final int MAX_IMAGES = 30;

    /**
     * Laid out horizontally and fed by the inner Adapter, which reads items.
     */
    private final RecyclerView list;
    /**
     * Written only in the runnable that loadImages posts to the main thread, which is also where
     * the adapter reads it.
     */
    private final List<ImageItem> items = new ArrayList<>();
    private FEISCaptureController controller;
    private Activity activity;
    private String params;

    public AlbumPanelView(@NonNull Context context) {
        this(context, null);
    }

    public AlbumPanelView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new Adapter());
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setController(FEISCaptureController controller) {
        this.controller = controller;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** The page's entry params (kept with the pictures the user picks here). */
    public void setParams(String params) {
        this.params = params;
    }

    /** Reads the latest pictures (when the album may be read); first tells whether the page just opened. */
    public void loadImages(final boolean first) {
        Context context = getContext();
        // Zero is PERMISSION_GRANTED, so any other answer returns and leaves the strip as it was.
        if (ContextCompat.checkSelfPermission(context, TrackUtil.getStoragePermissionName()) != 0) {
            return;
        }
        // The background task keeps only the application context, not the view's own context.
        final Context appContext = context.getApplicationContext();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<ImageItem> loaded = query(appContext);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing before adding replaces the whole list, so a reload never
                        // duplicates pictures.
                        items.clear();
                        items.addAll(loaded);
                        list.getAdapter().notifyDataSetChanged();
                        // On a reload the strip goes back to position 0, the newest picture; on
                        // the first load it already starts there.
                        if (!first) {
                            list.scrollToPosition(0);
                        }
                    }
                });
            }
        });
    }

    private static List<ImageItem> query(Context context) {
        List<ImageItem> result = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION};
        // Sorted by DATE_ADDED descending, so the first rows are the newest pictures;
        // try-with-resources closes the cursor on every path out.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return result;
            }
            // Stops after MAX_IMAGES rows even when the cursor has more, so the list holds at most
            // 30 items.
            while (cursor.moveToNext() && result.size() < MAX_IMAGES) {
                long id = cursor.getLong(0);
                // The item's path is a content uri built from the row id, e.g. id 42 gives the
                // external images uri ending in /42; column 1 is the orientation from the
                // projection.
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                result.add(new ImageItem(uri.toString(), cursor.getInt(1), false));
            }
        } catch (RuntimeException e) {
            // an unreadable media store shows no pictures
        }
        // A RuntimeException part way through returns the rows read before it, and an empty list
        // if it came first.
        return result;
    }

    private final class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            // Cells are squares as tall as the strip; before the parent is measured its height is
            // 0, so the cell falls back to MATCH_PARENT.
            int size = parent.getHeight() > 0 ? parent.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
            image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ImageItem item = items.get(position);
            // The position is captured at bind time and sent with the item and the source name
            // "album".
            final int index = position;
            ((ImageView) holder.itemView).setImageURI(Uri.parse(item.getPath()));
            holder.itemView.setOnClickListener(v -> {
                // Taps that come before setController are ignored.
                if (controller != null) {
                    controller.onAlbumImageSelected(index, item, "album");
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
