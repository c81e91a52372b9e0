// Stands in for com.taobao.android.pissarro.album.entities.MediaAlbums of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro.album.entities;

public class MediaAlbums {
    public MediaAlbums() {
    }

    public static String All_BUCKET_ID;

    public Object getBucketDisplayName(android.content.Context p0) {
        return null;
    }

    public String getBucketId() {
        return null;
    }

    public Object getCount() {
        return null;
    }

    public Object getCoverUri() {
        return null;
    }

    public static com.taobao.android.pissarro.album.entities.MediaAlbums valueOf(android.database.Cursor p0) {
        return null;
    }
}
