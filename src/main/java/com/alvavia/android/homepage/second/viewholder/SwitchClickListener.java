/*
 * Click listener that picks one of three static handlers by type. 0 calls
 * CommonContentViewHolder.share2 with a holder and CardItem, and 1 calls
 * CountryCodeView.showCountryDialog with the view and a Context. Any other value calls
 * SimilarChildFragment.handleCameraButtonClick with the fragment, a String and the clicked view.
 */
package com.alvavia.android.homepage.second.viewholder;

import android.content.Context;
import android.view.View;

import com.alvavia.android.homepage.second.bean.CardItem;
import com.zalnotra.android.compat.countrycode.CountryCodeView;
import com.zalnotra.android.search.similar.SimilarChildFragment;

public final class SwitchClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object param;

    public SwitchClickListener(int type, Object target, Object param) {
        this.type = type;
        this.target = target;
        this.param = param;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                CommonContentViewHolder.share2((CommonContentViewHolder) target, (CardItem) param);
                break;
            case 1:
                CountryCodeView.showCountryDialog((CountryCodeView) target, (Context) param);
                break;
            // target and param are cast to the types the chosen branch expects; a mismatch throws
            // ClassCastException at click time.
            default:
                SimilarChildFragment.handleCameraButtonClick((SimilarChildFragment) target, (String) param, v);

        }

    }
}
