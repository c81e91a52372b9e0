/*
 * Drives the country selection screen: it shows a loading state, asks SelectCountryModel for the
 * country list and, when the callback returns, hides loading and passes the list or the error to
 * SelectCountryView.
 */
package com.alvavia.android.address.provider.presenter;

import com.alvavia.android.address.core.basic.AbsPresenter;
import com.alvavia.android.address.provider.model.SelectCountryModel;
import com.alvavia.android.address.provider.model.callback.CountryListCallback;
import com.alvavia.android.address.provider.model.entity.CountryEntity;
import com.alvavia.android.address.provider.view.SelectCountryView;
import com.alvavia.android.address.list.router.AddressListRouter;

import java.util.ArrayList;

public final class CountryPresenter
        extends AbsPresenter<SelectCountryView, SelectCountryModel, AddressListRouter> {
    public CountryPresenter(SelectCountryView view) {
        super(view);
    }

    public final void loadCountries() {
        // Unlike the callbacks, this call does not check for a null view, so loadCountries must be
        // called while a view is attached.
        this.getView().showLoading();
        this.model.loadCountries(new CountryListCallback() {
            @Override
            public final void onListLoaded(ArrayList<CountryEntity> countryEntities) {
                // The view is read again and checked before each call, because the reply arrives
                // later and getView may return null by then.
                if (CountryPresenter.this.getView() != null) {
                    CountryPresenter.this.getView().dismissLoading();
                }

                if (CountryPresenter.this.getView() != null) {
                    CountryPresenter.this.getView().showCountryList(countryEntities);
                }
            }

            @Override
            public final void onFailed(String errorCode, String errorMsg) {
                if (CountryPresenter.this.getView() != null) {
                    CountryPresenter.this.getView().dismissLoading();
                }

                if (CountryPresenter.this.getView() != null) {
                    CountryPresenter.this.getView().showCountryFailed(errorCode, errorMsg);
                }
            }
        });
    }
}
