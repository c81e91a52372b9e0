/*
 * Shows a JSON array of text sections in one TextView. A missing or empty array hides the view. A
 * single section styles the whole view. Several sections are joined into one SpannableString, with
 * color, weight and size spans laid over each section's range. The fields read from each section
 * are text, color, bold and textSize, and a color that fails to parse falls back to the gray color
 * resource.
 */
package com.alvavia.android.trade.widget.richtext;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.trade.kit.utils.HexColorParser;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public class RichTextView extends FontTextView {
    public RichTextView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public final void applySections(JSONArray sections) {
        if (sections == null || sections.size() < 1) { // 清洗异常输入
            setVisibility(GONE);
            return;
        }
        // Each non-empty call resets visibility, so a view hidden by an earlier call shows again.
        setVisibility(VISIBLE);
        // With one section the style goes to the whole view, and any of color, bold or textSize
        // that is left out keeps the value the view already had.
        if (sections.size() == 1) { // 单 Section 解析
            JSONObject sec = sections.getJSONObject(0);
            // An empty text hides the view even though the array itself was not empty.
            if (TextUtils.isEmpty(sec.getString("text"))) {
                setVisibility(GONE);
                return;
            }
            setText(sec.getString("text"));
            if (!TextUtils.isEmpty(sec.getString("color"))) {
                setTextColor(HexColorParser.parseColorOrDefault(sec.getString("color"), ContextCompat.getColor(getContext(), R.color.laz_trade_txt_gray)));
            }
            if(sec.getBoolean("bold") != null){
                if (!sec.getBoolean("bold")){
                    setTypeface(FontHelper2.loadTypeface(getContext(),7,null));
                }else {
                    setTypeface(FontHelper2.loadTypeface(getContext(),8,null));
                }
            }
            if (sec.getIntValue("textSize") > 0) {
                // The textSize value is scaled by ScreenUtils2 and then applied as raw pixels.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils2.getAdaptDimensionPixelSize(getContext(), sec.getIntValue("textSize")));
            }
        } else { // 多 Section 解析

            // Null texts are left out here so the combined text and the offsets computed below
            // stay in step.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < sections.size(); i++) {
                String sectionText = sections.getJSONObject(i).getString("text");
                if (sectionText != null) {
                    sb.append(sectionText);
                }
            }
            SpannableString spannableString = new SpannableString(sb);
            // index is where the current section starts in the combined text; for example,
            // sections "Hi" and "there" cover [0,2) and [2,7).
            int index = 0;
            for (int i = 0; i < sections.size(); i++) {
                JSONObject item = sections.getJSONObject(i);
                String text = item.getString("text");
                // Empty or null texts are skipped without moving index, which matches how the
                // concatenation above skips them.
                if (TextUtils.isEmpty(text)) {
                    continue;
                }
                if (!TextUtils.isEmpty(item.getString("color"))) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(HexColorParser.parseColorOrDefault(item.getString("color"),
                            ContextCompat.getColor(getContext(), R.color.laz_trade_txt_gray)));
                    spannableString.setSpan(
                            colorSpan
                            , index, index + text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (item.getBoolean("bold") != null) {
                    StyleSpan styleSpan = new StyleSpan(
                            item.getBoolean("bold") ? Typeface.BOLD : Typeface.NORMAL){
                        @Override
                        public void updateDrawState(TextPaint tp) {
                            // The super call applies the bold or normal style first, and then the
                            // paint typeface is replaced by the one FontHelper2 loads for 8 when
                            // bold is true and 7 otherwise; bold is read from item again on every
                            // draw.
                            super.updateDrawState(tp);
                            tp.setTypeface(FontHelper2.loadTypeface(RichTextView.this.getContext(),item.getBoolean("bold") ? 8 : 7,null));
                        }
                    };
                    spannableString.setSpan(styleSpan, index, index + text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (item.getIntValue("textSize") > 0) {
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ScreenUtils2.getAdaptDimensionPixelSize(
                            getContext(), item.getIntValue("textSize")), false);
                    spannableString.setSpan(sizeSpan, index, index + text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                index += text.length();
            }
            setText(spannableString);
        }
    }


}
