/*
 * Fills one inflated list row from a UserMedia, showing its duration as text and a poster image
 * loaded from the item's content Uri. newInstance inflates the row layout without attaching it to
 * the parent. onBind fills the row again each time the row is bound.
 */
package com.zalnotra.android.videoproduction.tixel.spielplatz.content;

import android.content.ContentUris;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.tixel.android.content.UserMedia;
import com.zalnotra.android.videoproduction.tixel.android.ui.ImageViewSupport;

public class UserMediaItemViewHolder extends RecyclerView.ViewHolder {

    public UserMediaItemViewHolder(View itemView) {
        super(itemView);
    }

    public void onBind(UserMedia media) {
        // Both views are looked up on every bind rather than kept in fields.
        TextView tvDuration = itemView.findViewById(R.id.tv_duration);
        // The duration number is shown as is, with no formatting, so 5000 displays as 5000.
        tvDuration.setText(UtTrackHelper.newStringBuilder("").append(media.duration).toString());

        ImageView iv = itemView.findViewById(R.id.iv_poster);
        // Appends the row id to the base Uri, so id 42 gives the base Uri followed by /42.
        Uri uri = ContentUris.withAppendedId(media.baseUri, media.id);
        ImageViewSupport.setImageUrl(iv, uri.toString());
    }

    public static UserMediaItemViewHolder newInstance(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = inflater.inflate(R.layout.item_user_media, parent, false);
        return new UserMediaItemViewHolder(view);
    }
}
