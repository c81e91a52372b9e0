/*
 * Marks a child page whose root view is a FrameLayout, adding no members.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.normal;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.business.srp.childpage.base.ChildPage;

public interface NormalChildPageFrameView extends ChildPage<FrameLayout> {

}
