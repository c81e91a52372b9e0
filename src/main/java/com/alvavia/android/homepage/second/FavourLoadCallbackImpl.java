/*
 * Receives the outcome of a favourite-card load from the repository and passes it to the view,
 * which it reaches through a weak holder. On success it hides the loading indicator and opens a
 * choice dialog with the result. On failure it only hides the indicator.
 */
package com.alvavia.android.homepage.second;

import com.alvavia.android.homepage.explore.favourite.FavourCardDetails;
import com.alvavia.android.homepage.second.repo.CardListRepository;

final class FavourLoadCallbackImpl implements CardListRepository.CardLoadCallback<FavourCardDetails> {
    final WeakViewHolder presenter;
    FavourLoadCallbackImpl(WeakViewHolder presenter){
        this.presenter = presenter;
    }
    @Override
    public final void onSuccess(FavourCardDetails result) {
        // When the view has already been collected, both outcomes are dropped without any effect.
        if (this.presenter.getView() != null){
            presenter.getView().dismissLoading();
            presenter.getView().showChoiceDialog(result);
        }
    }
    @Override
    public final void onFailure() {
        if (presenter.getView() != null) {
            presenter.getView().dismissLoading();
        }
    }
}
