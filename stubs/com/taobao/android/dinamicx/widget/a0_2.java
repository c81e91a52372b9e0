// Stand-in for DinamicX's image-view factory interface (obfuscated a0_2): makes the ImageViews
// of image nodes and loads an image into one.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.widget.ImageView;

public interface a0_2 {
    /** loads an image (by url or resource name) into the view */
    void a(ImageView imageView, String url, DXImageWidgetNode.ImageOption option);

    /** makes an ImageView */
    ImageView b(Context context);
}
