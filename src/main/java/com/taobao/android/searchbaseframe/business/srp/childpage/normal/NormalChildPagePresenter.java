/*
 * Presenter contract for a normal child page, adding calls to load search results and to set the
 * scene layer configuration.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.normal;

import com.taobao.android.searchbaseframe.business.srp.childpage.scene.ChildPageSceneConfig;
import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface NormalChildPagePresenter extends IPresenter<NormalChildPageView, BaseSrpNormalChildPageWidget> {
    void loadSearchResult();

    void setSceneLayer(ChildPageSceneConfig layer);
}
