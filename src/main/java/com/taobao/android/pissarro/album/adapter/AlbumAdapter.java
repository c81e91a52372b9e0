/*
 * Binds an album cursor to list rows. Each row is read into a MediaAlbums value that supplies the
 * album's display name, its item count and a cover image. newView only inflates the row layout and
 * bindView fills it in, so a recycled row gets fresh text and a new cover load.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldelio.android.R;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.album.entities.MediaAlbums;

public final class AlbumAdapter extends CursorAdapter {
    private Context context;
    private ImageOptions imageOptions;

    public AlbumAdapter(Context context) {
        // Starts with no cursor and with auto-requery off, so rows appear only after a cursor is
        // handed in through the CursorAdapter API.
        super(context, null, false);
        ImageOptions.ImageOptionsBuilder imageOptionsBuilder = new ImageOptions.ImageOptionsBuilder();
        imageOptionsBuilder.enableFadeIn();
        imageOptionsBuilder.setOverrideSize(300, 300);
        imageOptions = new ImageOptions(imageOptionsBuilder);
        this.context = context;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        MediaAlbums valueOf = MediaAlbums.valueOf(cursor);
        ((TextView) view.findViewById(R.id.album_display_name)).setText(valueOf.getBucketDisplayName(this.context));
        ((TextView) view.findViewById(R.id.album_total)).setText(String.format(this.context.getString(R.string.pissarro_album_total), Integer.valueOf(valueOf.getCount())));
        ImageView imageView = (ImageView) view.findViewById(R.id.album_cover);
        // Covers are decoded at a 300 by 300 override size with fade-in, not at full resolution.
        Pissarro.getImageLoader().display(valueOf.getCoverUri(), imageOptions, imageView);
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.pissarro_album_item, viewGroup, false);
    }
}
