/*
 * Click handler for style "c" zone stars in SimilarBackgroundView. On a tap with a non-null
 * listener it finds the product's position in the shared list and passes the listener's fragment,
 * that position and the product to SimilarFragment.onProductClickStar.
 */
package com.zalnotra.android.search.similar.view;

import android.view.View;

import com.zalnotra.android.search.similar.SimilarBackgroundListener;
import com.zalnotra.android.search.similar.SimilarFragment;
import com.zalnotra.android.search.similar.model.IdentifyProductBean;

import java.util.LinkedList;

final class ZoneClickListener implements View.OnClickListener {

    final SimilarBackgroundView.ItemClickCallback callback;
    final LinkedList list;
    final IdentifyProductBean bean;

    ZoneClickListener(SimilarBackgroundListener similarBackgroundListener, LinkedList linkedList, IdentifyProductBean identifyProductBean) {
        this.callback = similarBackgroundListener;
        this.list = linkedList;
        this.bean = identifyProductBean;
    }

    @Override
    public void onClick(View view) {
        if (callback != null) {
            // indexOf matches by equals and gives the first match, or -1 when the product is not
            // in the list.
            int index = list.indexOf(this.bean);
            SimilarBackgroundView.ItemClickCallback itemClickCallback = callback;
            IdentifyProductBean identifyProductBean = this.bean;
            SimilarFragment similarFragment = ((SimilarBackgroundListener) itemClickCallback).fragment;
            SimilarFragment.onProductClickStar(similarFragment, index, identifyProductBean);
        }

    }
}
