/*
 * Display operations that a load callback drives: a loading indicator and a choice dialog for
 * favourite card details.
 */
package com.alvavia.android.homepage.second;

import com.alvavia.android.homepage.explore.favourite.FavourCardDetails;

public interface SecondFloorView {
    void showLoading();
    void dismissLoading();
    void showChoiceDialog(FavourCardDetails data);
}
