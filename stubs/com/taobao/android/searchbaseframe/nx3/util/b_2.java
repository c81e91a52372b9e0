// Stands in for com.taobao.android.searchbaseframe.nx3.util.b_2 of the search base frame: reads the template list of
// a search answer.
package com.taobao.android.searchbaseframe.nx3.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;

import java.util.HashMap;
import java.util.Map;

public class b_2 {
    /** The templates by name ("templateName", "url", "version" of each entry). */
    public static Map<String, TemplateBean> a(JSONArray templates, SCore core) {
        Map<String, TemplateBean> out = new HashMap<>();
        if (templates == null) {
            return out;
        }
        for (int i = 0; i < templates.size(); i++) {
            JSONObject t = templates.getJSONObject(i);
            if (t == null || t.getString("templateName") == null) {
                continue;
            }
            TemplateBean bean = new TemplateBean();
            bean.templateName = t.getString("templateName");
            bean.url = t.getString("url");
            bean.version = t.getString("version");
            out.put(bean.templateName, bean);
        }
        return out;
    }
}
