/*
 * Review page view that binds the list, header and close control and feeds ReviewPresenter's
 * section models to the page container's adapter. Touching the root view lets the user drag the
 * page downward. A quick tap or a long drag posts the same close event as the close button;
 * otherwise the page slides back to where it started. Reaching the list's bottom triggers paging
 * through ReviewScrollListener, and the presenter calls showReviews and updateTranslated to
 * refresh the list.
 */
package com.alvavia.android.pdp.core.review;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.sections.AriseDetailAdapter;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.eventcenter.SkuStateEvent;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.core.view.SilkRoadBasePageView;
import com.zaldelio.android.silkroad.engine.AbsSilkRoadPresenter;
import com.zaldelio.android.silkroad.engine.SilkRoadEngine;

import java.util.ArrayList;
import java.util.List;

public final class ReviewView extends SilkRoadBasePageView {
    private RecyclerView recyclerView;
    private AriseDetailAdapter reviewAdapter;
    private FrameLayout headerView;
    private FrameLayout closeContainer;

    private float touchStartY;
    private float touchOffset;
    private long touchDownTime;

    @Override
    public final int getContentView() {
        return R.layout.mrv_pdp_review_native;
    }

    @Override
    public final AbsSilkRoadPresenter getSilkRoadPresenter() {
        return getReviewPresenter();
    }

    public final ReviewPresenter getReviewPresenter() {
        return (ReviewPresenter) presenter;
    }

    @Override
    public final void bindContext(Context context, View rootView, SilkRoadEngine engine) {
        super.bindContext(context, rootView, engine);
        recyclerView = rootView.findViewById(R.id.rv_review);
        headerView = rootView.findViewById(R.id.rv_header);
        headerView.setVisibility(View.VISIBLE);
        closeContainer = rootView.findViewById(R.id.rv_close_container);
        FontTextView title = rootView.findViewById(R.id.rv_title);

        // The header is pushed down by the 120dp adapted dimension held in kStatusBarHeight.
        int kStatusBarHeight = context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_120dp);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
        marginLayoutParams.topMargin = kStatusBarHeight;

        closeContainer.setOnClickListener(new ReviewCloseListener());

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // The start position and the gap between the view's top and the finger are
                    // recorded; returning true claims the gesture, so MOVE and UP arrive here.
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = rootView.getY();
                        touchOffset = rootView.getY() - event.getRawY();
                        touchDownTime = System.currentTimeMillis();
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Closes when the press lasted under 150 ms or the view moved down more
                        // than twice the 180dp dimension. For example, if that dimension is 180
                        // px, a 361 px drag closes and a 300 px drag slides back over 300 ms.
                        float baseDistance = rootView.getY() - touchStartY;
                        if (isRecentTouch() || baseDistance > (2 * context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_180dp))) {
                            // quick tap or long drag down: close
                            EventCenter2.getInstance().post(new SkuStateEvent(false, ""));
                        } else {
                            // reset position
                            rootView.animate().y(touchStartY).setDuration(300).start();
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float currentY = event.getRawY();
                        // Keeps the finger's grip point: with the view's top at 0 and the finger
                        // at 500, the offset is -500, so a finger at 700 places the view at 200.
                        float moveDistance = currentY + touchOffset;
                        // Only positions below the start are applied, so the view can't be dragged
                        // above where it began.
                        if (moveDistance > touchStartY) {
                            rootView.animate().y(moveDistance).setDuration(0).start();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter comes from the page container rather than being created here, and it starts
        // empty until the first page arrives.
        reviewAdapter = (AriseDetailAdapter) getReviewPresenter().getPageContext().getPageContainer().getSectionAdapter();
        reviewAdapter.setModels(new ArrayList<>());
        recyclerView.setAdapter(reviewAdapter);

        recyclerView.addOnScrollListener(new ReviewScrollListener(this));
    }

    @Override
    public final void onResume() {

    }

    /**
     * Measures the time since ACTION_DOWN; under 150 ms counts as a quick tap.
     */
    protected final boolean isRecentTouch() {
        long currentTime = System.currentTimeMillis();
        long touchUpTime = currentTime;
        return (touchUpTime - touchDownTime) < 150;
    }

    public final void showReviews(ReviewModel model) {
        // Replaces the whole adapter list with the model's current list each time a page or SKU
        // response is shown.
        reviewAdapter.setModels(model.getReviewList());

    }

    public final void updateTranslated(String isTranslated) {
        if (reviewAdapter.getModels() != null) {
            // Works on a copy of the list, and each model's data is cloned before the flag is set.
            // The list is then handed back to the adapter, so every section, not only review
            // cards, gets the new flag.
            List<SectionModel> updateLists = new ArrayList(reviewAdapter.getModels());
            for (int i = 0; i < updateLists.size(); i++) {
                SectionModel sectionModel = updateLists.get(i);
                JSONObject dataObj = (JSONObject) sectionModel.getData().clone();
                dataObj.put("isTranslated", isTranslated);
                sectionModel.setData(dataObj);
                updateLists.set(i, sectionModel);
            }
            reviewAdapter.setModels(updateLists);
        }
    }
}
