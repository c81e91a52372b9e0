// Stands in for com.taobao.android.pissarro.album.entities.MediaAlbums of the Pissarro photo picker SDK: one album
// (bucket) row of AlbumCursorLoader (_id, bucket_id, bucket_display_name, uri of the cover, count).
package com.taobao.android.pissarro.album.entities;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class MediaAlbums implements Parcelable {
    /** The id of the "All" album that holds every image. */
    public static String All_BUCKET_ID = "-1";

    private String id;
    private String bucketId;
    private String displayName;
    private String coverUri;
    private int count;

    public MediaAlbums() {
    }

    protected MediaAlbums(Parcel in) {
        id = in.readString();
        bucketId = in.readString();
        displayName = in.readString();
        coverUri = in.readString();
        count = in.readInt();
    }

    public String getBucketDisplayName(Context context) {
        return displayName;
    }

    public String getBucketId() {
        return bucketId;
    }

    public int getCount() {
        return count;
    }

    /** The cover image's URI, or null. */
    public Uri getCoverUri() {
        return coverUri == null ? null : Uri.parse(coverUri);
    }

    public static MediaAlbums valueOf(Cursor cursor) {
        MediaAlbums album = new MediaAlbums();
        album.id = string(cursor, "_id");
        album.bucketId = string(cursor, "bucket_id");
        album.displayName = string(cursor, "bucket_display_name");
        album.coverUri = string(cursor, "uri");
        String count = string(cursor, "count");
        try {
            album.count = count == null ? 0 : Integer.parseInt(count);
        } catch (NumberFormatException e) {
            album.count = 0;
        }
        return album;
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(bucketId);
        dest.writeString(displayName);
        dest.writeString(coverUri);
        dest.writeInt(count);
    }

    public static final Creator<MediaAlbums> CREATOR = new Creator<MediaAlbums>() {
        @Override
        public MediaAlbums createFromParcel(Parcel in) {
            return new MediaAlbums(in);
        }

        @Override
        public MediaAlbums[] newArray(int size) {
            return new MediaAlbums[size];
        }
    };
}
