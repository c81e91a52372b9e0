/*
 * Holds the bound rating filter group and keeps three things in step: the view's stars, the
 * group's value and the rating parameter in the scope datasource's current search params. A
 * selection writes the key, records the group as a selected filter, posts a reload event and
 * starts a new search. Reset removes the key, sets the value to 0 and searches again. A location
 * reset only clears the key and the stars. setData must run before any of these, because they read
 * the group's url key.
 */
package com.zalnotra.android.search.srp.filter.rating;

import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasLocalManager;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.filter.bean.BaseFilterGroupBean;
import com.zalnotra.android.search.srp.filter.bean.RatingFilterGroupBean;
import com.zalnotra.android.search.srp.filter.event.LocationResetEvent;
import com.zalnotra.android.search.srp.filter.event.FilterReloadDataEvent;
import com.zalnotra.android.search.track.SearchTrackHelper;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;

public final class RatingPresenterImpl extends BaseWidgetPresenter<RatingView, RatingWidget> implements RatingPresenter {


    private RatingFilterGroupBean ratingGroup;

    @Override
    public final void reset() {
        LasDatasource datasource = ((LasModelAdapter) getWidget().getModel()).getScopeDatasource();
        SearchParamImpl currentParam =
                datasource.getCurrentParam();
        currentParam.removeParam(((BaseFilterGroupBean) ratingGroup).urlKey);
        getIView().setRating(0);
        ratingGroup.value = 0;
        datasource.doNewSearch();
    }

    @Override
    public final void destroy() {
        getWidget().unsubscribeEvent(this);
    }

    @Override
    public final void init() {
        getWidget().subscribeEvent(this);
    }

    @Override
    public final void setData(RatingFilterGroupBean ratingGroup) {
        this.ratingGroup = ratingGroup;
        getIView().setTitle(this.ratingGroup.title);
        // A null value is shown as 0 stars, which also hides the reset link.
        getIView().setRating(this.ratingGroup.value == null ? 0 : this.ratingGroup.value);
    }



    @Override
    public final void onRatingSelected(int rating) {
        LasDatasource ds = ((LasModelAdapter) getWidget().getModel()).getScopeDatasource();
        SearchTrackHelper.clickFilterDetail((LasModelAdapter) getWidget().getModel(), ratingGroup.title, String.valueOf(rating), ratingGroup);
        getIView().setRating(rating);
        ((LasLocalManager)ds.getLocalDataManager()).addSelectedFilterKey(ratingGroup);
        ratingGroup.value = rating;
        String key = ((BaseFilterGroupBean) ratingGroup).urlKey;
        SearchParamImpl currentParam =
                ds.getCurrentParam();
        currentParam.setParam(key, String.valueOf(rating));
        // The reload event is posted before the search starts, and the datasource also gets
        // fromFilter=filter for that search.
        getWidget().postEvent(new FilterReloadDataEvent(ds));
        ds.setParam("fromFilter", "filter");
        ds.doNewSearch();
    }

    /**
     * Unlike reset, this leaves the group's value as it is and starts no search.
     */
    public void  onEventMainThread(LocationResetEvent locationReset){
        ((LasModelAdapter) getWidget().getModel()).getScopeDatasource().getCurrentParam().removeParam(((BaseFilterGroupBean) ratingGroup).urlKey);
        getIView().setRating(0);
    }
}
