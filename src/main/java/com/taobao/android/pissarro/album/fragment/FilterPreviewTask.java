/*
 * Background task that puts the rendered filter previews into the strip's adapter once rendering
 * ends.
 */
package com.taobao.android.pissarro.album.fragment;

import android.content.Context;
import android.graphics.Bitmap;

import com.taobao.android.pissarro.album.entities.FilterEffect;

import java.util.List;

final class FilterPreviewTask extends BottomFilterFragment.FilterApplyTask {

    final BottomFilterFragment fragment;

    FilterPreviewTask(BottomFilterFragment bottomFilterFragment, Context context, Bitmap bitmap, List<FilterEffect> list) {
        // FilterApplyTask is an inner class, so the enclosing fragment must be supplied through
        // this qualified super call.
        bottomFilterFragment.super(context, bitmap, list);
        this.fragment = bottomFilterFragment;
    }

    @Override
    protected final void onPostExecute(List<FilterEffect> list) {
        // onPostExecute runs on the main thread, so the adapter receives the list on the UI
        // thread.
        super.onPostExecute(list);
        this.fragment.mAdapter.setEffects(list);
    }
}
