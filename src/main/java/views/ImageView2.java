package views;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

/**
 * An image component view: shows its bitmap in the image view {@link #IMAGE_ID} of its layout;
 * in the fallback state the image is cleared.
 */
public class ImageView2 extends ComponentView {
    public static final int IMAGE_ID = android.R.id.icon;
    private Bitmap bitmap;

    public ImageView2(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new bitmap takes the view out of the fallback state.
        this.fallback = false;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void showFallback() {
        super.showFallback();
        // The bitmap is dropped here, so onApply clears the image.
        bitmap = null;
    }

    @Override
    protected void onApply(RemoteViews rv) {
        applyCommon(rv, IMAGE_ID);
        if (bitmap != null) {
            rv.setImageViewBitmap(IMAGE_ID, bitmap);
        } else {
            // Resource 0 shows no image, so fallback and unset views render empty.
            rv.setImageViewResource(IMAGE_ID, 0);
        }
    }
}
