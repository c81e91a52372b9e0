/*
 * Shows template text in a FontTextView whose typeface comes from the laFont attribute rather than
 * the base node's text style. setNativeTextStyle maps laFont 0 to 3 onto FontHelper2 codes 0, 2, 5
 * and 6. onSetIntAttribute, onSetStringAttribute and onClone keep laFont and laContext in step
 * with the template. onRenderView puts the text on the view before the base node renders it.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.core.view.FontTextView;
import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNodeFactory;

public class DXLazFontTextViewWidgetNode extends DXTextViewWidgetNode {


    public static final long DXLAZFONTTEXTVIEW_LACONTEXT = -6243438449952758597L;
    public static final long DXLAZFONTTEXTVIEW_LAFONT = 9636910344961770L;
    public static final long DXLAZFONTTEXTVIEW_LAZFONTTEXTVIEW = -4017680834743757555L;

    /**
     *字体样式
     */
    public static final int DXLAZFONTTEXTVIEW_LAFONT_REGULAR = 0;
    public static final int DXLAZFONTTEXTVIEW_LAFONT_SEMIBOLD = 1;
    public static final int DXLAZFONTTEXTVIEW_LAFONT_BOLD = 2;
    public static final int DXLAZFONTTEXTVIEW_LAFONT_EXTRABOLD = 3;

    private String laContext;
    /**
     * Stays regular unless the template sets laFont.
     */
    private int laFont = DXLAZFONTTEXTVIEW_LAFONT_REGULAR;

    @Override
    public DXWidgetNode build(Object tag) {
        return new DXLazFontTextViewWidgetNode();
    }

    @Override
    protected View onCreateView(Context context) {
        // FontTextView is created here so the typeface hook below receives one.
        return new FontTextView(context);
    }

    @Override
    public void setNativeTextStyle(TextView view, int textStyle) {

        // A null view is ignored.
        if (view == null) {
            return;
        }
        // The textStyle argument is not read. laFont values outside 0 to 3 leave the typeface as
        // it is.
        switch (laFont) {
            case DXLAZFONTTEXTVIEW_LAFONT_REGULAR:
                view.setTypeface(FontHelper2.loadTypeface(view.getContext(),
                        0, null));
                break;
            case DXLAZFONTTEXTVIEW_LAFONT_SEMIBOLD:
                view.setTypeface(FontHelper2.loadTypeface(view.getContext(),
                        2, null));
                break;
            case DXLAZFONTTEXTVIEW_LAFONT_BOLD:
                view.setTypeface(FontHelper2.loadTypeface(view.getContext(),
                        5, null));
                break;
            case DXLAZFONTTEXTVIEW_LAFONT_EXTRABOLD:
                view.setTypeface(FontHelper2.loadTypeface(view.getContext(),
                        6, null));
                break;
        }
    }

    /**
     * view的渲染以及各个值的取得都是在这里
     */
    @Override
    protected void onRenderView(Context context, View view) {
                // The text is set first; the base render then applies the remaining properties.
                if (view instanceof FontTextView) {
                        FontTextView textView = (FontTextView) view;
                     textView.setText(getText());
                }
        super.onRenderView(context, view);
    }

    /**
     * 测量组件的宽高
     * @see DXWidgetNode#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int dxWidthMeasureSpec, int dxHeightMeasureSpec) {

        // Measuring is left entirely to the base text node.
        super.onMeasure(dxWidthMeasureSpec, dxHeightMeasureSpec);
    }

    /**
     * 事件绑定
     * @param eventId 事件的ID
     */
    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    /**
     * dinamic模板中能够使用的值的设置
     */
    @Override
    public void onSetIntAttribute(long field, int value) {
                // Stored only; setNativeTextStyle reads it when styling the view.
                if (field == DXLAZFONTTEXTVIEW_LAFONT) {
                        laFont = value;
                 }else{
                       super.onSetIntAttribute(field, value); 
                 }
    }

    /**
     * dinamic模板中能够使用的值的设置
     */
    @Override
    protected void onSetStringAttribute(long field, String value){
                // Other string IDs, including the text, are handled by the base node.
                if (field == DXLAZFONTTEXTVIEW_LACONTEXT) {
                        laContext = value;
                }else{
                        super.onSetStringAttribute(field,value);
                }
    }

    @Override
    public int getDefaultValueForIntAttr(long attrId){
                // Matches the field's initial value, so an unset laFont gives the regular
                // typeface.
                if(attrId==DXLAZFONTTEXTVIEW_LAFONT){
                      return DXLAZFONTTEXTVIEW_LAFONT_REGULAR;
                }
        return super.getDefaultValueForIntAttr(attrId);
    }

    /**
     * 拷贝
     */
    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean recursive) {
        // A source of another type returns before super, so nothing is copied.
        if (oldWidgetNode == null || !(oldWidgetNode instanceof DXLazFontTextViewWidgetNode)) {
            return;
        }
        super.onClone(oldWidgetNode, recursive);
        DXLazFontTextViewWidgetNode newLazFontTextViewWidgetNode = (DXLazFontTextViewWidgetNode) oldWidgetNode;
                this.laContext = newLazFontTextViewWidgetNode.laContext;
                this.laFont = newLazFontTextViewWidgetNode.laFont;
    }


    /**
     * Builds a node with default fields; the tag is not read.
     */
    public static final class FontTextViewNodeFactory implements DXWidgetNodeFactory {

        @Override
        public DXWidgetNode build(Object tag) {
            return new DXLazFontTextViewWidgetNode();
        }
    }
}
