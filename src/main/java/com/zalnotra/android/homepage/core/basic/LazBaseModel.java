/*
 * Base model that keeps the context given to onCreate for subclasses; LazBasePresenter.getModel
 * creates the model and calls onCreate.
 */
package com.zalnotra.android.homepage.core.basic;

import android.content.Context;

import com.zalnotra.android.homepage.utils.BaseUtils;

public class LazBaseModel implements ModelLifecycle {

    protected static final String TAG = BaseUtils.getPrefixTag("LazBaseModel");

    protected Context mContext;


    @Override
    public void onCreate(Context context) {
        mContext = context;
    }

}
