/*
 * Parses, merges and writes back per-day log statistics kept as JSON. A DayData is one date and
 * process, with one map per log level (error, warn, info, debug, verbose) from module key to
 * ModuleData, and each ModuleData maps tag keys to TagData; all three levels carry a name or date
 * plus totalSize and totalCount. Each level has a String constructor that parses with fastjson, an
 * add that sums another object of the same identity into this one, and a writer that gives back
 * the same JSON shape. Parsing, merging and writing can therefore be chained to total several
 * days' records.
 */
package com.taobao.tlog.adapter;

import androidx.annotation.Keep;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import java.util.HashMap;
import java.util.Set;

/**
 * Holds the nested types that callers name as TLogAnalysis.X.
 */
public final class TLogAnalysis {
    /**
     * Only the nested types are used, so the outer class is never instantiated.
     */
    private TLogAnalysis() {
    }

    /**
     * Totals of one day's log for one process; two DayData merge only when both the date and the
     * process match.
     */
    @Keep
    public static class DayData {

        private String date;

        private String process;

        private int totalSize;

        private int totalCount;

        /**
         * Each map is keyed the same way as the matching JSON object under "error", "warn" and so
         * on; they start empty so toString works on a day with no modules.
         */
        private HashMap<String, ModuleData> error = new HashMap<>();
        private HashMap<String, ModuleData> warn = new HashMap<>();
        private HashMap<String, ModuleData> info = new HashMap<>();
        private HashMap<String, ModuleData> debug = new HashMap<>();
        private HashMap<String, ModuleData> verbose = new HashMap<>();

        /**
         * Expects a JSON object holding date, process, both counts and all five level objects,
         * since each is read and used without a check; every value under a level is parsed again
         * as a ModuleData string.
         */
        DayData(String src){
            JSONObject json = JSON.parseObject(src);
            date = json.getString("date");
            process = json.getString("process");
            totalCount = json.getInteger("totalCount");
            totalSize =  json.getInteger("totalSize");

            // The five level blocks below are identical apart from the key and target map; adding
            // a level means adding one here, in add and in toString.
            JSONObject errorJson = json.getJSONObject("error");
            Set<String> keys = errorJson.keySet();
            for(String key : keys){
                String obj = errorJson.getString(key);
                ModuleData module = new ModuleData(obj);
                error.put(key,module);
            }

            JSONObject warnJson = json.getJSONObject("warn");
            Set<String> warnkeys = warnJson.keySet();
            for(String key : warnkeys){
                String obj = warnJson.getString(key);
                ModuleData module = new ModuleData(obj);
                warn.put(key,module);
            }

            JSONObject infoJson = json.getJSONObject("info");
            Set<String> infokeys = infoJson.keySet();
            for(String key : infokeys){
                String obj = infoJson.getString(key);
                ModuleData module = new ModuleData(obj);
                info.put(key,module);
            }

            JSONObject debugJson = json.getJSONObject("debug");
            Set<String> debugkeys = debugJson.keySet();
            for(String key : debugkeys){
                String obj = debugJson.getString(key);
                ModuleData module = new ModuleData(obj);
                debug.put(key,module);
            }

            JSONObject verboseJson = json.getJSONObject("verbose");
            Set<String> verbosekeys = verboseJson.keySet();
            for(String key : verbosekeys){
                String obj = verboseJson.getString(key);
                ModuleData module = new ModuleData(obj);
                verbose.put(key,module);
            }
        }

        /**
         * Leaves date and process null, and add calls equals on this object's date and process, so
         * those must be set before this day is merged into.
         */
        DayData(){

        }

