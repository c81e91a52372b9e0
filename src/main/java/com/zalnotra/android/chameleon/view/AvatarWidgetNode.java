/*
 * Renders a round user picture for a template. onCreateView builds the image view once with a
 * shared circular outline, onRenderView then points it at the node's image URL, and onClone
 * carries the URL and placeholder into copies of the node. build and the nested factory each
 * return a fresh, empty node.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

/** A user's picture: the image at imageUrl, loaded through TUrlImageView and clipped to a circle. */
public class AvatarWidgetNode extends DXImageWidgetNode {

    /**
     * One provider is shared by every avatar view. It reads the view's size each time the outline
     * is taken, so a non-square view is clipped to an ellipse, not a circle.
     */
    static final ViewOutlineProvider CIRCLE = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            outline.setOval(0, 0, view.getWidth(), view.getHeight());
        }
    };

    @Override
    protected View onCreateView(Context context) {
        TUrlImageView imageView = new TUrlImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOutlineProvider(CIRCLE);
        // Without clip-to-outline the outline would only shape shadows; this line makes the
        // drawing itself round.
        imageView.setClipToOutline(true);
        return imageView;
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view instanceof TUrlImageView) {
            ((TUrlImageView) view).setImageUrl(getImageUrl());
        }
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deep) {
        super.onClone(widgetNode, deep);
        if (widgetNode instanceof DXImageWidgetNode) {
            setImageUrl(((DXImageWidgetNode) widgetNode).getImageUrl());
            setPlaceHolderName(((DXImageWidgetNode) widgetNode).getPlaceHolderName());
        }
    }

    @Override
    public DXWidgetNode build(Object param) {
        return new AvatarWidgetNode();
    }

    public static final class AvatarWidgetNodeFactory implements z_2 {
        @Override
        public DXWidgetNode build(Object param) {
            return new AvatarWidgetNode();
        }
    }
}
