// Stands in for com.taobao.android.pissarro.album.entities.MediaImage of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro.album.entities;

public class MediaImage {
    public MediaImage() {
    }

    private boolean _edited;
    private String _path;

    public String getId() {
        return null;
    }

    public String getMimeType() {
        return null;
    }

    public String getPath() {
        return _path;
    }

    public void setEdited(boolean p0) {
        _edited = p0;
    }

    public void setPath(String p0) {
        _path = p0;
    }

    public static com.taobao.android.pissarro.album.entities.MediaImage valueOf(android.database.Cursor p0) {
        return null;
    }
}
