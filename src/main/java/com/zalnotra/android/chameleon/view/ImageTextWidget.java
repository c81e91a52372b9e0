/*
 * Text node that loads an icon from a URL attribute through Phenix and, once the image arrives,
 * redraws the text with the icon placed before or after it as a centred image span. The icon URL,
 * size and position come in as attributes keyed by numeric ids, are kept in fields and are copied
 * when the node is cloned. Loading starts on every render that has a FontTextView and a non-empty
 * URL. The text shown is read when the image arrives.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.zalnotra.core.view.FontTextView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public final class ImageTextWidget extends TextWidgetNode {

    /**
     * Set from a string attribute; an empty or null value means no image is requested.
     */
    private String imageUrl;

    /**
     * Icon width for the drawable bounds; used only together with a nonzero height, otherwise the
     * size follows the text size.
     */
    private int width;

    private int height;

    /**
     * 0 puts the icon before the text; any other value puts it after.
     */
    private int iconPosition;

    @Override
    public DXWidgetNode build(Object o) {
        return new ImageTextWidget();
    }

    @Override
    protected View onCreateView(Context context) {
        return super.onCreateView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view instanceof FontTextView) {
            final FontTextView textView = (FontTextView) view;
            if (!TextUtils.isEmpty(imageUrl)) {
                try {
                    PhenixCreator phenix = Phenix.instance().load(imageUrl);
                    //noinspection unchecked
                    phenix.I(new IPhenixListener() {
                        @Override
                        public boolean onHappen(PhenixEvent phenixEvent) {
                            // The event is cast straight to a success event; false is returned
                            // when it carries no drawable, and the text is then left unchanged.
                            SuccPhenixEvent succEvent = (SuccPhenixEvent)phenixEvent;
                            if (succEvent != null && succEvent.getDrawable() != null) {
                                // The text is read when the image arrives, so a null text yields
                                // the icon with only its padding spaces.
                                String text = getText() != null ? getText().toString() : "";
                                applyIconToText(textView, text, succEvent.getDrawable());
                                return true;
                            }
                            return false;
                        }
                    });
                    phenix.fetch();
                } catch (Throwable throwable) { }
            }
        }
    }

    /**
     * A null or foreign source is ignored entirely, including the base node's clone; otherwise the
     * four icon fields are copied after it.
     */
    @Override public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        if (dxWidgetNode == null || !(dxWidgetNode instanceof ImageTextWidget)) return;
        super.onClone(dxWidgetNode, b);
        ImageTextWidget src = (ImageTextWidget) dxWidgetNode;
        this.height = src.height;
        this.width  = src.width;
        this.imageUrl = src.imageUrl;
        this.iconPosition = src.iconPosition;
    }

    /**
     * Routes the height, width and icon position ids into fields and passes unknown ids to the
     * parent.
     */
    @Override public void onSetIntAttribute(long attrId, int attrValue) {
        if (attrId == 7413247830707613400L || attrId == 1237621366361321497L) {
            // consumed here and not passed to the parent node
        } else if (attrId == -4139749434218440132L) {
            this.height = attrValue;
        } else if (attrId == 152859303028755426L) {
            this.width = attrValue;
        } else if (attrId == 7735295455280851724L || attrId == 2996192074059827378L) {
            // consumed here and not passed to the parent node
        } else if (attrId == 2914894565134321725L) {
            this.iconPosition = attrValue;
        } else {
            super.onSetIntAttribute(attrId, attrValue);
        }
    }

    @Override protected void onSetStringAttribute(long attrId, String attrValue) {
        if (attrId == 2093784562588801760L) {
            this.imageUrl = attrValue;
        } else {
            super.onSetStringAttribute(attrId, attrValue);
        }
    }

    private void applyIconToText(FontTextView textView, String text, BitmapDrawable drawable) {
        try {
            // An explicit size is used only when both sides are nonzero; otherwise the icon is
            // scaled to the text size, keeping its aspect ratio. Example: a 40 x 20 image with 30
            // px text becomes 60 x 30.
            if (this.width != 0 && this.height != 0) {
                drawable.setBounds(0, 0, this.width, this.height);
            } else {
                float f = textView.getTextSize();
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                drawable.setBounds(0, 0, (int) ((intrinsicWidth * f) / ((float) intrinsicHeight)), (int) f);
            }

            SpannableStringBuilder builder;
            if (this.iconPosition == 0) {
                // Two leading spaces: the image span replaces the first and the second keeps a
                // gap. Example: "Hi" becomes "  Hi" with the icon over index 0.
                builder = new SpannableStringBuilder(String.format("  %s", text));
                CenteredImageSpan centeredImageSpan = new CenteredImageSpan(drawable);
                builder.setSpan(centeredImageSpan, 0, 1, 1);
            } else {
                // Example: "Hi" becomes "Hi  " (length 4), and the icon goes over index 3, leaving
                // index 2 as the gap.
                String paddedText = String.format("%s  ", text);
                builder = new SpannableStringBuilder(paddedText);
                CenteredImageSpan centeredImageSpan = new CenteredImageSpan(drawable);
                int length;
                if (TextUtils.isEmpty(paddedText)) {
                    length = 0;
                } else {
                    length = paddedText.length();
                }
                // paddedText always ends in two spaces, so length is at least 2 and the span covers
                // the last space.
                if (length >= 0) {
                    builder.setSpan(centeredImageSpan, length - 1, length, 1);
                }
            }
            textView.setText(builder);

        } catch (Throwable throwable) {
            // On any failure the plain text is shown with no icon.
            textView.setText(text);
        }
    }

    /**
     * Builder for this node type; returns a new instance per call.
     */
    public static final class ImageTextWidgetFactory implements IDXBuilderWidgetNode {
        @Override public DXWidgetNode build(Object o) {
            return new ImageTextWidget();
        }
    }

}
