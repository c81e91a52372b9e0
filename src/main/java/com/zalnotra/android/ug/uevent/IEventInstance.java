/*
 * Presenter contract giving events their context, data-model context, dispatcher, expression
 * environment data and business name.
 */
package com.zalnotra.android.ug.uevent;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.ug.ultron.datamodel.IDMContext;

public interface IEventInstance {
    Context getContext();

    IDMContext getDMContext();

    UEventDispatcher getEventHandler();

    JSONObject getEnvData();

    String getBizName();
}
