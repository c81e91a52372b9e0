/*
 * Keeps a checked flag and two image URLs. onRenderView shows the URL that matches the flag. The
 * click listener set in onBindEvent flips the flag and swaps the image at once, and onClone copies
 * both URLs and the state. The flag lives on the node, so a later render reflects taps made since.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.view.View;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

/**
 * Two-state image (wishlist heart, follow, check box): shows the "on" image when checked, else the
 * "off" image. A tap flips the state, shows the other image and posts the bound event.
 */
public class ImageSwitchWidgetNode extends DXImageWidgetNode {

    private String onImageUrl;
    private String offImageUrl;
    /**
     * Starts false, so a fresh node shows the off image until setChecked(true) is called.
     */
    private boolean checked;

    public void setOnImageUrl(String onImageUrl) {
        this.onImageUrl = onImageUrl;
    }

    public void setOffImageUrl(String offImageUrl) {
        this.offImageUrl = offImageUrl;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    protected View onCreateView(Context context) {
        return new TUrlImageView(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // The URL comes from the on/off fields, not from the base image URL. A null field for the
        // current state passes null to the view.
        if (view instanceof TUrlImageView) {
            ((TUrlImageView) view).setImageUrl(checked ? onImageUrl : offImageUrl);
        }
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
        view.setOnClickListener(v -> {
            // The flag flips before the image swap and before the event is posted, so both follow
            // the new state.
            checked = !checked;
            if (v instanceof TUrlImageView) {
                ((TUrlImageView) v).setImageUrl(checked ? onImageUrl : offImageUrl);
            }
            postEvent(new DXEvent(eventId));
        });
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deep) {
        super.onClone(widgetNode, deep);
        if (widgetNode instanceof ImageSwitchWidgetNode) {
            ImageSwitchWidgetNode other = (ImageSwitchWidgetNode) widgetNode;
            onImageUrl = other.onImageUrl;
            offImageUrl = other.offImageUrl;
            checked = other.checked;
        }
    }

    @Override
    public DXWidgetNode build(Object param) {
        return new ImageSwitchWidgetNode();
    }

    public static final class ImageSwitchWidgetNodeFactory implements z_2 {
        @Override
        public DXWidgetNode build(Object param) {
            return new ImageSwitchWidgetNode();
        }
    }
}
