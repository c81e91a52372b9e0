/*
 * A v2 description text item made of styled segments. Each TextSegment works out its own color,
 * size, weight and strike-through from an optional InnerStyle, falling back to the enclosing
 * TextGroupModel's values when the style or field is missing or blank. splitSections keeps the
 * item only when its segment list holds real content.
 */
package com.alvavia.android.pdp.sections.description.v2;

import android.graphics.Color;

import com.alvavia.android.compat.utils.StringUtils2;
import com.alvavia.android.pdp.sections.textgroup.TextGroupModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TextGroupItemModel extends BaseItemModel{
    public List<TextSegment> dataList;

    public static class TextSegment implements IMTOPDataObject {
        private String content;
        private InnerStyle styles;

        /**
         * Color.parseColor throws on strings it cannot read, so an unreadable color falls back to
         * the model's color.
         */
        public int getFontColor(TextGroupModel model) {
            if (styles != null && StringUtils2.isNotBlank(styles.fontColor)) {
                int color = model.getFontColor();
                try {
                    color = Color.parseColor(styles.fontColor);
                } catch (Exception e) {
                    // keep the default color
                }
                return color;
            } else {
                return model.getFontColor();
            }
        }

        /**
         * When a size string is present, an unparseable value falls back to 14, not the model's
         * size. So does anything outside 1 to 25 (with 1e-6 tolerance), e.g. "30" or "0.5" both
         * give 14, while "25" is kept.
         */
        public float getFontSize(TextGroupModel model) {
            if (styles != null && StringUtils2.isNotBlank(styles.fontSize)) {
                float size = Float.parseFloat("14");
                try {
                    size = Float.parseFloat(styles.fontSize);
                } catch (Exception e) {
                    // keep the default size
                }
                if (1 - size > 1e-6f || size - 25 > 1e-6f){
                    size = Float.parseFloat("14");
                }
                return size;
            } else {
                return model.getFontSize();
            }
        }

        public String getContent() {
            return content;
        }

        public int getFontWeight(TextGroupModel model) {
            if (styles != null && StringUtils2.isNotBlank(styles.fontWeight)) {
                return com.ali.alihadeviceevaluator.util.a_2.g(styles.fontWeight);
            } else {
                return model.getFontWeight();
            }
        }

        /**
         * Without styles the answer is false, not taken from the model, unlike the other getters.
         */
        public boolean getStrikeThrough(TextGroupModel model) {
            if (styles != null) {
                return styles.strikeThrough;
            } else {
                return false;
            }
        }

        public InnerStyle getStyles() {
            return styles;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setStyles(InnerStyle styles) {
            this.styles = styles;
        }
    }

    /**
     * Raw per-segment style strings; blank or missing fields make the getters above fall back.
     */
    public static class InnerStyle implements IMTOPDataObject {
        public String fontColor;
        public String fontSize;
        public String fontWeight;
        public boolean strikeThrough;
    }
}
