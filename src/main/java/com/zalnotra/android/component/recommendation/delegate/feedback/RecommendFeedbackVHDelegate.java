/*
 * A click listener whose onClick does nothing; the public TAG field is never set here.
 */
package com.zalnotra.android.component.recommendation.delegate.feedback;

import android.view.View;

public class RecommendFeedbackVHDelegate implements View.OnClickListener {
    public String TAG;

    @Override
    public void onClick(View view) {
    }
}
