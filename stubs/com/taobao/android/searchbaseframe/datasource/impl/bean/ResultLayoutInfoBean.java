// Stands in for com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean of the search base
// frame: the names of the modules shown in each header area and in the list footer.
package com.taobao.android.searchbaseframe.datasource.impl.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ResultLayoutInfoBean {
    public ResultLayoutInfoBean() {
    }

    public List<String> foldHeaders = new ArrayList<>();
    public List<String> halfStickyHeaders = new ArrayList<>();
    public List<String> stickyHeaders = new ArrayList<>();
    public List<String> listHeaders = new ArrayList<>();
    public List<String> sceneHeaders = new ArrayList<>();
    public List<String> listFooters = new ArrayList<>();

    public static ResultLayoutInfoBean parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ResultLayoutInfoBean bean = new ResultLayoutInfoBean();
        read(json.getJSONArray("foldHeaders"), bean.foldHeaders);
        read(json.getJSONArray("halfStickyHeaders"), bean.halfStickyHeaders);
        read(json.getJSONArray("stickyHeaders"), bean.stickyHeaders);
        read(json.getJSONArray("listHeaders"), bean.listHeaders);
        read(json.getJSONArray("sceneHeaders"), bean.sceneHeaders);
        read(json.getJSONArray("listFooters"), bean.listFooters);
        return bean;
    }

    private static void read(JSONArray array, List<String> into) {
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                into.add(array.getString(i));
            }
        }
    }
}
