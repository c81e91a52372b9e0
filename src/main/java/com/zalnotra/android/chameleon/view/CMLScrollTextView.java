/*
 * Cycles a list of strings through a TextSwitcher with a CMLTextSwitcherAnimation. Callers set the
 * style, texts and interval first and then call start. The first start installs a view factory and
 * creates the animation with the current settings; later calls only restart the animation.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zalnotra.android.chameleon.util.CollectionUtils2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.core.utils.FontHelper;

import java.util.ArrayList;
import java.util.List;

public class CMLScrollTextView extends TextSwitcher {
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#333333");
    /**
     * Twelve dip turned into pixels with the application's display metrics when the class loads;
     * makeView applies it as a pixel size.
     */
    private static final int DEFAULT_TEXT_SIZE = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12,
            LazGlobal.application.getResources().getDisplayMetrics());
    private CMLTextSwitcherAnimation animation;
    private int textColor = DEFAULT_TEXT_COLOR;
    private float textSize = DEFAULT_TEXT_SIZE;
    private int maxLines = 1;
    private int fontStyle = 0;
    /**
     * Passed to the animation's setDelayTime on the first start only.
     */
    private int interval = 1;
    private ArrayList<String> scrollingTexts = new ArrayList<>();
    private ArrayList<String> tags = new ArrayList<>();
    private ArrayList<String> tagColors = new ArrayList<>();
    private ArrayList<String> msgColors = new ArrayList<>();

    public CMLScrollTextView(Context context) {
        super(context, null);
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * A negative value becomes 1, while zero is kept as given.
     */
    public void setInterval(int interval) {
        this.interval = interval;
        if (interval < 0) {
            this.interval = 1;
        }
    }

    public int getCurrentPosition() {
        return animation != null ? animation.getMarker() : 0;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    /**
     * An empty list leaves the current texts in place. Otherwise the same list object is cleared
     * and refilled.
     */
    public void setScrollingTexts(List<String> texts) {
        if (!CollectionUtils2.isEmpty(texts)) {
            this.scrollingTexts.clear();
            scrollingTexts.addAll(texts);
        }
    }

    /**
     * Each of the three lists is replaced on its own, and an empty one keeps its previous
     * contents.
     */
    public void setTagsAndMsgColor(List<String> tags, List<String> tagColors, List<String> msgColors) {
        if (!CollectionUtils2.isEmpty(tags)) {
            this.tags.clear();
            this.tags.addAll(tags);
        }

        if (!CollectionUtils2.isEmpty(tagColors)) {
            this.tagColors.clear();
            this.tagColors.addAll(tagColors);
        }

        if (!CollectionUtils2.isEmpty(msgColors)) {
            this.msgColors.clear();
            this.msgColors.addAll(msgColors);
        }
    }

    /**
     * setFactory builds the switcher's child views immediately, so text size, color, line count
     * and font changed after the first start do not reach those views.
     */
    public void start() {
        if (animation == null) {
            setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    TextView textView = new ScrollTextItemView(getContext());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    textView.setTextColor(textColor);
                    textView.setMaxLines(maxLines);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setTypeface(FontHelper.getCurrentTypeface(getContext(), fontStyle));
                    return textView;
                }
            });
            // Gives the animation this view's own scrollingTexts list object rather than a new
            // list.
            animation = new CMLTextSwitcherAnimation(CMLScrollTextView.this, this.scrollingTexts);
            animation.setDelayTime(interval);
            animation.setup();
        }
        animation.start();
    }
}
