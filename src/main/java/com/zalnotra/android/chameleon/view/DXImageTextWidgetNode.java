/*
 * Extends a font text node so that an image loaded from a URL is drawn inline as an icon before or
 * after the text. The image URL and icon side come from attributes, and onClone copies both. After
 * the base render sets the text, onRenderView starts a Phenix load when the URL is non-empty. On
 * success, applyIconSpan rebuilds the view's text with a CenteredImageSpan scaled to the text
 * height. Any failure leaves the plain text in place.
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

public final class DXImageTextWidgetNode extends DXLazFontTextViewWidgetNode {

    private String imageUrl;
    /**
     * 0 puts the icon before the text; any other value puts it after.
     */
    private int iconPosition;

    public final DXWidgetNode build(Object object) {
        return new DXImageTextWidgetNode();
    }

    @Override
    protected final void onBindEvent(Context context, View synthesizeView, long eventId) {
        super.onBindEvent(context, synthesizeView, eventId);
    }

    @Override
    public final void onClone(DXWidgetNode view, boolean deepClone) {
        // A null or foreign source returns before the base clone, so nothing at all is copied in
        // that case.
        if (view == null) {
            return;
        }
        if (!(view instanceof DXImageTextWidgetNode)) {
            return;
        }
        super.onClone(view, deepClone);
        DXImageTextWidgetNode source = (DXImageTextWidgetNode) view;
        this.imageUrl = source.imageUrl;
        this.iconPosition = source.iconPosition;
    }

    @Override
    protected final View onCreateView(Context context) {
        return super.onCreateView(context);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected final void onRenderView(Context context, View synthesizeView) {
        super.onRenderView(context, synthesizeView);
        if (!(synthesizeView instanceof FontTextView)) {
            return;
        }
        final FontTextView lazFontTextView = (FontTextView) synthesizeView;
        // With no URL, no load happens and the view keeps the text from the base render.
        if (TextUtils.isEmpty(this.imageUrl)) {
            return;
        }
        try {
            PhenixCreator load = Phenix.instance().load(this.imageUrl);
            // The listener runs when the load finishes, so it reads the node's text at that moment
            // rather than at render time.
            load.succListener(new IPhenixListener() {
                public final boolean onHappen(PhenixEvent phenixEvent) {
                    SuccPhenixEvent succPhenixEvent = (SuccPhenixEvent) phenixEvent;
                    if (succPhenixEvent == null || succPhenixEvent.getDrawable() == null) {
                        return false;
                    }
                    // A null text becomes an empty string, so the icon can still be shown alone.
                    String charSequence = DXImageTextWidgetNode.this.getText() != null ? DXImageTextWidgetNode.this.getText().toString() : "";
                    DXImageTextWidgetNode dxImageTextWidgetNode = DXImageTextWidgetNode.this;
                    DXImageTextWidgetNode.applyIconSpan(dxImageTextWidgetNode, lazFontTextView, charSequence, succPhenixEvent.getDrawable());
                    return true;
                }
            });
            // Exceptions thrown while starting the load are swallowed, and the view then shows
            // only the base render's text.
            load.fetch();
        } catch (Throwable unused) {
        }
    }

    public final void onSetIntAttribute(long attrId, int value) {
        // Only the icon-position id is kept here; every other id goes to the base class.
        if (attrId == 2914894565134321725L) {
            this.iconPosition = value;
        } else {
            super.onSetIntAttribute(attrId, value);
        }
    }

    protected final void onSetStringAttribute(long attrId, String value) {
        // Stores the icon URL; other string attributes are handled by the base text node.
        if (attrId == 2093784562588801760L) {
            this.imageUrl = value;
        } else {
            super.onSetStringAttribute(attrId, value);
        }
    }

    static void applyIconSpan(DXImageTextWidgetNode node, FontTextView fontTextView, String text, BitmapDrawable bitmapDrawable) {
        SpannableStringBuilder spannable = null;
        try {
            float textSize = fontTextView.getTextSize();
            // Scales the icon to the text height while keeping its aspect ratio. For example, a
            // 60x30 image with a 40px text size gets bounds 80 wide by 40 high.
            int intrinsicWidth = (int) ((((float) bitmapDrawable.getIntrinsicWidth()) * textSize) / ((float) bitmapDrawable.getIntrinsicHeight()));
            bitmapDrawable.setBounds(0, 0, intrinsicWidth, (int) textSize);
            if (node.iconPosition == 0) {
                // Two leading spaces are added, and the image span covers the first one, so one
                // plain space separates the icon from the text.
                spannable = new SpannableStringBuilder(String.format("  %s", new Object[]{text}));
                spannable.setSpan(new CenteredImageSpan(bitmapDrawable), 0, 1, 1);
            } else {
                // For a trailing icon the span covers the last of two added spaces. For example,
                // "Hi" becomes "Hi  " with length 4, and the span covers index 3 up to 4.
                String format = String.format("%s  ", new Object[]{text});
                spannable = new SpannableStringBuilder(format);
                CenteredImageSpan centeredImageSpan = new CenteredImageSpan(bitmapDrawable);
                int length = !TextUtils.isEmpty(format) ? format.length() : 0;
                if (length >= 0) {
                    spannable.setSpan(centeredImageSpan, length - 1, length, 1);
                }
            }
            fontTextView.setText(spannable);
        } catch (Throwable unused) {
            // On any failure during sizing or span building, the text is shown without the icon.
            fontTextView.setText(text);
        }
    }

    /**
     * Registered builder returning a node with no URL and a leading icon position.
     */
    public static final class Factory implements IDXBuilderWidgetNode {
        public final DXWidgetNode build(Object object) {
            return new DXImageTextWidgetNode();
        }
    }
}
