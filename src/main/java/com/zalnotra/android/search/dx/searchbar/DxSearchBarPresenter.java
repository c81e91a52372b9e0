/*
 * Presenter for the search bar. On init it passes the model to the view, ensures the view exists,
 * hides the soft keyboard, sets the title, and subscribes to the initial datasource and to widget
 * events; destroy unsubscribes again. The event handlers handle errors, either by finishing the
 * activity or by reopening the search page. They also refresh the title after results or header
 * clears, and hide the bar when a one-search event arrives. A tap on the search box is tracked and
 * routed to the search page, and back finishes the activity.
 */
package com.zalnotra.android.search.dx.searchbar;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalnotra.android.search.srp.SrpFactory;
import com.zalnotra.android.search.srp.SrpRouter;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.error.SrpErrorEvent;
import com.zalnotra.android.search.srp.error.SrpErrorPageMarker;
import com.zalnotra.android.search.srp.onesearch.OneSearchEvent;
import com.zalnotra.android.search.track.SearchTrackHelper;
import com.taobao.android.searchbaseframe.event.ClearHeaderEvent;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;

public final class DxSearchBarPresenter extends BaseWidgetPresenter<DxSearchBarIView, DxSearchBarWidget> implements DxSearchBarActions {

    @Override
    public final void init() {
        getIView().setModule((LasModelAdapter) getWidget().getModel());
        getWidget().ensureView();
        try {
            Activity activity = getWidget().getActivity();
            // Uses the decor view's window token to hide the keyboard; any exception here is
            // swallowed so that init still completes.
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
            }
        } catch (Exception ex) {
        }
        updateTitle();
        ((LasModelAdapter) getWidget().getModel()).getInitDatasource().subscribe(this);
        // These two subscriptions are what deliver the onEventMainThread calls below; destroy
        // removes both.
        getWidget().subscribeEvent(this);
    }

    @Override
    public final void destroy() {
        getIView().destroy();
        ((LasModelAdapter) getWidget().getModel()).getInitDatasource().unsubscribe(this);
        getWidget().unsubscribeEvent(this);
        ((LasModelAdapter) getWidget().getModel()).getScopeDatasource().unsubscribe(this);
    }

    @Override
    public final void openSearchInput() {
        SearchTrackHelper.clickSearchBar((LasModelAdapter) getWidget().getModel());
        SrpRouter.openSearchPage(getWidget().getActivity(), (LasModelAdapter) getWidget().getModel());
    }

    @Override
    public final void goBack() {
        getWidget().getActivity().finish();
    }

    /**
     * An error-page marker closes the whole activity instead of showing the error inside this
     * page.
     */
    public void onEventMainThread(SrpErrorPageMarker event) {
        Activity activity = getWidget().getActivity();
        activity.finish();
    }

    /**
     * On a search error, the user is sent to the search input page with the current model.
     */
    public void onEventMainThread(SrpErrorEvent event) {
        SrpRouter.openSearchPage(getWidget().getActivity(), (LasModelAdapter) getWidget().getModel());
    }

    /**
     * This handler reads the title from the current datasource, whereas updateTitle reads it from
     * the initial datasource.
     */
    public void onEventMainThread(SrpFactory event) {
        String title = ((LasModelAdapter) getWidget().getModel()).getCurrentDatasource().getTitle();
        getIView().setTitle(title);
    }

    public void onEventMainThread(OneSearchEvent event) {
        // The hide is posted to a Handler on the calling thread's looper, so it runs on a later
        // pass rather than during event dispatch; it is skipped when the view has not been
        // created.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public final void run() {
                DxSearchBarIView iView = getIView();
                if (iView.getView() != null) {
                    getIView().getView().setVisibility(View.GONE);
                }
            }
        });
    }

    public void onEventMainThread(SearchResultEvent event) {
        updateTitle();
    }

    public void onEventMainThread(ClearHeaderEvent event) {
        updateTitle();
    }

    /**
     * For scene types starting with "tpp", the title is left as the view set it at creation. For
     * example, "tpp_home" is skipped, while null, an empty string or "search" gets the initial
     * datasource title.
     */
    private void updateTitle() {
        boolean isTpp = false;
        if (getWidget().getModel() != null) {
            String sceneType = ((LasModelAdapter) getWidget().getModel()).getSceneType();
            if (!TextUtils.isEmpty(sceneType)) {
                isTpp = sceneType.startsWith("tpp");
            }
        }
        if (!isTpp) {
            String title = ((LasModelAdapter) getWidget().getModel()).getInitDatasource().getTitle();
            getIView().setTitle(title);
        }

    }

}
