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
        /** whether the image view factory is to load the url itself */
        public boolean isNeedSetImageUrl = true;
        /** the image may animate (gif/webp) */
        public boolean animated;
        /** told when the image has loaded */
        public ImageListener listener;
        public int width;
        public int height;

        public ImageOption() {
        }
    }

    /** hears the result of an image load */
    public interface ImageListener {
        void a(ImageResult result);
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

    private static final java.util.Map<String, Object> CROP_CACHE = new java.util.HashMap<>();

    /** a cache by image url (cropped bitmaps) */
    protected static java.util.Map<String, Object> f() {
        return CROP_CACHE;
    }

    protected String imageUrl;
    protected String imageName;
    protected android.graphics.drawable.Drawable localImageDrawable;
    protected int borderWidth;
    protected int borderColor;
    protected boolean needSetBackground = true;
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

    /** shows the drawable resource of that name in the view */
    protected void e(ImageView view, String name) {
        if (view != null) {
            int res = c(view.getContext(), name);
            if (res != 0) {
                view.setImageResource(res);
            } else {
                view.setImageDrawable(null);
            }
        }
    }

    public int getScaleType() {
        return scaleType;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public android.graphics.drawable.Drawable getLocalImageDrawable() {
        return localImageDrawable;
    }

    public void setLocalImageDrawable(android.graphics.drawable.Drawable drawable) {
        this.localImageDrawable = drawable;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    /** whether the node draws corners and border on its view (else a container does) */
    public boolean isNeedSetBackground() {
        return needSetBackground;
    }

    public void setNeedSetBackground(boolean needSetBackground) {
        this.needSetBackground = needSetBackground;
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
