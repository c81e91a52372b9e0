package com.taobao.tlog.adapter;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Set;

@Keep
public class TLogAnalysis$DayData {

    private String date;

    private String process;

    private int totalSize;

    private int totalCount;

    private HashMap<String, TLogAnalysis$ModuleData> error = new HashMap<>();
    private HashMap<String, TLogAnalysis$ModuleData> warn = new HashMap<>();
    private HashMap<String, TLogAnalysis$ModuleData> info = new HashMap<>();
    private HashMap<String, TLogAnalysis$ModuleData> debug = new HashMap<>();
    private HashMap<String, TLogAnalysis$ModuleData> verbose = new HashMap<>();

    /**
     * Parses the JSON form that toString writes. All five level objects and both totals must be
     * present, or parsing fails with an exception.
     */
    TLogAnalysis$DayData(String src){
        JSONObject json = JSON.parseObject(src);
        date = json.getString("date");
        process = json.getString("process");
        totalCount = json.getInteger("totalCount");
        totalSize =  json.getInteger("totalSize");

        JSONObject errorJson = json.getJSONObject("error");
        Set<String> keys = errorJson.keySet();
        for(String key : keys){
            String obj = errorJson.getString(key);
            TLogAnalysis$ModuleData module = new TLogAnalysis$ModuleData(obj);
            error.put(key,module);
        }

        JSONObject warnJson = json.getJSONObject("warn");
        Set<String> warnkeys = warnJson.keySet();
        for(String key : warnkeys){
            String obj = warnJson.getString(key);
            TLogAnalysis$ModuleData module = new TLogAnalysis$ModuleData(obj);
            warn.put(key,module);
        }

        JSONObject infoJson = json.getJSONObject("info");
        Set<String> infokeys = infoJson.keySet();
        for(String key : infokeys){
            String obj = infoJson.getString(key);
            TLogAnalysis$ModuleData module = new TLogAnalysis$ModuleData(obj);
            info.put(key,module);
        }

        JSONObject debugJson = json.getJSONObject("debug");
        Set<String> debugkeys = debugJson.keySet();
        for(String key : debugkeys){
            String obj = debugJson.getString(key);
            TLogAnalysis$ModuleData module = new TLogAnalysis$ModuleData(obj);
            debug.put(key,module);
        }

        JSONObject verboseJson = json.getJSONObject("verbose");
        Set<String> verbosekeys = verboseJson.keySet();
        for(String key : verbosekeys){
            String obj = verboseJson.getString(key);
            TLogAnalysis$ModuleData module = new TLogAnalysis$ModuleData(obj);
            verbose.put(key,module);
        }
    }

    TLogAnalysis$DayData(){

    }

    /**
     * Merges counts only when date and process both match. Otherwise the call does nothing. Module
     * objects from the other instance are stored without copying and may be changed by later
     * merges.
     */
    void add(TLogAnalysis$DayData first) {
        if (this.date.equals(first.date) && this.process.equals(first.process)){
            this.totalSize += first.totalSize;
            this.totalCount += first.totalCount;
            if(null!=first.error && first.error.size()>0){
                if(null == this.error){
                    this.error = new HashMap<>();
                }
                for(String key : first.error.keySet()){
                    TLogAnalysis$ModuleData o = first.error.get(key);
                    // Only the error map skips merging a null module. The other levels pass it
                    // straight to ModuleData.add.
                    if(null!= o && this.error.containsKey(key)){
                        TLogAnalysis$ModuleData data = this.error.get(key);
                        data.add(o);
                        this.error.put(key,data);
                    }else{
                        this.error.put(key,o);
                    }
                }
            }
            if(null!=first.warn && first.warn.size()>0){
                if(null == this.warn){
                    this.warn = new HashMap<>();
                }
                for(String key : first.warn.keySet()){
                    TLogAnalysis$ModuleData o = first.warn.get(key);
                    if(this.warn.containsKey(key)){
                        TLogAnalysis$ModuleData data = this.warn.get(key);
                        data.add(o);
                        this.warn.put(key,data);
                    }else{
                        this.warn.put(key,o);
                    }
                }
            }
            if(null!=first.info && first.info.size()>0){
                if(null == this.info){
                    this.info = new HashMap<>();
                }
                for(String key : first.info.keySet()){
                    TLogAnalysis$ModuleData o = first.info.get(key);
                    if(this.info.containsKey(key)){
                        TLogAnalysis$ModuleData data = this.info.get(key);
                        data.add(o);
                        this.info.put(key,data);
                    }else{
                        this.info.put(key,o);
                    }
                }
            }
            if(null!=first.debug && first.debug.size()>0){
                if(null == this.debug){
                    this.debug = new HashMap<>();
                }
                for(String key : first.debug.keySet()){
                    TLogAnalysis$ModuleData o = first.debug.get(key);
                    if(this.debug.containsKey(key)){
                        TLogAnalysis$ModuleData data = this.debug.get(key);
                        data.add(o);
                        this.debug.put(key,data);
                    }else{
                        this.debug.put(key,o);
                    }
                }
            }
            if(null!=first.verbose && first.verbose.size()>0){
                if(null == this.verbose){
                    this.verbose = new HashMap<>();
                }
                for(String key : first.verbose.keySet()){
                    TLogAnalysis$ModuleData o = first.verbose.get(key);
                    if(this.verbose.containsKey(key)){
                        TLogAnalysis$ModuleData data = this.verbose.get(key);
                        data.add(o);
                        this.verbose.put(key,data);
                    }else{
                        this.verbose.put(key,o);
                    }
                }
            }
        }
    }

    /**
     * Writes the layout that the String constructor reads back, so the key names must stay in step
     * with it.
     */
    public String toString(){
        JSONObject dayObject = new JSONObject();
        dayObject.put("date",date);
        dayObject.put("process",process);
        dayObject.put("totalSize",totalSize);
        dayObject.put("totalCount",totalCount);

        JSONObject errorObject = new JSONObject();
        Set<String> keys = error.keySet();
        for(String key : keys){
            TLogAnalysis$ModuleData data =  error.get(key);
            errorObject.put(key,data.toJSONObject());
        }
        dayObject.put("error",errorObject);

        JSONObject warnObject = new JSONObject();
        keys = warn.keySet();
        for(String key : keys){
            TLogAnalysis$ModuleData data =  warn.get(key);
            warnObject.put(key,data.toJSONObject());
        }
        dayObject.put("warn",warnObject);

        JSONObject infoObject = new JSONObject();
        keys = info.keySet();
        for(String key : keys){
            TLogAnalysis$ModuleData data =  info.get(key);
            infoObject.put(key,data.toJSONObject());
        }
        dayObject.put("info",infoObject);

        JSONObject debugObject = new JSONObject();
        keys = debug.keySet();
        for(String key : keys){
            TLogAnalysis$ModuleData data =  debug.get(key);
            debugObject.put(key,data.toJSONObject());
        }
        dayObject.put("debug",debugObject);

        JSONObject verboseObject = new JSONObject();
        keys = verbose.keySet();
        for(String key : keys){
            TLogAnalysis$ModuleData data =  verbose.get(key);
            verboseObject.put(key,data.toJSONObject());
        }
        dayObject.put("verbose",verboseObject);

        return dayObject.toString();
    }

}
