/*
 * Frame layout that hosts an image view built by the registered ViewFactory and fills itself with
 * it. Every ImageViewInterface call is passed straight to that delegate. Click, long-click, touch
 * and tag calls are redirected to it too, so listeners and tags live on the inner image view
 * rather than on the frame. The delegate must be both an ImageViewInterface and an ImageView,
 * since the constructor casts it to both.
 */
package com.zalnotra.msg.ui.view.viewwraper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.zalnotra.msg.ui.open.ViewFactory;
import com.zalnotra.msg.ui.open.ComponentRegistry;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.ImageViewInterface;
import com.taobao.message.common.inter.service.listener.GetResultListener;

public class MessageUrlImageView extends FrameLayout implements ImageViewInterface {

    /**
     * Set once in the constructor; it is cast to View or ImageView wherever plain view behavior is
     * needed.
     */
    private ImageViewInterface delegate;

    public MessageUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Looks up the ViewFactory in the shared ComponentRegistry and lets it build the inner
        // view from this view's own attributes.
        this.delegate = ComponentRegistry.getInstance().getComponent(ViewFactory.class).createView(context, attrs);

        // Makes the delegate fill the frame; an exception here is swallowed, and the delegate is
        // still added with whatever params it already had.
        try {
            ((View) delegate).setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } catch (Exception ignored) {
        }

        ((ImageView) delegate).setScaleType(ImageView.ScaleType.CENTER_CROP);
        // This frame becomes the delegate's parent. If the delegate is an OpenSdkUrlImageView, its
        // load requests size themselves from this frame's width and height.
        addView(((ImageView) delegate));

    }

    /**
     * Returns the delegate cast to ImageView, for callers that need the plain view, for example to
     * change the center-crop scale type set above.
     */
    public ImageView getImageView() {
        return (ImageView) delegate;
    }

    @Override
    public void setErrorImageResId(int resId) {
        delegate.setErrorImageResId(resId);
    }

    @Override
    public void setAutoRelease(boolean autoRelease) {
        delegate.setAutoRelease(autoRelease);
    }

    @Override
    public void setPlaceHoldImageResId(int resId) {
        delegate.setPlaceHoldImageResId(resId);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        delegate.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        delegate.setImageResource(resId);
    }

    @Override
    public void setImageUrl(String url) {
        delegate.setImageUrl(url);
    }

    @Override
    public void setImageUrl(String smallUrl, String bigUrl, Drawable defDrawable,
                            Drawable errorDrawable, GetResultListener getListener) {
        delegate.setImageUrl(smallUrl, bigUrl, defDrawable, errorDrawable, getListener);
    }

    @Override
    public void setLocalImageUrl(String aimResUrl, String aimResLocalPath,
                                 Drawable placeHold, Drawable errorHold) {
        delegate.setLocalImageUrl(aimResUrl, aimResLocalPath, placeHold, errorHold);
    }

    @Override
    public final void a() {
         delegate.a();
    }

    /**
     * Set on the inner image view rather than on the frame, as with the click and long-click
     * listeners below.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        ((ImageView)delegate).setOnTouchListener( l);
    }

    @Override
    public void setOnLongClickListener(@Nullable View.OnLongClickListener l) {
        ((ImageView)delegate).setOnLongClickListener( l);
    }

    @Override
    public final void b(String bigCacheUrl) {
        delegate.b(bigCacheUrl);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        ((ImageView)delegate).setOnClickListener( l);
    }


    @Override
    public void setPlaceHoldForeground(final Drawable placeHolderForeground) {
        delegate.setPlaceHoldForeground(placeHolderForeground);
    }

    @Override
    public void setSkipAutoSize(boolean skipAutoSize) {
        delegate.setSkipAutoSize(skipAutoSize);
    }


    /**
     * Tags are stored on and read from the inner image view, so tag calls on the frame and on
     * getImageView() see the same values.
     */
    @Override
    public void setTag( final Object tag){
        getImageView().setTag(tag);
    }

    @Override
    public void setTag( int key,  final Object tag){
        getImageView().setTag(key,tag);
    }

    @Override
    public Object getTag(){
        return getImageView().getTag();
    }

    @Override
    public final Object getTag(int key){
        return  getImageView().getTag(key);
    }



}
