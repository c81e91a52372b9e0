/*
 * View contract for a normal child page whose root is a FrameLayout, paired with
 * NormalChildPagePresenter.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.normal;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface NormalChildPageView extends IView<FrameLayout, NormalChildPagePresenter> {

}
