package com.zalnotra.core.eventbus.events;

import android.view.View;

import com.zalnotra.core.network.entity.catalog.LazLink;
import com.zalnotra.core.network.entity.homepage.HPCard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Event represent a link event
 */
public class LinkEvent {

    private ArrayList<View> transitionViews;

    public String getEventType() {
        // Subclasses are expected to override this; the base always throws.
        throw new NullPointerException();
    }

    public LazLink getLink(){
        return null;
    }

    public HPCard getCard() {
        return null;
    }

    public Map<String, String> getTrackingParams(){
        return null;
    }

    public List<View> getTransactionViewList(){
        return transitionViews;
    }

    /**
     * Set transition list of views to event
     *
     * @param views the views taking part in the transition
     */
    public void setTransitionList(View... views) {
        // Null or empty input keeps any previous list unchanged.
        if (views == null || views.length == 0) {
            return;
        }
        // A fresh list replaces the previous one rather than adding to it.
        transitionViews = new ArrayList<>();
        transitionViews.addAll(Arrays.asList(views));
    }

}
