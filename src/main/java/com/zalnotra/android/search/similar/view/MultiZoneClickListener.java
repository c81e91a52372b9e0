/*
 * Click handler for a default-style product star in SimilarBackgroundView. It holds the whole
 * identified-product list and the clicked product, and on a tap finds the product's position in
 * that list and passes both to the fragment behind the listener.
 */
package com.zalnotra.android.search.similar.view;

import android.view.View;

import com.zalnotra.android.search.similar.SimilarBackgroundListener;
import com.zalnotra.android.search.similar.SimilarFragment;
import com.zalnotra.android.search.similar.model.IdentifyProductBean;

import java.util.LinkedList;

public final class MultiZoneClickListener implements View.OnClickListener {

    public final SimilarBackgroundView.ItemClickCallback callback;
    public final LinkedList identifyList;
    public final IdentifyProductBean product;

    /**
     * The listener is stored under its ItemClickCallback type and cast back to
     * SimilarBackgroundListener in onClick; a null listener makes taps do nothing.
     */
    public MultiZoneClickListener(SimilarBackgroundListener similarBackgroundListener, LinkedList identifyProductBeanLinkedList, IdentifyProductBean identifyProductBean) {
        callback = similarBackgroundListener;
        identifyList = identifyProductBeanLinkedList;
        product = identifyProductBean;
    }

    @Override
    public final void onClick(View view) {
        SimilarBackgroundView.ItemClickCallback itemClickCallback = callback;
        LinkedList linkedList = identifyList;
        IdentifyProductBean identifyProductBean = product;
        int defaultPosition = SimilarBackgroundView.DEFAULT_POSITION;
        if (itemClickCallback != null) {
            // indexOf compares with equals and returns the first match, or -1 if the product is
            // not in the list.
            int index = linkedList.indexOf(identifyProductBean);
            SimilarFragment.onProductClickStar(((SimilarBackgroundListener) itemClickCallback).fragment, index, identifyProductBean);
        }
    }
}
