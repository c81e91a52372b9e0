// Stands in for com.taobao.android.searchbaseframe.net.impl.JsonResultParser of the search base frame: a result
// parser over the answer's JSON data (parseResult).
package com.taobao.android.searchbaseframe.net.impl;

public class JsonResultParser extends MtopResultParser {
    public JsonResultParser() {
    }
}
