/*
 * Weex module that lets script code read splash materials cached in MaterialDataSource.
 * loadResource parses a JSON filter and loads every cached material. It answers through the
 * callback with a map whose "data" key holds the whole list when no filter is given, the first
 * matching material when one is found, or null when nothing matches or the cache is empty. A found
 * material with a non-blank resourceConfig has that string parsed into VideoInfo when its type is
 * 4, and the string is then cleared before the material is returned.
 */
package com.zalnotra.android.splash.weex;

import android.taobao.windvane.cache.MiscUtils;
import android.taobao.windvane.jsbridge.k_2;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.splash.db.MaterialDataSource;
import com.zalnotra.android.splash.db.MaterialVO;
import com.zalnotra.android.splash.manager.vo.VideoInfo;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.List;

/**
 * Wrap our resource cache management as a weex module to allow developer call it in weex code to
 * get cached resources.
 */
public class LazResourceCacheWXModule extends WXModule {

  public LazResourceCacheWXModule() {}

  @JSMethod
  public void loadResource(String paramsStr, JSCallback callback){
    try{
        // A null params string gets an explicit failure status instead of the data map.
        if(paramsStr == null){
          HashMap<String, String> errorDetail = new HashMap<>();
          errorDetail.put("status", "failed");
          errorDetail.put("message", "The params is null!");
          callback.invoke(errorDetail);
          return;
        }
        // Malformed JSON or a failed query falls through to the outer catch, which answers with a
        // failed status.
        JSONObject json = JSON.parseObject(paramsStr);
        Integer type = json.getInteger("materialType");
        String materialId = json.getString("materialId");
        String resourceUrl = json.getString("resourceUrl");
        List<MaterialVO> vos = MaterialDataSource.getInstance().queryAll();
        Object result = null;
        // do/while(false) lets each case break straight to the reply code with result already set.
        do {
            if (MiscUtils.isEmptyCollection(vos)) {
                break;
            }
            // no filter given: return every cached material
            if (type == null && MiscUtils.isBlankOrNullString(materialId) && MiscUtils.isBlankOrNullString(resourceUrl)) {
                result = vos;
                break;
            }
            MaterialVO found = null;
            // For each material, the filters are tried in the order type, id, url, and the first
            // material that satisfies any one of them wins. E.g. with type 4 and an id given, an
            // earlier material with that id beats a later type-4 one.
            for (MaterialVO vo : vos) {
                if(type!=null&&vo.materialType == type){
                    found = vo;
                    break;
                }else if(materialId != null && MiscUtils.equalsNullSafe(vo.materialId, materialId)){
                    found = vo;
                    break ;
                }else if(resourceUrl != null && MiscUtils.equalsNullSafe(vo.resourceUrl, resourceUrl)){
                    found = vo;
                    break ;
                }else{
                    continue;
                }
            }
            // If parsing throws, the assignment below is skipped, so the reply carries null data
            // rather than a failure status.
            try {
                if (found != null && !MiscUtils.isBlankOrNullString(found.resourceConfig)) {
                    if (4 == found.getMaterialType()) {
                        found.resourceData = JSON.parseObject(found.resourceConfig, VideoInfo.class);
                    }
                    found.resourceConfig = null;
                }
                result = found;
            }catch (Exception e){

            }
        } while(false);

        // A log entry is written only when something is returned.
        if(result != null) {
          a_2.x("SPLASH", "return resource to weex: " + JSON.toJSONString(result));
        }
        HashMap<String, Object> params = new HashMap<>();
        // The map is sent even when data is null, so script code can tell "nothing found" apart
        // from the failure replies.
        params.put("data", result);
        callback.invoke(params);
    }catch (Exception e){
        callback.invoke(k_2.c("status", "failed", "message", "The params is null!"));
    }
  }
}
