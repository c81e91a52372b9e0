/*
 * Child page on a LinearLayout, with an extra reload call and a method that takes string key-value
 * parameters.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.web;

import android.widget.LinearLayout;

import com.taobao.android.searchbaseframe.business.srp.childpage.base.ChildPage;

import java.util.Map;

public interface WebChildPage extends ChildPage<LinearLayout> {

    void reload2();

    void updateParams(Map<String, String> params);
}
