/*
 * Renders a limited HTML string as styled, clickable text inside a DinamicX widget node. Template
 * attributes arrive through onSetIntAttribute and onSetStringAttribute and are stored in plain
 * fields. applyTextStyle reads those fields whenever the view is rendered or measured, parsing the
 * HTML with an image getter that loads pictures through Phenix and a tag handler that marks images
 * clickable. The movement method installed on each created or measuring view calls applySpanStyles
 * when the view takes new text; that pass swaps link spans for ones that post a click event, and
 * recolors and resizes link and bold runs. onClone copies every styling field, so a cloned node
 * renders the same.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.core.view.FontTextView;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNodeFactory;
import com.taobao.phenix.intf.ImageRequest;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.PhenixEventListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.util.Locale;

import org.xml.sax.XMLReader;

/**
 * 基础的富文本控件
 * 支持
 * 1,对span进行封装，支持有向路由，更改颜色，字体
 * 2,支持text代表的字符串为有限的富文本字符串
 */

public class DXLazBaseRichTextWidgetNode extends DXWidgetNode {
    /**
     * RichText属性及事件ID
     */
    public static final long DXLAZRICHTEXT_LINKCOLOR = 3936134037498504207L;
    public static final long DXLAZRICHTEXT_LINKFONTSIZE = 3094220018698602410L;
    public static final long DXLAZRICHTEXT_LINKFONTSITYLE = 4265157897329173369L;
    public static final long DXLAZRICHTEXT_BOLDCOLOR = 8849683061536993552L;
    public static final long DXLAZRICHTEXT_BOLDFONTSIZE = 6588660066064978347L;
    public static final long DXLAZRICHTEXT_BOLDFONTSITYLE = -4635500248872061574L;
    public static final long DXLAZRICHTEXT_ELLIPSIZEMODE = 1650157837879951391L;
    public static final long DXLAZRICHTEXT_MAXLINES = 4685059187929305417L;
    /**
     * Posted by both click spans below, and matched again in onBindEvent.
     */
    public static final long DXLAZRICHTEXT_RICHTEXTCLICK = 3866247565638177280L;
    public static final long DXLAZRICHTEXT_TEXT = 38178040921L;
    public static final long DXLAZRICHTEXT_TEXTCOLOR = 5737767606580872653L;
    public static final long DXLAZRICHTEXT_TEXTSIZE = 6751005219504497256L;
    public static final long DXLAZRICHTEXT_TYPEFACESTYLE = -6445575353029347273L;

    /**
     * span对应的属性
     */
    private int linkTextSize;
    /**
     * Link settings are read only in applySpanStyles. The size is given to AbsoluteSizeSpan with
     * dip false, so it is in pixels. A font style of 1, 2 or 3 makes links bold.
     */
    private int linkColor = 0;
    private int linkFontStyle = 0;

    /**
     * Bold settings act only on runs that already carry a bold StyleSpan after parsing, such as b
     * or strong tags.
     */
    private int boldTextSize;
    private int boldColor = 0;
    private int boldFontStyle = 0;

    /**
     * 文本本身的属性
     */
    private int ellipsizeMode = 0;
    /**
     * A maxLines of zero or less leaves the view's line limit untouched.
     */
    private int maxLines = 0;
    /**
     * Raw markup from the text attribute. It is parsed only inside applyTextStyle, and null
     * renders as empty text.
     */
    protected String html;
    /**
     * Colors default to 0, which is fully transparent in ARGB, unless the template sets them.
     */
    private int textColor = 0;
    /**
     * Applied with COMPLEX_UNIT_PX, so the value is taken as pixels.
     */
    private int textSize;
    private int typefaceStyle = 0;

    /**
     * 标准RichText
     */
    public static final class RichTextNodeFactory implements DXWidgetNodeFactory {
        /**
         * Each call returns a new node with default fields; the tag is not read.
         */
        @Override
        public DXWidgetNode build(Object tag) {
            return new DXLazBaseRichTextWidgetNode();
        }
    }

    /**
     * Carries only the rich-text click ID.
     */
    public final static class RichTextClickEvent extends DXEvent {