        /**
         * Sums the other day into this one when date and process are equal, and does nothing
         * otherwise; the other object's totals are read, not changed.
         */
        void add(DayData first) {
            if (this.date.equals(first.date) && this.process.equals(first.process)){
                // Example: totalSize 100 merged with 50 becomes 150, and totalCount 3 with 2
                // becomes 5.
                this.totalSize += first.totalSize;
                this.totalCount += first.totalCount;
                if(null!=first.error && first.error.size()>0){
                    if(null == this.error){
                        this.error = new HashMap<>();
                    }
                    for(String key : first.error.keySet()){
                        ModuleData o = first.error.get(key);
                        // A module key present on both sides is merged with ModuleData.add, which
                        // itself only sums when the module names match.
                        if(null!= o && this.error.containsKey(key)){
                            ModuleData data = this.error.get(key);
                            data.add(o);
                            this.error.put(key,data);
                        }else{
                            // The other day's ModuleData object is stored as is, not copied, so
                            // later merges into this day also change the object held by the other
                            // day.
                            this.error.put(key,o);
                        }
                    }
                }
                if(null!=first.warn && first.warn.size()>0){
                    if(null == this.warn){
                        this.warn = new HashMap<>();
                    }
                    for(String key : first.warn.keySet()){
                        ModuleData o = first.warn.get(key);
                        if(this.warn.containsKey(key)){
                            ModuleData data = this.warn.get(key);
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
                        ModuleData o = first.info.get(key);
                        if(this.info.containsKey(key)){
                            ModuleData data = this.info.get(key);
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
                        ModuleData o = first.debug.get(key);
                        if(this.debug.containsKey(key)){
                            ModuleData data = this.debug.get(key);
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
                        ModuleData o = first.verbose.get(key);
                        if(this.verbose.containsKey(key)){
                            ModuleData data = this.verbose.get(key);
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
         * Writes the same keys the String constructor reads, so the result can be parsed back into
         * an equal DayData.
         */
        public String toString(){
            JSONObject dayObject = new JSONObject();
            dayObject.put("date",date);
            dayObject.put("process",process);
            dayObject.put("totalSize",totalSize);
            dayObject.put("totalCount",totalCount);

            JSONObject errorObject = new JSONObject();
            // Keys stay the map keys while each value carries its own name field, so both survive
            // a round trip.
            Set<String> keys = error.keySet();
            for(String key : keys){
                ModuleData data =  error.get(key);
                errorObject.put(key,data.toJSONObject());
            }
            dayObject.put("error",errorObject);

            JSONObject warnObject = new JSONObject();
            keys = warn.keySet();
            for(String key : keys){
                ModuleData data =  warn.get(key);
                warnObject.put(key,data.toJSONObject());
            }
            dayObject.put("warn",warnObject);

            JSONObject infoObject = new JSONObject();
            keys = info.keySet();
            for(String key : keys){
                ModuleData data =  info.get(key);
                infoObject.put(key,data.toJSONObject());
            }
            dayObject.put("info",infoObject);

            JSONObject debugObject = new JSONObject();
            keys = debug.keySet();
            for(String key : keys){
                ModuleData data =  debug.get(key);
                debugObject.put(key,data.toJSONObject());
            }
            dayObject.put("debug",debugObject);

            JSONObject verboseObject = new JSONObject();
            keys = verbose.keySet();
            for(String key : keys){
                ModuleData data =  verbose.get(key);
                verboseObject.put(key,data.toJSONObject());
            }
            dayObject.put("verbose",verboseObject);

            return dayObject.toString();
        }

    }

    /**
     * Totals of one module at one log level, with per-tag totals beneath.
     */
    @Keep
    public static class ModuleData {
        private String name;
        private int totalSize;
        private int totalCount;
        private HashMap<String, TagData> tags = new HashMap<>();

        ModuleData() {
        }

        /**
         * Expects name, totalSize, totalCount and a "tags" object, each entry of which is parsed
         * as a TagData string.
         */
        ModuleData(String src) {
            JSONObject json = JSON.parseObject(src);
            name = json.getString("name");
            totalSize = json.getInteger("totalSize");
            totalCount = json.getInteger("totalCount");
            JSONObject tagJson = json.getJSONObject("tags");
            Set<String> keys = tagJson.keySet();
            for(String key : keys){
                String obj = tagJson.getString(key);
                TagData tag  = new TagData(obj);
                tags.put(key,tag);
            }
        }

        /**
         * Adds the other module's totals and tags only when the names are equal; a tag key found
         * on both sides is merged through TagData.add.
         */
        void add(ModuleData first) {
            if(this.name.equals(first.name)){
                this.totalSize += first.totalSize;
                this.totalCount += first.totalCount;
                if(null != first.tags && first.tags.size()>0){
                   if(null == this.tags){
                       this.tags = new HashMap<>();
                   }
                   for(String key: first.tags.keySet()){
                       TagData o =  first.tags.get(key);
                       if(null != o && this.tags.containsKey(key)){
                           TagData data  = this.tags.get(key);
                           data.add(o);
                           this.tags.put(key,data);
                       }else{
                           // A tag key missing here takes the other module's TagData object
                           // itself, so the two modules then share it.
                           this.tags.put(key,o);
                       }
                   }
                }

            }
        }

        /**
         * Gives a JSONObject rather than a string so DayData.toString can nest it under a module
         * key.
         */
        JSONObject toJSONObject(){
            JSONObject object = new JSONObject();
            object.put("name",name);
            object.put("totalSize",totalSize);
            object.put("totalCount",totalCount);

            JSONObject tagsObject = new JSONObject();

            Set<String> keys = tags.keySet();
            for(String key:keys){
                TagData data =  tags.get(key);
                tagsObject.put(key,data.toJSNOObject());
            }
            object.put("tags",tagsObject);
            return object;
        }
    }

    /**
     * Leaf totals for one tag of a module.
     */
    @Keep
    public static class TagData{
        private String name;
        private int totalSize;
        private int totalCount;

        TagData(){}

        TagData(String src){
            JSONObject object = JSON.parseObject(src);
            name = object.getString("name");
            totalSize =  object.getInteger("totalSize");
            totalCount = object.getInteger("totalCount");
        }

        /**
         * Example: tag "net" with totalSize 40 plus "net" with 10 gives 50; a tag of another name
         * leaves this one unchanged.
         */
        void add(TagData first) {
            if(this.name.equals(first.name)){
                totalSize += first.totalSize;
                totalCount += first.totalCount;
            }
        }

        /**
         * Writes the three fields under the same keys the String constructor reads.
         */
        JSONObject toJSNOObject(){
            JSONObject object = new JSONObject();
            object.put("name",name);
            object.put("totalSize",totalSize);
            object.put("totalCount",totalCount);
            return object;
        }
    }
}
