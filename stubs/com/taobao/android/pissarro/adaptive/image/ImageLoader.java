// Stands in for the image loader that com.taobao.android.pissarro.Pissarro hands out in the Pissarro photo picker SDK
// (the first commit calls Pissarro.getImageLoader().display(...) but holds no loader): shows a local image (a file
// path or a content/file URI) in the view; remote images are not fetched here.
package com.taobao.android.pissarro.adaptive.image;

import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

public class ImageLoader {
    public void display(Object path, ImageOptions options, ImageView view) {
        if (path == null || view == null) {
            return;
        }
        String s = String.valueOf(path);
        if (s.startsWith("content:") || s.startsWith("file:") || s.startsWith("android.resource:")) {
            view.setImageURI(Uri.parse(s));
        } else if (new File(s).exists()) {
            view.setImageURI(Uri.fromFile(new File(s)));
        }
    }
}
