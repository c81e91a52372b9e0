// Stand-in for DinamicX's DXImageWidgetNode: an image node drawn as an ImageView; it shows
// local drawables by name (no image loader stands behind it).
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

public class DXImageWidgetNode extends DXWidgetNode {
    /** how an image is to be loaded */
    public static class ImageOption {
        public int placeHolderResId;
        public String placeHolderName;
        public boolean needSetImageUrl = true;
        public int width;
        public int height;

        public ImageOption() {
        }
    }

    /** what an image load gave */
    public static class ImageResult {
        public android.graphics.drawable.Drawable drawable;
        public boolean success;

        public ImageResult() {
        }
    }

    private static final java.util.Map<String, Object> BORDER_CACHE = new java.util.HashMap<>();
    private static final java.util.Map<String, Object> RATIO_CACHE = new java.util.HashMap<>();

    /** a cache by image url (solid border flags) */
    protected static java.util.Map<String, Object> g() {
        return BORDER_CACHE;
    }

    /** a cache by image url (image ratios) */
    protected static java.util.Map<String, Object> h() {
        return RATIO_CACHE;
    }

    protected String imageUrl;
    protected String placeHolderName;
    protected int scaleType;

    public DXImageWidgetNode() {
    }

    /** the drawable resource of that name, 0 if none */
    public static int c(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    @Override
    protected View onCreateView(Context context) {
        return new ImageView(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        if (view instanceof ImageView) {
            int res = c(context, placeHolderName);
            if (res != 0) {
                ((ImageView) view).setImageResource(res);
            }
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPlaceHolderName() {
        return placeHolderName;
    }

    public void setPlaceHolderName(String name) {
        this.placeHolderName = name;
    }
}
