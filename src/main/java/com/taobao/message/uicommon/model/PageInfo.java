/*
 * Mutable description of a page to open. The type field selects between a uri with a bundle and a
 * custom Intent. It also carries an extra object payload, animation flags and resources, and an
 * optional request code with an OnPageBackListener for the result.
 */
package com.taobao.message.uicommon.model;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.AnimRes;

import com.taobao.message.uicommon.listener.OnPageBackListener;

public class PageInfo {
    /**
     * 浮层类型
     */
    public int type;
    /**
     * 浮层url  type==1时有效
     */
    public Uri uri;
    /**
     * bundle type==1时有效
     */
    public Bundle bundle;
    /**
     * intent 可自定义intent跳转 type==2时有效
     */
    public Intent intent;

    public Object object;
    /**
     * 浮层是否添加基础动画(进入动画和退出动画)
     * true : 添加
     * false : 不添加
     * 默认 true
     */
    public boolean isUseBaseAnim = true;

    /**
     * Also defaults to true; nothing in this class ties it to isUseBaseAnim.
     */
    public boolean isUseDefaultBaseAnim = true;
    /**
     * 是否发起Request请求
     */
    public boolean isRequest;

    /**
     * Paired with isRequest and backListener, whose onPageResult method takes a requestCode
     * argument.
     */
    public int requestCode;

    public OnPageBackListener backListener;

    /**
     * 浮层进入动画->仅当isUseBaseAnim == false的时候有效
     */
    @AnimRes
    public int enterAnimRes;
    /**
     * 浮层推出动画->仅当isUseBaseAnim == false的时候有效
     */
    @AnimRes
    public int exitAnimRes;

    public PageInfo() {
    }

    /**
     * Sets type to 1, the value the field comments tie to uri and bundle pages. bundle is set to
     * null explicitly even though it already defaults to null.
     */
    public PageInfo(Uri uri) {
        this.type = 1;
        this.uri = uri;
        this.bundle = null;
    }
}
