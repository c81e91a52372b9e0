/*
 * Rating section component whose validation accepts any state.
 */
package com.alvavia.android.review.write.component.biz.section;

import com.alvavia.android.review.write.component.biz.SectionComponent;
import com.alvavia.android.review.write.component.entity.RatingEntity;
import com.alvavia.android.review.write.component.entity.ReviewTagEntity;

import java.util.ArrayList;
import java.util.List;

public class MainRatingComponent extends SectionComponent {
    public int getMainRating(){
       throw null;
    }

    /**
     * Clears errorMsg before reporting success, so no message from an earlier check is kept.
     */
    @Override
    public final boolean isValid() {
        errorMsg = "";
        return true;
    }

    @Override
    protected final void updateInputValue() {
        throw null;
    }

    public List<RatingEntity> getRatingList()
    {
       return null;
    }

    public List<ReviewTagEntity> getShowTagList()
    {
        List<ReviewTagEntity> showTagList = new ArrayList<>();
        throw null;
    }

    public void setChangedRatingMap(RatingEntity ratingEntity ) {
        int rating = 0;

        if (null != ratingEntity) {
            rating = ratingEntity.getRating();
            if (rating !=0) {
               throw null;
            }
        }

    }

    /**
     * Passes a null type and null fields to SectionComponent, so no section data is read.
     */
    protected MainRatingComponent() {
        super(null, null);
    }

}
