// Stands in for com.taobao.android.pissarro.album.entities.MediaImage of the Pissarro photo picker SDK: one image of
// the media store (id, path, MIME type), read from a cursor row; images are equal when their ids are.
package com.taobao.android.pissarro.album.entities;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

public class MediaImage implements Parcelable {
    private String _id;
    private String _path;
    private String _mimeType;
    private boolean _edited;

    public MediaImage() {
    }

    protected MediaImage(Parcel in) {
        _id = in.readString();
        _path = in.readString();
        _mimeType = in.readString();
        _edited = in.readInt() != 0;
    }

    public String getId() {
        return _id;
    }

    public void setId(String id) {
        _id = id;
    }

    public String getMimeType() {
        return _mimeType;
    }

    public void setMimeType(String mimeType) {
        _mimeType = mimeType;
    }

    public String getPath() {
        return _path;
    }

    public void setPath(String path) {
        _path = path;
    }

    public boolean isEdited() {
        return _edited;
    }

    public void setEdited(boolean edited) {
        _edited = edited;
    }

    /** The image of the cursor's current row (columns _id, _data, mime_type where present). */
    public static MediaImage valueOf(Cursor cursor) {
        MediaImage image = new MediaImage();
        image._id = string(cursor, MediaStore.Files.FileColumns._ID);
        image._path = string(cursor, MediaStore.Files.FileColumns.DATA);
        image._mimeType = string(cursor, MediaStore.Files.FileColumns.MIME_TYPE);
        return image;
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaImage)) {
            return false;
        }
        MediaImage other = (MediaImage) o;
        return _id != null ? _id.equals(other._id) : other._id == null && _path != null && _path.equals(other._path);
    }

    @Override
    public int hashCode() {
        return _id != null ? _id.hashCode() : (_path != null ? _path.hashCode() : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(_path);
        dest.writeString(_mimeType);
        dest.writeInt(_edited ? 1 : 0);
    }

    public static final Creator<MediaImage> CREATOR = new Creator<MediaImage>() {
        @Override
        public MediaImage createFromParcel(Parcel in) {
            return new MediaImage(in);
        }

        @Override
        public MediaImage[] newArray(int size) {
            return new MediaImage[size];
        }
    };
}
