package com.taobao.tlog.adapter;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

@Keep
public class TLogAnalysis$TagData{
    private String name;
    private int totalSize;
    private int totalCount;

    TLogAnalysis$TagData(){}

    TLogAnalysis$TagData(String src){
        JSONObject object = JSON.parseObject(src);
        name = object.getString("name");
        totalSize =  object.getInteger("totalSize");
        totalCount = object.getInteger("totalCount");
    }

    /**
     * A name mismatch leaves this object unchanged.
     */
    void add(TLogAnalysis$TagData first) {
        if(this.name.equals(first.name)){
            totalSize += first.totalSize;
            totalCount += first.totalCount;
        }
    }

    JSONObject toJSNOObject(){
        JSONObject object = new JSONObject();
        object.put("name",name);
        object.put("totalSize",totalSize);
        object.put("totalCount",totalCount);
        return object;
    }
}
