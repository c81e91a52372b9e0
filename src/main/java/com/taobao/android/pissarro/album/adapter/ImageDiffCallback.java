/*
 * Tells DiffUtil how two image lists differ. Items count as the same when their non-empty ids are
 * equal, and contents count as the same when their non-empty paths are equal; an empty value on
 * either side counts as different. DiffTask passes the lists as (new, old), so the field named
 * oldList holds the new list. Every size and index below is swapped to match, so each comparison
 * still pairs an item from the old list with one from the new.
 */
package com.taobao.android.pissarro.album.adapter;

import android.taobao.windvane.util.WindVaneUtils;
import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.taobao.android.pissarro.album.entities.MediaImage;

import java.util.List;

public final class ImageDiffCallback extends DiffUtil.Callback {
    private List<MediaImage> newList;
    private List<MediaImage> oldList;

    public ImageDiffCallback(List<MediaImage> oldList, List<MediaImage> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        MediaImage oldItem = this.oldList.get(newItemPosition);
        MediaImage newItem = this.newList.get(oldItemPosition);
        // A null item on either side is treated as changed content.
        if (oldItem != null && newItem != null) {
            String oldItemPath = oldItem.getPath();
            String newItemPath = newItem.getPath();
            if (!TextUtils.isEmpty(oldItemPath) && !TextUtils.isEmpty(newItemPath)) {
                return oldItemPath.equals(newItemPath);
            }

            return false;
        }

        return false;
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        MediaImage oldItem = this.oldList.get(newItemPosition);
        MediaImage newItem = this.newList.get(oldItemPosition);
        String oldItemId = oldItem.getId();
        String newItemId = newItem.getId();
        if (!TextUtils.isEmpty(oldItemId) && !TextUtils.isEmpty(newItemId)) {
            return oldItemId.equals(newItemId);
        }
        return false;
    }

    @Override
    public final int getNewListSize() {
        return WindVaneUtils.isEmptyCollection(this.oldList) ? 0 : this.oldList.size();
    }

    @Override
    public final int getOldListSize() {
        return WindVaneUtils.isEmptyCollection(this.newList) ? 0 : this.newList.size();
    }
}
