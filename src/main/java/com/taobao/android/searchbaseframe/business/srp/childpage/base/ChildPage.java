/*
 * Defines what a child page widget must support: showing, reloading, tab and header-widget change
 * notices, tab arguments, and tearing down its scoped datasource.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.base;

import android.os.Bundle;
import android.view.View;

import com.taobao.android.searchbaseframe.widget.ModWidget;

public interface ChildPage<ROOT_VIEW extends View> extends ModWidget {

    void destroyScopeDatasource();

    void reload();

    void onTabChanged();

    void onHeaderWidgetsChanged();

    void onShow();

    void setTabArguments(Bundle bundle);
}
