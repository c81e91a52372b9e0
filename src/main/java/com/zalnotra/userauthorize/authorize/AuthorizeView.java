/*
 * Contract for the authorization screen. Callers switch a loading state on and off, show error
 * text, and bind either a whole AuthorizeInfo or a list of adapter data items. They can also ask
 * the screen to initialise, close itself, or open a web URL.
 */
package com.zalnotra.userauthorize.authorize;

import android.content.res.Resources;

import com.zalnotra.userauthorize.authorize.adapter.BaseDataItem;
import com.zalnotra.userauthorize.authorize.adapter.BaseViewHolder2;

import java.util.List;

public interface AuthorizeView {
    void showLoading();

    void hideLoading();

    void error(String message);

    Resources getResources();

    void onBindingData(AuthorizeInfo authorizeInfo);

    void onBindingData(List<BaseDataItem<?, BaseViewHolder2>> baseDataItems);

    void closePage();

    void openWebPage(String url);

    void initView();
}
