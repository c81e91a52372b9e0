/*
 * Filter description implementing FilterDocument2, with table, title and icon strings and the
 * fixed name of its JSON config file.
 */
package com.taobao.taopai.business.beautyfilter;

import com.taobao.tixel.api.content.FilterDocument2;

public class FilterObject implements FilterDocument2 {

    @Deprecated
    public String type;

    public String table;

    public String title;

    public String icon;

    public static final String JSON_FILE_NAME = "config.json";
}
