/*
 * Callbacks a write-review screen implements to receive the results of loading the page structure
 * and of submitting a review, whether success or failure.
 */
package com.alvavia.android.review.write.view;

import com.alvavia.android.review.core.basic.ReviewView;
import com.alvavia.android.review.write.component.ReviewFormLayout;

public interface WriteReviewView extends ReviewView {

    void refreshPageFailed(String code, String message, String title, String detail);

    void refreshPageStructure(ReviewFormLayout structureList);

    void submitReviewFailed(String code, String message);

    void submitReviewSuccess();
}
