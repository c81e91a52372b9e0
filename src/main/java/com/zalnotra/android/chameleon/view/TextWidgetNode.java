/*
 * Text widget node that adds font, padding, stroke and keyword-underline options on top of the
 * base text node. Int and string attributes land in fields through onSetIntAttribute and
 * onSetStringAttribute, and onClone copies every one of those fields. onCreateView picks an
 * UnderlineTextView over a FontTextView when a keyword and a positive width are set. onRenderView
 * writes the text and font padding before the base render, and the setNativeTextStyle override
 * applies typeface and stroke.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalnotra.android.chameleon.view.underline.UnderlineTextView;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.core.view.FontTextView;
import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNodeFactory;

import java.util.ArrayList;

public class TextWidgetNode extends DXTextViewWidgetNode {
    private String fontFamily;
    private boolean includeFontPadding = true;
    private int textStyle = 0;
    private int strokeWidth;
    private boolean strokeEnabled = false;
    private String underlineKeyword;
    private int underlineColor;
    private int underlineWidth;

    @Override
    public DXWidgetNode build(Object o) {
        return new TextWidgetNode();
    }

    @Override
    public int getDefaultValueForIntAttr(long attrId) {
        // Defaults: font padding on (1), text style 0, and stroke off (0).
        if (attrId == 2754438693562732868L) {
            return 1;
        } else if(attrId == 9636910344961770L) {
            return 0;
        } else if(attrId==1667667003276843778L) {
            return 0;
        }
        return super.getDefaultValueForIntAttr(attrId);
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onClone(DXWidgetNode o, boolean b) {
        // A null or foreign source skips the base-class copy as well.
        if (o == null || !(o instanceof TextWidgetNode)) {
            return;
        }
        super.onClone(o, b);
        this.includeFontPadding = ((TextWidgetNode)o).includeFontPadding;
        this.textStyle = ((TextWidgetNode)o).textStyle;
        this.fontFamily = ((TextWidgetNode)o).fontFamily;
        this.strokeWidth = ((TextWidgetNode)o).strokeWidth;
        this.strokeEnabled = ((TextWidgetNode)o).strokeEnabled;
        this.underlineColor = ((TextWidgetNode)o).underlineColor;
        this.underlineKeyword = ((TextWidgetNode)o).underlineKeyword;
        this.underlineWidth = ((TextWidgetNode)o).underlineWidth;
    }

    @Override
    protected View onCreateView(Context context) {
        // The view type is fixed when the view is created; later changes to the keyword or width
        // do not swap it, and onRenderView then takes whichever instanceof branch matches.
        if (underlineKeyword != null && underlineWidth > 0){
            UnderlineTextView underlineTextView = new UnderlineTextView(context);
            underlineTextView.setUnderlineStyle(underlineColor,underlineWidth);
            return underlineTextView;
        }
        return new com.zalnotra.core.view.FontTextView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected  void onRenderView(Context context, View view) {
        TextView textView;
        // The underline branch needs both an UnderlineTextView and a non-null keyword; if either
        // is missing, the FontTextView check decides instead.
        if (view instanceof UnderlineTextView && underlineKeyword != null) {
            textView = (UnderlineTextView) view;
            ArrayList<String> keywords = new ArrayList<>();
            keywords.add(underlineKeyword);
            ((UnderlineTextView) view).highlightMatches(getText() == null ? null: getText().toString(),keywords);
            textView.setText(this.getText());
            textView.setIncludeFontPadding(this.includeFontPadding);
        } else if(view instanceof com.zalnotra.core.view.FontTextView) {
            textView = (com.zalnotra.core.view.FontTextView)view;
            textView.setText(this.getText());
            textView.setIncludeFontPadding(this.includeFontPadding);
        }
        super.onRenderView(context, view);
    }

    @Override
    public void onSetIntAttribute(long attrId, int value) {
        if (attrId == 2754438693562732868L) {
            this.includeFontPadding = (value != 0);
        } else if(attrId == 9636910344961770L) {
            this.textStyle = value;
        } else if(attrId == -4611353335996774240L) {
            this.strokeWidth = value;
        } else if(attrId == 1667667003276843778L) {
            // Any non-zero value enables the stroke.
            this.strokeEnabled = !(0 == value);
        }else if(attrId==-225455101526978893L) {
            this.underlineColor = value;
        }else if(attrId==-224241907407361113L) {
            this.underlineWidth = value;
        } else {
            super.onSetIntAttribute(attrId, value);
        }
    }

    @Override
    protected void onSetStringAttribute(long attrId, String value) {
        if(attrId == 2639694824232449600L) {
            this.fontFamily = value;
        }else if(attrId== 1350755327195966296L){
            this.underlineKeyword = value;
        } else {
            super.onSetStringAttribute(attrId, value);
        }
    }

    @Override
    protected void setNativeTextStyle(TextView textView, int textMode) {
        FontHelper2.setScaleFactor(textView.getTextSize());
        // Text styles 0 to 3 each load a typeface variant through FontHelper2; other values leave
        // the current typeface untouched.
        switch (this.textStyle) {
            default: {
                break;
            }
            case 0: {
                textView.setTypeface(FontHelper2.loadTypeface(textView.getContext(), 0, null));
                break;
            }
            case 1: {
                textView.setTypeface(FontHelper2.loadTypeface(textView.getContext(), 7, null));
                break;
            }
            case 2: {
                textView.setTypeface(FontHelper2.loadTypeface(textView.getContext(), 8, null));
                break;
            }
            case 3: {
                textView.setTypeface(FontHelper2.loadTypeface(textView.getContext(), 5, null));
                break;
            }
        }
        // Because it is applied after the switch, a fontFamily of "flexaMedium" overrides whatever
        // typeface textStyle chose.
        if (TextUtils.equals("flexaMedium", this.fontFamily) && textView.getContext() != null) {
            textView.setTypeface(FontHelper2.loadTypeface(textView.getContext(), 10, null));
        }

        // With strokeEnabled false, this method leaves the paint's style and stroke width as they
        // are.
        if (strokeEnabled) {
            textView.getPaint().setStyle(Paint.Style.STROKE);
            // The int attribute value goes to the paint as a stroke width in pixels.
            textView.getPaint().setStrokeWidth(strokeWidth);
        }
    }

    public static final class TextNodeFactory implements DXWidgetNodeFactory {
        @Override
        public final DXWidgetNode build(Object o) {
            return new TextWidgetNode();
        }
    }
}
