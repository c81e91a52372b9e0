/*
 * Describes the outcome of detecting parts in a picture. It holds one main part plus nested types
 * for a part (category, confidence, raw and edited regions) and for its category. The picture size
 * getters report a fixed 750 × 750 regardless of the stored part.
 */
package com.zalnotra.android.search.similar.detect;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class DetectResult {
    private DetectPartBean mainPart;
    @Override
    public final String toString() {
        DetectPartBean lastMainPart = null;
        
        
        StringBuilder mBuilder = new StringBuilder();
        mBuilder.append("DetectResult{\n");
        mBuilder.append("MainPart=").append(mainPart);
        mBuilder.append("\n");

        mBuilder.append("LastMainPart").append(lastMainPart);
        mBuilder.append("\n");
        mBuilder.append('}');
        return mBuilder.toString();
    }


    @Nullable
    public List<DetectPartBean> getDetectResult() {
        return null;
    }

    @Nullable
    public DetectPartBean getMainPart() {
        return mainPart;
    }

    /**
     * A constant independent of mainPart; getPicW returns the same value, so the picture is
     * treated as square.
     */
    public int getPicH() {
        return 750;
    }

    public int getPicW() {
        return 750;
    }

    /**
     * Replaces the stored part; getMainPart returns whatever was last set here, or null before any
     * call.
     */
    public void setMainPart(DetectPartBean lastMainPart) {
        this.mainPart = lastMainPart;
    }


    public static class DetectPartBean {
        public Category category;
        public float confidence;// 置信度
        public RectF editedRawRegion;
        @NonNull
        public RectF rawRegion;

      /**
       * The category is printed through Category.toString, so only its label and minimum
       * confidence appear.
       */
      @Override
        public final String toString() {
            StringBuilder mBuilder = new StringBuilder();
            mBuilder.append("DetectPartBean{");
            mBuilder.append("mMainCategory=").append(category);
            mBuilder.append(", mEditedRawRegion=").append(editedRawRegion);
            mBuilder.append(", mConfidence=").append(confidence);
            mBuilder.append(", mRawRegion =").append(rawRegion);
            mBuilder.append('}');
            return mBuilder.toString();
        }
    }

    public static class Category {
        public int id;
        public String label;
        public boolean main;// whether main category
        public float confidenceTooLow;//置信度过低
        public float confidenceMin; //min confidence

        /**
         * Only label and confidenceMin are included; id, main and confidenceTooLow are left out of
         * the text.
         */
        @Override
        public final String toString() {
            StringBuilder mBuilder = new StringBuilder();
            mBuilder.append("Category{");
            mBuilder.append("mLabel='").append(label).append('\'');
            mBuilder.append(", mConfidenceMinimum=").append(confidenceMin);
            mBuilder.append('}');
            return mBuilder.toString();
        }

    }

}
