/*
 * Serializable base holder with owner fields and two spare string columns that start as empty
 * strings instead of null.
 */
package com.taobao.message.uicommon.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class BaseDataSourceModel implements Serializable {

    public String owner;

    public String ownerId;


    /*
     * 预留字段
     * */
    public String col1 = "";

    public String col2 = "";

}