        public RichTextClickEvent() {
            super(DXLAZRICHTEXT_RICHTEXTCLICK);
        }
    }

    /**
     * 路由的span的封装
     */
    private class LazBaseDragonNavSpan extends URLSpan {
        /**
         * Still a URLSpan, so getURL keeps returning the link target.
         */
        LazBaseDragonNavSpan(String url) {
            super(url);
        }

        /**
         * Overrides URLSpan's default click, which would open the URL, so a tap only posts the
         * click event on the node.
         */
        @Override
        public void onClick(View widget) {
            getURL();
            postEvent(new RichTextClickEvent());
        }
    }

    /**
     * 文字的点击效果，给非路由字符的点击效果
     */
    private final class LinkClickSpan extends ClickableSpan {

        public LinkClickSpan(String getSource) {
        }

        /**
         * Laid over an image's character by ImageTagHandler so the image responds to taps the same
         * way links do.
         */
        @Override
        public void onClick(View widget) {
            postEvent(new RichTextClickEvent());
        }
    }

    /**
     * LinkMovementMethod routes taps to ClickableSpans. TextView calls initialize when it receives
     * new text, so span styling is redone after every setText.
     */
    private final class RichTextMovementMethod extends LinkMovementMethod {
        @Override
        public final void initialize(TextView widget, Spannable text) {
            // The base setup runs first; the styling pass then edits the same Spannable that the
            // view displays.
            super.initialize(widget, text);
            applySpanStyles(text);
        }
    }

    /**
     * Html.fromHtml asks for one drawable per img tag while parsing. A placeholder is returned at
     * once and filled in when Phenix delivers the bitmap.
     */
    private static final class RichTextImageGetter implements Html.ImageGetter {
        /**
         * Holds only the most recent placeholder; the listener captures a local copy because the
         * next img tag overwrites this field.
         */
        private PlaceholderDrawable drawable;
        private DXWidgetNode node;
        /**
         * Static, so it is shared by all nodes. It remembers each URL's image size, up to 1024
         * entries, so a later parse can size the placeholder before its load completes.
         */
        private static LruCache<String, Rect> rectCache = new LruCache<String, Rect>(1024);

