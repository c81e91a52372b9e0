/*
 * Decides when to ask for the user's age and whether an age-gated cell may pass. When a search
 * result arrives it takes the highest age message and calls the widget's N, unless the user chose
 * not to be asked, already declined, or has a stored age high enough. Age events from cells are
 * answered from the stored age, and the popup is shown when that age falls short. init must run
 * before any handler, since it creates the local storage they all use.
 */
package com.zalnotra.android.search.srp.age_restriction;

import com.zalnotra.android.search.srp.age_restriction.bean.AgeMessageBean;
import com.zalnotra.android.search.srp.age_restriction.bean.AgeRestrictionBean;
import com.zalnotra.android.search.srp.age_restriction.local_data.AgeRestrictionLocalStorage;
import com.zalnotra.android.search.srp.cell.event.AgeEvent;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.taobao.android.searchbaseframe.business.srp.list.BaseSrpListWidget;
import com.taobao.android.searchbaseframe.business.srp.list.IBaseSrpListView;

import java.util.Collections;
import java.util.List;

public final class AgeRestrictionPresenterImpl extends com.taobao.android.searchbaseframe.widget.a_2<AgeRestrictionView, AgeRestrictionWidget> implements AgeRestrictionPresenter {
    private AgeRestrictionLocalStorage localData;
    private AgeMessageBean currentMessage;
    /**
     * Set on decline; it only stops the automatic prompt on later results, not the prompt raised
     * by age events.
     */
    private boolean declined;

    @Override
    public void init() {
        getWidget().X(this);
        ((LasModelAdapter) getWidget().getModel()).getInitDatasource().subscribe(this);
        localData = new AgeRestrictionLocalStorage(getWidget().getActivity());
    }

    @Override
    public void setRememberChoice(boolean rememberChoice) {
        localData.saveDontAsk(rememberChoice);
    }

    @Override
    public void onAgeConfirmed() {
        // Stores the age of the current message, which is the highest one in the result, then asks
        // the list view to refresh.
        localData.saveAge(currentMessage.getAge());
        BaseSrpListWidget listWidget = getWidget().getRoot().s(BaseSrpListWidget.class);
        if (listWidget != null) {
            IBaseSrpListView view = listWidget.getIView();
            view.notifyDataSetChanged();
        }
    }

    @Override
    public void onAgeDeclined() {
        // Stores an age of 0 and marks the decline for this presenter.
        localData.saveAge(0);
        declined = true;
    }

    @Override
    public void destroy() {
        // Any exception while unsubscribing is swallowed so teardown still completes.
        try {
            getWidget().Z(this);
            ((LasModelAdapter) getWidget().getModel()).getInitDatasource().unsubscribe(this);
        } catch (Exception e) {
        }
    }

    public void onEventMainThread(com.taobao.android.searchbaseframe.event.f_2 event) {
        LasSearchResult res = ((LasModelAdapter) getWidget().getModel()).getInitDatasource().getTotalSearchResult();
        AgeRestrictionBean bean = res == null ? null : (AgeRestrictionBean) res.getMod("restrictedAgeMessages");
        // A missing or empty message list leaves currentMessage as it was, possibly set by an
        // earlier result.
        if (bean != null && bean.getAgeMessages().size() != 0) {
            List<AgeMessageBean> list = bean.getAgeMessages();
            // highest age restriction first
            Collections.sort(list, new AgeMessageComparator());
            // The result's own list is sorted in place; ages 16, 21, 18 become 21, 18, 16 and 21
            // is chosen.
            currentMessage = list.get(0);
            if (!localData.isDontAsk() && !declined && !localData.isAgeAtLeast(currentMessage.getAge())) {
                getWidget().N();
            }
        }
    }

    public void onEventMainThread(AgeEvent event) {
        // With no message known yet, no restriction applies and every cell passes.
        if (currentMessage == null) {
            event.passed = true;
            return;
        }
        // The check uses the cell's own age, but the popup shows the text of currentMessage, the
        // highest age in the result.
        if (!localData.isAgeAtLeast(event.age)) {
            // With do-not-ask set the popup is suppressed, but the cell still fails.
            if (!localData.isDontAsk()) {
                getIView().showMessage(currentMessage);
                getIView().showPopup(getWidget().getActivity());
            }
            event.passed = false;
        } else {
            event.passed = true;
        }
    }
}
