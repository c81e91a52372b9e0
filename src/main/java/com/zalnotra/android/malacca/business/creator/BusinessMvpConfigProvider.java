/*
 * Maps a component logic id to its MVP configuration: the presenter, model and view class names
 * plus the layout to inflate. Two ids are known, the DinamicX component and the Weex component;
 * any other id yields null, so callers must handle a missing config.
 */
package com.zalnotra.android.malacca.business.creator;

import com.zalnotra.android.malacca.business.component.dx.mvp.DinamicXModel;
import com.zalnotra.android.malacca.business.component.dx.mvp.DinamicXPresenter;
import com.zalnotra.android.malacca.business.component.dx.mvp.DinamicXView;
import com.zalnotra.android.malacca.business.component.weex.mvp.WeexModel;
import com.zalnotra.android.malacca.business.component.weex.mvp.WeexPresenter;
import com.zalnotra.android.malacca.business.component.weex.mvp.WeexView;
import com.zalnotra.android.malacca.mvp.IMvpConfigProvider;
import com.zalnotra.android.malacca.mvp.MVPConfig;
import com.zaldelio.android.R;

public final class BusinessMvpConfigProvider implements IMvpConfigProvider {

    @Override
    public final MVPConfig getConfig(String logicId) {
        // config 采用硬编码的方式
        final MVPConfig mvpConfig;
        // A switch on a String throws NullPointerException when logicId is null, before default is
        // reached.
        switch (logicId) {
            case "DXComponent$ABCDEFG":
                mvpConfig = new MVPConfig(DinamicXPresenter.class.getName(), DinamicXModel.class.getName(), DinamicXView.class.getName(), R.layout.ly_dinamic_x);
                break;
            case "WeexComponent$ABCDEFG":
                mvpConfig = new MVPConfig(WeexPresenter.class.getName(), WeexModel.class.getName(), WeexView.class.getName(), R.layout.ly_weex_container);
                break;
            default:
                mvpConfig = null;
                break;
        }
        return mvpConfig;
    }

}
