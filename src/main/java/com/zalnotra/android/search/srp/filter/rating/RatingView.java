/*
 * Calls the rating presenter makes on its view: show the group title and redraw the stars for a
 * value.
 */
package com.zalnotra.android.search.srp.filter.rating;

import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.widget.IView;

public interface RatingView extends IView<ViewGroup, RatingPresenter> {

    void setTitle(String text);

    void setRating(float rating);
}
