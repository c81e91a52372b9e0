/*
 * Inflates and drives the rating filter row: a star rating control, a title, an "and up" label and
 * a reset link. Star changes and reset taps go to the presenter through RatingListener and
 * ResetClickListener, and the presenter redraws the row through setTitle and setRating. createView
 * must run before any setter, because it assigns every view field.
 */
package com.zalnotra.android.search.srp.filter.rating;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnotra.android.search.uikit.LasRatingView;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

public class LasSrpFilterRatingView extends BaseWidgetView<ViewGroup, RatingPresenter> implements RatingView {

    private LasRatingView ratingView;
    private TextView titleView;
    private TextView andUpTextView;
    private ViewGroup rootView;
    /**
     * Package-private so that ResetClickListener can hide it after a reset.
     */
    TextView resetView;

    @Override
    public ViewGroup getView() {
        return rootView;
    }

    @Override
    public final Object createView(Activity activity, ViewGroup parent) {
        // Inflated with attachToRoot false; the base widget receives the root from this method and
        // places it.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.las_filter_rating_group, parent, false);

        ratingView = (LasRatingView) rootView.findViewById(R.id.rating);
        titleView = rootView.findViewById(com.facebook.R.id.title);
        andUpTextView = (TextView) rootView.findViewById(R.id.and_up_text_view);
        resetView = (TextView) rootView.findViewById(R.id.reset_rating);

        ratingView.setListener(new RatingListener(this));
        resetView.setOnClickListener(new ResetClickListener(this));

        return rootView;
    }

    @Override
    public void setTitle(String string) {
        titleView.setText(string);
    }

    @Override
    public void setRating(float rating) {
        ratingView.setRating(rating);
        if(rating==5){
            andUpTextView.setVisibility(View.INVISIBLE);
        }else {
            andUpTextView.setVisibility(View.VISIBLE);
        }

        if (!resetView.isShown()) {
            resetView.setVisibility(View.VISIBLE);
        }
        if (rating == 0) {
            resetView.setVisibility(View.INVISIBLE);
        }
    }
}
