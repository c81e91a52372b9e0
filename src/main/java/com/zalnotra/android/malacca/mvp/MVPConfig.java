/*
 * Plain holder of presenter, model and view class names plus a layout id; the view field is not
 * set by the constructor and stays null until assigned.
 */
package com.zalnotra.android.malacca.mvp;

import android.view.View;

public class MVPConfig {

    public String pClz;
    public String mClz;
    public String vClz;
    public int layoutId;
    public View view;

    public MVPConfig(String p, String m, String v, int layoutId){
        pClz = p;
        mClz = m;
        vClz = v;
        this.layoutId = layoutId;
    }
}
