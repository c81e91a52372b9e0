/*
 * Page context for the review page. It holds the ReviewPresenter set by the fragment and forwards
 * translate changes and reload requests to it. Both calls do nothing while no presenter is set. It
 * reports "pdp_review" as its chameleon domain.
 */
package com.alvavia.android.pdp.core.review;

import android.app.Activity;

import com.alvavia.android.pdp.core.PageContext;

public class ReviewPageContext  extends PageContext {
    private ReviewPresenter presenter;
    public ReviewPageContext(Activity pageUIContext) {
        super(pageUIContext);
    }
    @Override
    public String getPageSessionId() {
        return super.getPageSessionId();
    }

    public void setPresenter(ReviewPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The translate value is passed to the presenter unchanged, as given by the caller.
     */
    public void refreshTranslate(String isTranslate){
        if(presenter!=null){
            presenter.setTranslated(isTranslate);
        }
    }

    public void reloadPage(){
        if(presenter!=null){
            presenter.resetAndReload();
        }
    }

    @Override
    public String getChameleonDomain() {
        return "pdp_review";
    }
}
