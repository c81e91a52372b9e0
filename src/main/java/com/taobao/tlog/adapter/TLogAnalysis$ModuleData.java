package com.taobao.tlog.adapter;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Set;

@Keep
public class TLogAnalysis$ModuleData {
    private String name;
    private int totalSize;
    private int totalCount;
    private HashMap<String, TLogAnalysis$TagData> tags = new HashMap<>();

    TLogAnalysis$ModuleData() {
    }

    TLogAnalysis$ModuleData(String src) {
        JSONObject json = JSON.parseObject(src);
        name = json.getString("name");
        totalSize = json.getInteger("totalSize");
        totalCount = json.getInteger("totalCount");
        JSONObject tagJson = json.getJSONObject("tags");
        Set<String> keys = tagJson.keySet();
        for(String key : keys){
            String obj = tagJson.getString(key);
            TLogAnalysis$TagData tag  = new TLogAnalysis$TagData(obj);
            tags.put(key,tag);
        }
    }

    /**
     * Merges only when names match. Tag objects taken from the other instance are shared, not
     * copied.
     */
    void add(TLogAnalysis$ModuleData first) {
        if(this.name.equals(first.name)){
            this.totalSize += first.totalSize;
            this.totalCount += first.totalCount;
            if(null != first.tags && first.tags.size()>0){
               if(null == this.tags){
                   this.tags = new HashMap<>();
               }
               for(String key: first.tags.keySet()){
                   TLogAnalysis$TagData o =  first.tags.get(key);
                   if(null != o && this.tags.containsKey(key)){
                       TLogAnalysis$TagData data  = this.tags.get(key);
                       data.add(o);
                       this.tags.put(key,data);
                   }else{
                       this.tags.put(key,o);
                   }
               }
            }

        }
    }

    /**
     * The output must keep the same keys that the String constructor reads.
     */
    JSONObject toJSONObject(){
        JSONObject object = new JSONObject();
        object.put("name",name);
        object.put("totalSize",totalSize);
        object.put("totalCount",totalCount);

        JSONObject tagsObject = new JSONObject();

        Set<String> keys = tags.keySet();
        for(String key:keys){
            TLogAnalysis$TagData data =  tags.get(key);
            tagsObject.put(key,data.toJSNOObject());
        }
        object.put("tags",tagsObject);
        return object;
    }
}
