/*
 * An image view whose pinch zoom, panning and taps are handled by a PhotoViewAttacher bound to it.
 * Every way of setting an image refreshes the attacher so it fits the new picture. Scale type
 * requests go to the attacher, and a request made before the attacher exists is held and applied
 * once it does. Drawing is skipped for bitmaps above a byte limit.
 */
package com.zalnotra.android.pdp.module.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.zalnotra.android.uikit.view.image.TUrlImageView;

public class PdpPhotoView extends TUrlImageView {

    protected final void onAttachedToWindow() {
        if(null == this.attacher) {
            this.attacher = new PhotoViewAttacher(this);
        }
        ScaleType pendingScaleType = this.pendingScaleType;
        if(pendingScaleType != null) {
            setScaleType(pendingScaleType);
            this.pendingScaleType = null;
        }
        super.onAttachedToWindow();
    }

    public PdpPhotoView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public PdpPhotoView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, 0);
        // The attacher places the picture through the image matrix, which ImageView applies only
        // in MATRIX mode. super is called here because this class's setScaleType would send the
        // value to the attacher instead.
        super.setScaleType(ScaleType.MATRIX);
        if(this.attacher == null) {
            this.attacher = new PhotoViewAttacher(this);
        }

        // The superclass constructor may call setScaleType before this body runs. These two fields
        // have no initializers, so a value held then survives and is applied here.
        if(this.pendingScaleType != null) {
            this.setScaleType(this.pendingScaleType);
            this.pendingScaleType = null;
        }

    }

    public ScaleType getScaleType() {
        // Reports the scale type the attacher applies, not the view's own MATRIX mode.
        return this.attacher.getScaleType();
    }

    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    @Override
    protected final void onDraw(Canvas canvas) {
        if (getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            //超过大小限制的图片不绘制，并上报埋点
            if (bitmap != null && bitmap.getByteCount() > maxBitmapBytes) {
                EventCenter2.getInstance().post(TrackingEvent.ofType(1401));
                return;
            }
        }
        super.onDraw(canvas);
    }

    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The null check covers calls made from the superclass constructor, before the attacher
        // exists.
        if (this.attacher != null) {
            this.attacher.update();
        }
    }

    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (this.attacher != null) {
            this.attacher.update();
        }

    }

    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (this.attacher != null) {
            this.attacher.update();
        }

    }


    public void setOnAttacherClick(View.OnClickListener onClickListener) {
        this.attacher.setOnClickListener(onClickListener);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        // The listener goes to the attacher, which handles the view's touches, instead of being
        // registered on the view itself.
        this.attacher.setOnLongClickListener(listener);
    }

    public void setScaleType(ScaleType scaleType) {
        if(this.attacher != null) {
            this.attacher.setScaleType(scaleType);
        } else {
            this.pendingScaleType = scaleType;
        }

    }


    private PhotoViewAttacher attacher;
    private ScaleType pendingScaleType;

    int maxBitmapBytes = 100 * 1024 * 1024;//100M 限制
}
