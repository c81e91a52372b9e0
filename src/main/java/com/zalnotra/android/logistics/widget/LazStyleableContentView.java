/*
 * Lays out styled segments as a flowing row of small views. A segment with an icon URL becomes an
 * image view, and any other segment becomes one text view per space-separated word, so the flow
 * layout can wrap between words. Icons are sized to 0.8 of a line height. That line height first
 * comes from a paint set up from 12f, and each added word then replaces it with its own paint
 * metrics. setContents removes all children first, so every call rebuilds the whole content.
 */
package com.zalnotra.android.logistics.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zalnotra.android.logistics.parcel.component.entity.StyleableText;
import com.zalnotra.android.trade.kit.utils.HexColorParser;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.List;

public class LazStyleableContentView extends FlowLayout2 {
    /**
     * 0 means not yet measured. The value then carries over from the last word added, including
     * across setContents calls.
     */
    private int lineHeight = 0;

    public LazStyleableContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContents(List<StyleableText> contents) {
        removeAllViews();
        setVerticalGap(com.huawei.secure.android.common.encrypt.aes.a_2.d(getContext(), 4f));
        // contents must not be null. An empty list leaves the view empty.
        for (int i = 0, len = contents.size(); i < len; i++) {
            StyleableText item = contents.get(i);
            if (!TextUtils.isEmpty(item.icon)) {
                TUrlImageView icon = new TUrlImageView(getContext());
                String url = item.icon;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Measured here only while no word has set a height yet.
                if (lineHeight == 0) {
                    Paint p = new Paint();
                    p.setTextSize(com.huawei.secure.android.common.encrypt.aes.a_2.d(getContext(), 12f));
//                  FontMetrics里面有四个属性，ascent，descent，top，bottom，
//                  其中ascent是基线以上的某一个固定值，top则是比ascent更高的值，
//                  而descent则是基线以下的某一个固定值，bottom则是比descent更低的值，
//                  一般总行高是abs(ascent)＋descent，也就是ascent小于零，descent大于零。
//                  baseline是基线位置，基线以上的高度是abs(ascent)-top,基线以下的高度即descent-bottom.
                    float ascent = -p.ascent();
                    float descent = p.descent();
                    lineHeight = (int) (ascent + descent);
                }
                // 0.8倍行高设置尺寸
                int iconHeight = (int) (0.8f * lineHeight);
                try {
                    // Reads the icon size from a name of the form ...-W-H.ext. For
                    // "icon-48-24.png", wStr is "48" and hStr is "24", so with iconHeight 16 the
                    // width is 48*16/24 = 32.
                    int hEndIndex = url.lastIndexOf(".");
                    int wSndIndex = url.lastIndexOf("-");
                    String hStr = url.substring(wSndIndex + 1, hEndIndex);
                    String temp = url.substring(0, wSndIndex);
                    int wFirstIndex = temp.lastIndexOf("-");
                    String wStr = url.substring(wFirstIndex + 1, wSndIndex);
                    int width = Integer.parseInt(wStr) * iconHeight / Integer.parseInt(hStr);
                    params.width = width;
                    params.height = iconHeight;
                } catch (Exception e) {
                    params.width = iconHeight;
                    params.height = iconHeight;
                }
                icon.setLayoutParams(params);
                icon.setPadding(
                        com.huawei.secure.android.common.encrypt.aes.a_2.d(getContext(), 1.5f),
                        com.huawei.secure.android.common.encrypt.aes.a_2.d(getContext(), 1.2f),
                        com.huawei.secure.android.common.encrypt.aes.a_2.d(getContext(), 1.5f),
                        0
                );
                icon.setImageUrl(item.icon);
                addView(icon);
            } else {
                int textSize = item.textSize;
                // A missing or non-positive size falls back to 12, applied below in dip units.
                if (textSize <= 0) {
                    textSize = 12;
                }
                // item.color is parsed with the black text color resource as the default.
                int color = HexColorParser.parseColorOrDefault(item.color, ContextCompat.getColor(getContext(), R.color.laz_logistics_txt_black));
                // Splitting on single spaces gives each word its own child so lines wrap between
                // words. Runs of spaces give empty pieces, which are skipped.
                String[] wordArr = item.text.split(" ");
                for (String word : wordArr) {
                    if (!TextUtils.isEmpty(word)) {
                        word = word.replaceAll("", "");
                        FontTextView fontTextView = new FontTextView(getContext());
                        fontTextView.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        fontTextView.setPadding(
                                com.huawei.secure.android.common.encrypt.aes.a_2.d(getContext(), 1.2f),
                                (int) 0f,
                                com.huawei.secure.android.common.encrypt.aes.a_2.d(getContext(), 1.2f),
                                (int) 0f
                        );
                        fontTextView.setText(word);
                        fontTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                        fontTextView.setTextColor(color);
                        if (item.bold) {
                            fontTextView.getPaint().setFakeBoldText(true);
                        }
                        // Updates lineHeight from this word's paint so later icons match the size
                        // of the text before them.
                        float ascent = -fontTextView.getPaint().ascent();
                        float descent = fontTextView.getPaint().descent();
                        lineHeight = (int) (ascent + descent);
                        addView(fontTextView);
                    }
                }
            }
        }
    }
}
