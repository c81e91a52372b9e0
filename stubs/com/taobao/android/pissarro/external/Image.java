// Stands in for com.taobao.android.pissarro.external.Image of the Pissarro photo picker SDK: a picked image handed
// to the caller (its file path).
package com.taobao.android.pissarro.external;

public class Image {
    private String path;

    public Image() {
    }

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
