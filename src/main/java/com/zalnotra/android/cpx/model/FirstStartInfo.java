/*
 * Plain holder for the first-start values given to its constructor, kept in public mutable fields
 * with no checks.
 */
package com.zalnotra.android.cpx.model;

/***
 *  app第一次启动打开的app 跳转的info
 *  startType: 入口应用在什么情景下启动该应用
 *  gclid: 参考源中携带的gclid
 *  linkUrl: 应用被打开时所跳转到的url
 * */

public class FirstStartInfo {

    public FirstStartInfo(String startType, String gclid, String linkUrl) {
        this.startType = startType;
        this.gclid = gclid;
        this.linkUrl = linkUrl;
    }

    public String startType;

    public String gclid;

    public String linkUrl;
}