        /**
         * Draws nothing until the bitmap arrives, then draws it unscaled at the top-left of the
         * canvas.
         */
        public final class PlaceholderDrawable extends BitmapDrawable {
            protected Bitmap bitmap;
            @Override
            public final void draw(Canvas canvas) {
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, 0, 0, getPaint());
                }
            }
        }

        RichTextImageGetter(DXWidgetNode node){
            this.node = node;
        }

        @Override
        public final Drawable getDrawable(String url) {
            drawable = new PlaceholderDrawable();
            // each image request fills the drawable created for it
            final PlaceholderDrawable target = drawable;
            
            // Without a cached entry the placeholder keeps empty bounds, so the image takes no
            // space in the text until it loads.
            Rect cachedRect = rectCache.get(url);
            final boolean hadCachedBounds = cachedRect != null;
            if (cachedRect != null) {
                target.setBounds(cachedRect);
            }

            ImageRequest request = Phenix.instance().load(url);
            request.succListener(new PhenixEventListener() {
                @Override
                public boolean onHappen(PhenixEvent event) {
                    final SuccPhenixEvent successEvent = (SuccPhenixEvent) event;
                    BitmapDrawable result = successEvent.getDrawable();
                    // Only the bitmap is kept; the placeholder draws it itself.
                    target.bitmap = result.getBitmap();
                    // Only placeholders created without a cached size set bounds and ask for a new
                    // layout. Requests that already got their bounds from the cache above cause no
                    // extra layout pass and are only redrawn.
                    if (!hadCachedBounds) {
                        // For example, a loaded 120 by 40 image gives bounds (0, 0, 120, 40), and
                        // this size is cached for its URL.
                        Rect bounds = new Rect(0, 0, result.getIntrinsicWidth(), result.getIntrinsicHeight());
                        target.setBounds(bounds);
                        // Checked again because another request for the same URL may have stored a
                        // size meanwhile; the first stored size is kept.
                        if (rectCache.get(url) == null) {
                            rectCache.put(url, bounds);
                        }
                        if (node != null) {
                            // The span's width has changed from zero, so cached measurements are
                            // dropped and a new layout is requested.
                            node.invalidateLayoutCache();
                            node.setNeedLayout();
                        }
                    } else if (node != null && node.getWRView() != null && node.getWRView().get() != null) {
                        // A span's drawable has no callback, so the text view itself is redrawn.
                        node.getWRView().get().invalidate();
                    }
                    return true;
                }
            });
            //fetch immediately
            request.fetch();
            // Returned before the load finishes; the bounds may still be empty at this point.
            return target;
        }
    }

    private final class ImageTagHandler implements Html.TagHandler {

        @Override
        public final void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            // For an img tag, it takes the image span ending at the output's last character and
            // lays a click span over that one character.
            if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
                int len = output.length();
                ImageSpan[] images = output.getSpans(len - 1, len, ImageSpan.class);
                String source = images[0].getSource();
                ClickableSpan clickSpan = new LinkClickSpan(source);
                output.setSpan(clickSpan, len - 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * dinamic新建node的接口
     */
    @Override
    public DXWidgetNode build(Object tag) {
        // Same result as RichTextNodeFactory: a node with default fields.
        return new DXLazBaseRichTextWidgetNode();
    }

    /**
     * 对span的字体与颜色处理等操作
     */
    protected final void applySpanStyles(Spannable text) {
        // Each link span is replaced by a nav span with the same range and flags. Color, pixel
        // size and style spans are added over that range, then the original span is removed.
        URLSpan[] linkSpans = text.getSpans(0, text.length(), URLSpan.class);
        if (linkSpans != null && linkSpans.length > 0) {
            LazBaseDragonNavSpan newSpan;
            for (URLSpan span : linkSpans) {
                if (span == null) {
                    continue;
                }
                String url = span.getURL();
                newSpan = new LazBaseDragonNavSpan(url);
                text.setSpan(newSpan, text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span));
                text.setSpan(new ForegroundColorSpan(linkColor), text.getSpanStart(span),
                        text.getSpanEnd(span), text.getSpanFlags(span));
                AbsoluteSizeSpan newSpanSize =  new AbsoluteSizeSpan(linkTextSize, false);
                text.setSpan(newSpanSize, text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span));
                // For example, a linkFontStyle of 2 gives a bold link. Any value outside 1 to 3
                // adds a NORMAL StyleSpan instead.
                if(linkFontStyle==1 || linkFontStyle==2 || linkFontStyle==3){
                    text.setSpan(new StyleSpan(Typeface.BOLD), text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span));
                }else{
                    text.setSpan(new StyleSpan(Typeface.NORMAL), text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span));
                }
                // This is removed last because every setSpan above reads the range from this span,
                // and getSpanStart returns -1 once it is removed.
                text.removeSpan(span);
            }
        }
        // Collected after the link pass, so this also picks up bold StyleSpans the link pass just
        // added; those link ranges then receive the bold color and size too.
        StyleSpan[] styleSpans = text.getSpans(0, text.length(), StyleSpan.class);
        if(styleSpans != null && styleSpans.length >0){
            for (StyleSpan span : styleSpans) {
                if (span == null) {
                    continue;
                }
                // Only plain BOLD matches. Italic and bold-italic runs (style 3) are left
                // unstyled.
                if(span.getStyle()== Typeface.BOLD){
                    text.setSpan(new ForegroundColorSpan(boldColor), text.getSpanStart(span),
                            text.getSpanEnd(span), text.getSpanFlags(span));
                    AbsoluteSizeSpan newSpanSize =  new AbsoluteSizeSpan(boldTextSize, false);
                    text.setSpan(newSpanSize, text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span));
                    // A NORMAL StyleSpan does not clear an existing bold, so a bold run stays bold
                    // whatever boldFontStyle is.
                    if(boldFontStyle==1 || boldFontStyle==2 || boldFontStyle==3){
                        text.setSpan(new StyleSpan(Typeface.BOLD), text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span));
                    }else{
                        text.setSpan(new StyleSpan(Typeface.NORMAL), text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span));
                    }
                }
            }
        }
    }

    /**
     * view的渲染以及各个值的取得都是在这里
     * @param view   view
     */
    private void applyTextStyle(FontTextView view) {
        // Measurement and rendering both pass a FontTextView here, so a null check is the only
        // guard.
        if (view == null) {
            return;
        }

        // Each call creates a new image getter tied to this node, so every measure and render
        // parses the HTML again and starts fresh image fetches.
        view.setText(Html.fromHtml(html == null ? "" : html, new RichTextImageGetter(this), new ImageTagHandler()));

        // Color and size apply to the whole view; the link and bold spans override them inside
        // their own ranges.
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        if(maxLines>0){
            view.setMaxLines(maxLines);
        }
        // Modes 1, 2 and 3 map to start, middle and end, and 0 clears ellipsizing. Other values
        // keep the view's previous setting.
        switch (ellipsizeMode) {
            case 1:
                view.setEllipsize(TextUtils.TruncateAt.START);
                break;
            case 2:
                view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                break;
            case 3:
                view.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case 0:
                view.setEllipsize(null);
        }

        // Styles 0, 1, 2 and 3 map to FontHelper2 codes 0, 2, 5 and 5. Other values keep the
        // current typeface.
        switch (typefaceStyle) {
            case 0:
                view.setTypeface(FontHelper2.loadTypeface(view.getContext(),
                        0, null));
                break;
            case 1:
                view.setTypeface(FontHelper2.loadTypeface(view.getContext(),
                        2, null));
                break;
            case 2:
            case 3:
                view.setTypeface(FontHelper2.loadTypeface(view.getContext(),
                        5, null));
                break;
        }
    }

    /**
     * 创建view
     * @see com.taobao.android.dinamicx.widget.DXWidgetNode#onCreateView(android.content.Context)
     */
    @Override
    protected View onCreateView(Context context) {
        // The movement method is set at creation, so spans are clickable and styled as soon as
        // text is first set.
        TextView view = new FontTextView(context);
        view.setMovementMethod(new RichTextMovementMethod());
        return view;
    }

    /**
     * view的渲染以及各个值的取得都是在这里
     */
    @Override
    protected void onRenderView(Context context, View view) {
        if (view instanceof FontTextView) {
            applyTextStyle((FontTextView) view);
        }
        super.onRenderView(context, view);
    }

    /**
     * 测量组件的宽高
     * @see DXWidgetNode#onMeasure(int, int)
     * 宽高均为EXACTLY时直接使用，否则用临时的FontTextView进行实际尺寸计算
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dxWidthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int dxHeightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // When both specs are exact, they are passed straight through as the measured dimensions.
        if (dxWidthMode == View.MeasureSpec.EXACTLY && dxHeightMode == View.MeasureSpec.EXACTLY) {
            this.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        } else {
            // A throwaway view gets the same movement method and styling, so its size matches the
            // rendered text; building it also triggers image loads.
            FontTextView view = new FontTextView(getDXRuntimeContext().getContext());
            view.setMovementMethod(new RichTextMovementMethod());
            applyTextStyle(view);
            view.measure(widthMeasureSpec, heightMeasureSpec);
            //aux bitwise const value 0x00000000
            int AUXBITWISEOR = 0x00000000;
            // -2: wrap_content
            if(TextUtils.isEmpty(html) && getLayoutHeight() == -2){
                this.setMeasuredDimension(view.getMeasuredWidthAndState(), AUXBITWISEOR);
            }else{
                this.setMeasuredDimension(view.getMeasuredWidthAndState(), view.getMeasuredHeightAndState());
            }
        }
    }

    /**
     * 事件绑定
     * @param eventId 事件的ID
     */
    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        // The spans post the click event themselves, so no listener is attached to the view here.
        super.onBindEvent(context, view, eventId);

        if (view instanceof FontTextView && eventId == DXLAZRICHTEXT_RICHTEXTCLICK) {
            FontTextView textView = (FontTextView) view;
        }
    }

    /**
     * dinamic模板中能够使用的值的设置
     */
    @Override
    protected final void onSetIntAttribute(long field, int value) {
        // Each known ID sets one field, and unknown IDs go to the base node. The text ID arrives
        // through onSetStringAttribute instead.
        if (field == DXLAZRICHTEXT_LINKCOLOR) {
            linkColor = value;
        }else if(field == DXLAZRICHTEXT_LINKFONTSIZE){
            linkTextSize = value;
        }else if(field == DXLAZRICHTEXT_LINKFONTSITYLE) {
            linkFontStyle = value;
        }else if (field == DXLAZRICHTEXT_BOLDCOLOR) {
            boldColor = value;
        }else if(field == DXLAZRICHTEXT_BOLDFONTSIZE){
            boldTextSize = value;
        }else if(field == DXLAZRICHTEXT_BOLDFONTSITYLE) {
            boldFontStyle = value;
        }else if (field == DXLAZRICHTEXT_ELLIPSIZEMODE) {
            ellipsizeMode = value;
        }else if (field == DXLAZRICHTEXT_MAXLINES) {
            maxLines = value;
        }else if (field == DXLAZRICHTEXT_TEXTCOLOR) {
            textColor = value;
        }else if (field == DXLAZRICHTEXT_TEXTSIZE) {
            textSize = value;
        }else if (field == DXLAZRICHTEXT_TYPEFACESTYLE) {
            typefaceStyle = value;
        }else {
            super.onSetIntAttribute(field, value);
        }
    }

    /**
     * dinamic模板中能够使用的值的设置
     */
    @Override
    protected final void onSetStringAttribute(long field, String value){
        // The markup is stored as given; parsing waits for render or measure.
        if(field == DXLAZRICHTEXT_TEXT)
            html = value;
        else
            super.onSetStringAttribute(field,value);
    }

    @Override
    public final int getDefaultValueForIntAttr(long attrId){
        // The two font sizes are not listed here, so their defaults come from the base node.
        if(attrId == DXLAZRICHTEXT_LINKCOLOR){
            return 0;
        }else if(attrId == DXLAZRICHTEXT_LINKFONTSITYLE){
            return 0;
        }else if(attrId == DXLAZRICHTEXT_BOLDCOLOR){
            return 0;
        }else if(attrId == DXLAZRICHTEXT_BOLDFONTSITYLE){
            return 0;
        }else if(attrId == DXLAZRICHTEXT_ELLIPSIZEMODE) {
            return 0;
        }else if(attrId == DXLAZRICHTEXT_MAXLINES){
            return 0;
        }else if(attrId == DXLAZRICHTEXT_TEXTCOLOR){
            return 0;
        }else if(attrId == DXLAZRICHTEXT_TYPEFACESTYLE){
            return 0;
        }
        return super.getDefaultValueForIntAttr(attrId);
    }

    /**
     * 拷贝
     */
    @Override
    public final void onClone(DXWidgetNode oldWidgetNode, boolean recursive) {
        // A source of another type returns before super, so nothing at all is copied, not even
        // base fields.
        if (oldWidgetNode == null || !(oldWidgetNode instanceof DXLazBaseRichTextWidgetNode)) {
            return;
        }
        super.onClone(oldWidgetNode, recursive);
        DXLazBaseRichTextWidgetNode newRichTextWidgetNode = (DXLazBaseRichTextWidgetNode) oldWidgetNode;
        this.linkColor = newRichTextWidgetNode.linkColor;
        this.linkTextSize = newRichTextWidgetNode.linkTextSize;
        this.linkFontStyle = newRichTextWidgetNode.linkFontStyle;

        this.boldColor = newRichTextWidgetNode.boldColor;
        this.boldTextSize = newRichTextWidgetNode.boldTextSize;
        this.boldFontStyle = newRichTextWidgetNode.boldFontStyle;

        this.ellipsizeMode = newRichTextWidgetNode.ellipsizeMode;
        this.maxLines = newRichTextWidgetNode.maxLines;
        this.html = newRichTextWidgetNode.html;
        this.textColor = newRichTextWidgetNode.textColor;
        this.textSize = newRichTextWidgetNode.textSize;
        this.typefaceStyle = newRichTextWidgetNode.typefaceStyle;
    }
}
