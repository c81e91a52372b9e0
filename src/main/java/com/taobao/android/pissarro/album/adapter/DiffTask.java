/*
 * Computes a DiffUtil result between the adapter's current image list and a new list on a
 * background thread, then applies it on the main thread. The old list is captured when the task is
 * built, so a stale result can be detected later.
 */
package com.taobao.android.pissarro.album.adapter;

import android.os.AsyncTask;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

final class DiffTask extends AsyncTask {
    final boolean scrollToTop;
    final List newList;
    final MediaImageAdapter adapter;
    final List oldList;

    DiffTask(MediaImageAdapter adapter, ArrayList newList) {
        this.adapter = adapter;
        this.oldList = adapter.images;
        this.newList = newList;
        this.scrollToTop = false;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        // Move detection is turned off (false), which keeps the calculation cheaper.
        return DiffUtil.calculateDiff(new ImageDiffCallback(newList, oldList), false);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        DiffUtil.DiffResult diffResult = (DiffUtil.DiffResult) obj;
        super.onPostExecute(diffResult);
        // If the adapter's list was replaced while the diff ran, the result no longer fits that
        // list, so a full refresh is done instead.
        if (adapter.images != oldList) {
            adapter.images = newList;
            adapter.notifyDataSetChanged();
        } else {
            // The new list becomes the adapter's data first, then updates are dispatched.
            adapter.images = newList;
            diffResult.dispatchUpdatesTo(adapter);
        }
        if (scrollToTop) {
            adapter.recyclerView.scrollToPosition(0);
        }
    }
}
