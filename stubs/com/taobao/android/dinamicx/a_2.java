// Stand-in for DinamicX's default image-view factory (obfuscated a_2): plain ImageViews that
// show local drawables by name; no image loader stands behind it.
package com.taobao.android.dinamicx;

import android.content.Context;
import android.widget.ImageView;

import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.a0_2;

public class a_2 implements a0_2 {
    public a_2() {
    }

    @Override
    public void a(ImageView imageView, String url, DXImageWidgetNode.ImageOption option) {
        if (imageView == null) {
            return;
        }
        int res = DXImageWidgetNode.c(imageView.getContext(), url);
        if (res == 0 && option != null) {
            res = option.placeHolderResId;
        }
        if (res != 0) {
            imageView.setImageResource(res);
        }
    }

    @Override
    public ImageView b(Context context) {
        return new ImageView(context);
    }
}
