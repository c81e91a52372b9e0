/*
 * Contract the rating view uses to push selections and resets, and the rating widget uses to bind
 * the filter group's data.
 */
package com.zalnotra.android.search.srp.filter.rating;

import com.zalnotra.android.search.srp.filter.bean.RatingFilterGroupBean;
import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface RatingPresenter extends IPresenter<RatingView, RatingWidget> {

    void setData(RatingFilterGroupBean ratingGroup);

    void onRatingSelected(int rating);

    void reset();
}
