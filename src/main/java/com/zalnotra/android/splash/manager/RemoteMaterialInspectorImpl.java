/*
 * Fetches the splash material list from the server and compares it with the materials stored
 * locally, reporting which entries must be downloaded again and which must be removed. The async
 * inspector call stores the listener and calls requestMaterialList, which snapshots the local
 * table into localMaterialList and starts the request with this object as the callback. onResponse
 * converts the payload into MaterialVO objects, runs compareMaterials against that snapshot, and
 * hands a CompareResultVO to the listener. It then stores the next available display window and
 * reports success or failure. A remote and a local material count as the same one only when
 * materialId, regionId and language all match.
 */
package com.zalnotra.android.splash.manager;

import android.taobao.windvane.cache.MiscUtils;
import android.widget.Toast;

import androidx.fragment.app.v_2;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.nexp.NExpManager;
import com.zalnotra.android.splash.config.SplashPrefHelper;
import com.zalnotra.android.splash.db.MaterialDataSource;
import com.zalnotra.android.splash.db.MaterialVO;
import com.zalnotra.android.splash.manager.vo.CompareResultVO;
import com.zalnotra.android.splash.mtop.IRemoteObjectListener;
import com.zalnotra.android.splash.mtop.MaterialListRequest;
import com.zalnotra.android.splash.mtop.api.MaterialListPO;
import com.zalnotra.android.splash.mtop.api.MaterialListRO;
import com.zalnotra.android.splash.mtop.api.MaterialPO;
import com.zalnotra.core.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public class RemoteMaterialInspectorImpl extends IRemoteObjectListener<MaterialListPO>
        implements IMaterialInspector<String, CompareResultVO> {

    private static final String TAG = "SPLASH_MATERIAL";
    /**
     * Computes the time windows stored after each response that carries data; it is created in the
     * constructor and never reassigned in this class.
     */
    private AvailableMaterialInspectorImpl availableMaterialInspector;

    /**
     * Replaced by each async inspector call, so only the most recent listener gets a result, and
     * it gets none when the payload is null, its list is empty, or an exception occurs before the
     * comparison.
     */
    private InspectorListener<CompareResultVO> inspectorListener;
    /**
     * Snapshot of the local table taken in requestMaterialList before the request is sent;
     * onResponse compares against this snapshot, so a response is only meaningful after
     * requestMaterialList has filled it.
     */
    private List<MaterialVO> localMaterialList;

    public RemoteMaterialInspectorImpl() {
        availableMaterialInspector = new AvailableMaterialInspectorImpl();
    }

    //对比本地数据与远程数据，清理并更新出过期的数据
    private void compareMaterials(List<MaterialVO> localMaterialList, List<MaterialVO> remoteMaterialList) {
        // When the local snapshot is empty, every remote material counts as an update and the
        // expired list stays empty.
        boolean isLocalEmpty = MiscUtils.isEmptyCollection(localMaterialList);
        List<MaterialVO> updatedMaterialList = new ArrayList<>();
        List<MaterialVO> expiredMaterialList = new ArrayList<>();

        //find all updated materials.
        for(MaterialVO outerMaterial : remoteMaterialList){
            boolean isNeedUpdated = true;

            if(!isLocalEmpty){
                // findSameMaterial is searching the local list here, whatever its parameter names
                // say; a match needs equal materialId, regionId and language.
                MaterialVO innerMaterial = findSameMaterial(localMaterialList, outerMaterial);
                if(innerMaterial != null){

                    // Copies the local last-show time onto the remote record, so the record passed
                    // on in the result keeps it instead of losing it.
                    outerMaterial.setLastShowTime(innerMaterial.lastShowTime);

                    //关键点！如果远程数据如果签名没有发生变化且已同步到本地，就无需要更新；如果未同步或有变化则需要更新
                    if(MiscUtils.equalsNullSafe(innerMaterial.signature,outerMaterial.signature)
                            && innerMaterial.isSynced){
                        // Example: local A with signature s1 and synced, and remote A with s1,
                        // means no update; remote A with s2, or local A not yet synced, puts A in
                        // the update list.
                        isNeedUpdated = false;
                        a_2.n(TAG, "compareMaterials---isNeedUpdated---0");
                    }else{
                        a_2.n(TAG, "compareMaterials---isNeedUpdated---1");
                    }
                }else{
                    a_2.n(TAG, "compareMaterials---isNeedUpdated---2");
                }
            }

            com.alibaba.android.dingtalk.anrcanary.reason.a_2.a("compareMaterials---isNeedUpdated---3:",isNeedUpdated,TAG);

            if(isNeedUpdated){
                updatedMaterialList.add(outerMaterial);
            }
        }

        //找出过期需移除的数据
        if(!isLocalEmpty){
            // Expired means present locally with no remote entry sharing id, region and language.
            // Example: local {A, B} and remote {A, C} give updated {C}, plus A if changed or
            // unsynced, and expired {B}.
            expiredMaterialList = findExpiredMaterialList(remoteMaterialList, localMaterialList);
        }

        a_2.n(TAG, "compareMaterials---isLocalEmpty---4:"+isLocalEmpty+"---updatedMaterialList:"+updatedMaterialList
                +"---expiredMaterialList:"+expiredMaterialList);
        // Without a listener the comparison result is dropped.
        if(inspectorListener!=null){
            inspectorListener.onResult(new CompareResultVO(updatedMaterialList, expiredMaterialList));
        }
    }

    private MaterialListPO mockMaterialListPO(){
        String jsonString = "{\n" +
                "\t\"configList\":[\n" +
                "\t\t{\n" +
                "\t\t\t\"dataId\":\"2158\",\n" +
                "\t\t\t\"duration\":\"4000\",\n" +
                "\t\t\t\"endTime\":\"1539100800000\",\n" +
                "\t\t\t\"imgUrl\":\"https:\\/\\/gw.alicdn.com\\/tfs\\/TB1ms64cfxNTKJjy0FjXXX6yVXa-750-1624.png\",\n" +
                "\t\t\t\"interval\":\"0\",\n" +
                "\t\t\t\"isColdStartShow\":true,\n" +
                "\t\t\t\"isHotStartShow\":true,\n" +
                "\t\t\t\"isMobilePreload\":true,\n" +
                "\t\t\t\"location\":\"https:\\/\\/www.taobao.com\",\n" +
                "\t\t\t\"signature\":\"73c4af8fd83a8ca1f8294703c1f9e5328\",\n" +
                "\t\t\t\"startTime\":\"1495036822000\",\n" +
                "\t\t\t\"type\":\"4\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"dataId\":\"21599\",\n" +
                "\t\t\t\"duration\":\"4000\",\n" +
                "\t\t\t\"endTime\":\""+(System.currentTimeMillis()+1010000)+"\",\n" +
                "\t\t\t\"imgUrl\":\"http://wx3.sinaimg.cn/mw600/82e98952gy1fr40erlwc5j20u053c4at.jpg\",\n" +
                "\t\t\t\"interval\":\"0\",\n" +
                "\t\t\t\"isColdStartShow\":true,\n" +
                "\t\t\t\"isHotStartShow\":true,\n" +
                "\t\t\t\"isMobilePreload\":true,\n" +
                "\t\t\t\"location\":\"https:\\/\\/www.taobao.com\",\n" +
                "\t\t\t\"signature\":\"73c4af8fd83a8ca1f8294703c1f9e5322\",\n" +
                "\t\t\t\"startTime\":\"1495016822000\",\n" +
                "\t\t\t\"type\":\"1\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"dataId\":\"215238\",\n" +
                "\t\t\t\"duration\":\"4000\",\n" +
                "\t\t\t\"endTime\":\""+(System.currentTimeMillis()+10110000)+"\",\n" +
                "\t\t\t\"imgUrl\":\"http://ww3.sinaimg.cn/mw600/0073ob6Pgy1fr2omepiwmj30go0p042c.jpg\",\n" +
                "\t\t\t\"interval\":\"0\",\n" +
                "\t\t\t\"isColdStartShow\":true,\n" +
                "\t\t\t\"isHotStartShow\":true,\n" +
                "\t\t\t\"isMobilePreload\":true,\n" +
                "\t\t\t\"location\":\"https:\\/\\/www.taobao.com\",\n" +
                "\t\t\t\"signature\":\"73c4af8fd83a8ca1f8294703c1f9e5322\",\n" +
                "\t\t\t\"startTime\":\"1495036822000\",\n" +
                "\t\t\t\"type\":\"1\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"dataId\":\"21232358\",\n" +
                "\t\t\t\"duration\":\"4000\",\n" +
                "\t\t\t\"endTime\":\""+(System.currentTimeMillis()+1010000)+"\",\n" +
                "\t\t\t\"imgUrl\":\"http://ww3.sinaimg.cn/mw600/006XNEY7gy1fr2l8uliygj30go0p0gnc.jpg\",\n" +
                "\t\t\t\"interval\":\"0\",\n" +
                "\t\t\t\"isColdStartShow\":true,\n" +
                "\t\t\t\"isHotStartShow\":true,\n" +
                "\t\t\t\"isMobilePreload\":true,\n" +
                "\t\t\t\"location\":\"https:\\/\\/www.taobao.com\",\n" +
                "\t\t\t\"signature\":\"73c4af8fd83a8ca1f8294703c1f9e5322\",\n" +
                "\t\t\t\"startTime\":\"1495036822000\",\n" +
                "\t\t\t\"type\":\"1\"\n" +
                "\t\t}\n" +
                "\t]\n" +
                "}";

        return JSON.parseObject(jsonString, MaterialListPO.class);
    }

    @Override
    protected void onResponse(MtopResponse response, MaterialListPO data) {
        a_2.c(TAG," onResponse: " + response + "\n" + " data: " + data);
        //如果请求成功
        //2.对比响应数据与本地数据，清理并更新出过期的数据

        HashMap<String,String> params=new HashMap<>();
        // A null payload goes straight to the failure report below, and the listener is not
        // called.
        if(data!=null){
            // Result code sent with the report: 1 means the lists were compared, 2 means
            // conversion produced nothing, 3 means the payload had no configList.
            String errorMsg ="1";
            try{
                // The sync time is stored as soon as a payload arrives, before any checks, so even
                // an empty list counts as a sync for the throttle in SplashMaterialManager.
                SplashPrefHelper.setLastSyncTime(System.currentTimeMillis());

                //获取到正常返回数据
                List<MaterialVO> remoteMaterialList = null;
                a_2.n(TAG, "onResponse---configList:"+data.configList);

                if(!MiscUtils.isEmptyCollection(data.configList)){
                    remoteMaterialList = convertToMaterialVos(data.configList);

                    if(!MiscUtils.isEmptyCollection(remoteMaterialList)) {
                        a_2.n(TAG, "onResponse---remoteMaterialList:"+remoteMaterialList);
                        // This comparison depends on localMaterialList having been filled by
                        // requestMaterialList before the request.
                        compareMaterials(localMaterialList, remoteMaterialList);
                        errorMsg="1";
                    }else{
                        errorMsg="2";
                        a_2.n(TAG, "onResponse---remoteMaterialList is null");

                    }
                }else{
                    errorMsg="3";
                    a_2.n(TAG, "onResponse---configList is null");
                }

                // Only in debug builds: shows the result code on screen.
                if (Config.DEBUG) {
                    Toast.makeText(LazGlobal.application, "获取闪屏数据成功:" + errorMsg, Toast.LENGTH_LONG).show();
                }
                //3.计算最近一次进入的闪屏停留时长最短的一个时间段，并将其设置为全局变量
                markNextAvailableTimeInterval(remoteMaterialList);
                // Reached for codes 1, 2 and 3 alike, so an empty list is still reported as a
                // success. When configList was empty, the available-time step just above receives
                // a null list.
                params.put("lastSplashShowTime", SplashPrefHelper.getLastShowSplashId());
                params.put("onResponse", errorMsg);
                NExpManager.getInstance().reportWithTransformer("splash", "requestSplashDataSuccess", params);
                // Returning here keeps the failure report below from also being sent.
                return;
            }catch(Exception ex){
                // Any exception from the steps above is caught here and falls through to the
                // failure report, even though the sync time may already be stored.
                v_2.c(ex, com.ali.ha.fulltrace.a_2.a("onResponse---error"), TAG);
            }
        }
        params.put("lastSplashShowTime", SplashPrefHelper.getLastShowSplashId());
        NExpManager.getInstance().reportWithTransformer("splash", "requestSplashDataFaild", params);
    }


    /**
     * Maps the server fields one to one onto MaterialVO, except that regionId and language come
     * from the app's current country and language, not from the payload. Because matching uses
     * those two fields, a locale change makes the older local records fail to match, so they are
     * reported as expired.
     */
    private List<MaterialVO> convertToMaterialVos(List<MaterialPO> data) {
        I18NMgt instance = I18NMgt.getInstance(LazGlobal.application);

        List<MaterialVO> materialVOList = new ArrayList<>();
        for(MaterialPO materialPO:data){
            MaterialVO materialVO = new MaterialVO();
            materialVO.setColdStartShow(materialPO.isColdStartShow);
            materialVO.setDuration(materialPO.duration);
            materialVO.setExpireTime(materialPO.endTime);
            materialVO.setHotStartShow(materialPO.isHotStartShow);
            materialVO.setAction(materialPO.location);
            materialVO.setMaterialId(materialPO.dataId);
            materialVO.setMobilePreload(materialPO.isMobilePreload);
            materialVO.setResourceUrl(materialPO.imgUrl);
            materialVO.setResourceUrlEn(materialPO.imgUrlEn);
            materialVO.setExtendInfo(materialPO.extendInfo);
            materialVO.setResourceConfig(materialPO.resourceConfig);
            materialVO.setShowInterval(materialPO.fatigueInterval);
            materialVO.setUseAnimation(materialPO.useAnimation);
            materialVO.setStartFrom(materialPO.startFrom);
            materialVO.setSignature(materialPO.signature);
            materialVO.setStartTime(materialPO.startTime);
            materialVO.setRegionId(instance.getENVCountry().getCode());
            materialVO.setLanguage(instance.getENVLanguage().getTag());
            // Only the exact string "Y" marks a material as sponsored; null, "y" or "N" all give
            // false.
            materialVO.setSponsored("Y".equals(materialPO.sponsored));
            materialVO.setAdData(materialPO.adData);
            materialVOList.add(materialVO);
        }
        return materialVOList;
    }

    /**
     * Builds materialId-signature keys, for example id 21 with signature ab gives "21-ab"; returns
     * null rather than an empty list for empty input.
     */
    private List<String> covertToDataList(List<MaterialVO> materialVOList){
        List<String> dataList = null;
        if(!MiscUtils.isEmptyCollection(materialVOList)){
            dataList = new ArrayList<>();
            for(MaterialVO vo : materialVOList){
                dataList.add(vo.materialId+"-"+vo.signature);
            }
        }
        return dataList;
    }

    /**
     * Nested scan costing local size times remote size. The flag stays true when no remote entry
     * shares id, region and language with the local one, and that local entry is then returned as
     * expired.
     */
    private List<MaterialVO> findExpiredMaterialList(List<MaterialVO> outerMaterials, List<MaterialVO> innerMaterials) {
        List<MaterialVO> expiredMaterialList = new ArrayList<>();

        for (MaterialVO inner : innerMaterials) {
            boolean isContains = true;

            for (MaterialVO outer : outerMaterials) {
                if (MiscUtils.equalsNullSafe(outer.materialId, inner.materialId)
                        && MiscUtils.equalsNullSafe(outer.regionId, inner.regionId)
                        && MiscUtils.equalsNullSafe(outer.language, inner.language)) {
                    isContains = false;
                    break;
                }
            }

            if (isContains) {
                expiredMaterialList.add(inner);
            }
        }
        return expiredMaterialList;
    }

    /**
     * Returns the first entry of the searched list that equals the given material on id, region
     * and language, or null when none does.
     */
    private MaterialVO findSameMaterial(List<MaterialVO> outerMaterials, MaterialVO inner) {
        for (MaterialVO outer : outerMaterials) {
            if (MiscUtils.equalsNullSafe(outer.materialId, inner.materialId)
                    && MiscUtils.equalsNullSafe(outer.regionId, inner.regionId)
                    && MiscUtils.equalsNullSafe(outer.language, inner.language)) {
                return outer;
            }
        }
        return null;
    }

    /**
     * Matches on materialId alone; an empty list on the local side makes every material new.
     */
    private boolean isNewMaterial(MaterialVO outerVo, List<MaterialVO> innerMaterials) {
        boolean isNew = true;
        if (MiscUtils.isEmptyCollection(innerMaterials)) {
            return isNew;
        }
        for (MaterialVO innerVo : innerMaterials) {
            if (MiscUtils.equalsNullSafe(innerVo.materialId, outerVo.materialId)) {
                isNew = false;
                break;
            }
        }
        return isNew;
    }

    /**
     * Matches on materialId only, ignoring region and language. A matching entry with a different
     * signature returns true and copies its last-show time. A matching entry with the same
     * signature that is not synced also returns true. A matching entry with the same signature
     * that is synced does not stop the scan, so a later entry with that id can still report an
     * update.
     */
    private boolean isUpdatedMaterial(MaterialVO outerVo, List<MaterialVO> innerMaterials) {
        boolean isUpdated = false;

        for (MaterialVO innerVo : innerMaterials) {
            if(MiscUtils.equalsNullSafe(innerVo.materialId, outerVo.materialId)){

                if(!MiscUtils.equalsNullSafe(innerVo.signature, outerVo.signature)){
                    isUpdated = true;
                    outerVo.setLastShowTime(innerVo.lastShowTime);
                    break;
                }else if(!innerVo.isSynced){ //innerVo is not synced, also mean new
                    isUpdated = true;
                    break;
                }
            }
        }

        return isUpdated;
    }

    /**
     * Exceptions are swallowed, so a failure in the computation stores nothing new and does not
     * affect the response handling.
     */
    private void markNextAvailableTimeInterval(List<MaterialVO> materialList) {
        try {
            if(availableMaterialInspector != null){
                long[] availTime = availableMaterialInspector.getAvailableTimeIntervalForSplash(materialList);
                SplashPrefHelper.setAvailableTime(availTime);
            }
        }catch (Exception ex){

        }
    }

    private MaterialPO mockVideoMaterial() {

        String json="{\"dataId\":\"333\",\"duration\":\"3000\",\"endTime\":\"1550851199165\"," +
                "\"imgUrl\":\"https://img.shop.example/tfs/TB1DW7nHFzqK1RjSZFCXXbbxVXa-750-1624.jpg\"," +
                "\"imgUrlEn\":\"\",\"interval\":\"86400\",\"isColdStartShow\":\"true\",\"isHotStartShow\":\"true\"," +
                "\"isMobilePreload\":\"true\",\"location\":\"\",\"signature\":\"dc9f8340a41411600008935a87d86158\"," +
                "\"startTime\":\"1550808000792\",\"type\":\"4\",\"resourceConfig\":{\"resources\":[{\"bitrate\":\"842\"," +
                "\"cacheKey\":\"47c4d9d048fef1326d7e4a1c0fddb537\",\"definition\":\"ld\",\"height\":\"624\"," +
                "\"length\":\"1613575\",\"metadataLength\":\"0\",\"video_url\":\"http://video.shop.example/psp/20190219" +
                "/9136020d-0be4-4044-bffc-c3e2deb594d3@@ld.mp4?auth_key=AUTH_KEY_PLACEHOLDER\"," +
                "\"width\":\"350\"},{\"bitrate\":\"1475\",\"cacheKey\":\"257faae647656a37f7fa61f38c714547\",\"definition\":\"sd\"," +
                "\"height\":\"896\",\"length\":\"2825103\",\"metadataLength\":\"0\",\"video_url\":\"http://video.shop.example/psp/" +
                "20190219/9136020d-0be4-4044-bffc-c3e2deb594d3@@sd.mp4?auth_key=AUTH_KEY_PLACEHOLDER\"," +
                "\"width\":\"504\"},{\"bitrate\":\"2573\",\"cacheKey\":\"453e981723aaa48266cda410a068e864\",\"definition\":\"hd\"," +
                "\"height\":\"1334\",\"length\":\"4927619\",\"metadataLength\":\"0\",\"video_url\":\"http://video.shop.example/psp/" +
                "20190219/9136020d-0be4-4044-bffc-c3e2deb594d3@@hd.mp4?auth_key=AUTH_KEY_PLACEHOLDER\"," +
                "\"width\":\"750\"}],\"videoDto\":{\"app_key\":\"APP_KEY_PLACEHOLDER\"," +
                "\"cover_url\":\"https://cdn.shop.example/p/94b16802c95617660c5c23f06e0d18f6.jpg\"," +
                "\"created\":\"2019-02-19 15:14:21\",\"del\":\"0\",\"duration\":\"15\",\"id\":\"30000112350\"," +
                "\"jumpUrl\":\"https://www.shop.example/wow/i/sg/LandingPage/shortvideo?videoId=30000112350\"," +
                "\"last_updated\":\"2019-02-19 15:25:39\",\"options\":\"0\",\"owner\":\"3681\",\"owner_id\":\"3681\"," +
                "\"owner_type\":\"SHOP\",\"state\":\"6\",\"tag\":\"Test Product\",\"title\":\"SampleTestVideo\"}}}";
        return JSON.parseObject(json,MaterialPO.class);
    }

    private void requestMaterialList(){

        setUIThread(false);
        a_2.n(TAG, "requestMaterialList---start");
        // Snapshot taken before sending, so onResponse compares against the table as it was when
        // the request started.
        localMaterialList = MaterialDataSource.getInstance().queryAll();

        MaterialListRO request = new MaterialListRO();
        new MaterialListRequest(request).startGetRequest(this);

        HashMap<String,String> params=new HashMap<>();
        // The value sent under the key lastSplashShowTime is the last sync time in milliseconds,
        // turned into a string.
        params.put("lastSplashShowTime", SplashPrefHelper.getLastSyncTime()+"");
        NExpManager.getInstance().reportWithTransformer("splash", "requestSplashData", params);
    }

    /**
     * Always returns null, so callers must use the listener overload.
     */
    @Override
    public CompareResultVO inspector(String param) {
        //sync function is not support, please use async method.
        return null;
    }

    @Override
    public void inspector(String param, InspectorListener<CompareResultVO> listener) {
        // Stored before the request starts so that onResponse can find it; the param argument is
        // never read.
        inspectorListener = listener;
        requestMaterialList();
    }

    @Override
    protected JSONObject preProcess(JSONObject source) {
        // Unwraps resultValue then 25022 when both levels exist, otherwise returns the source
        // unchanged. Example: {resultValue:{25022:{configList:[...]}}} yields {configList:[...]}.
        if(source.containsKey("resultValue")) {
            JSONObject result = source.getJSONObject("resultValue");
            if (result != null && result.containsKey("25022")) {
                source = result.getJSONObject("25022");
            }
        }

        return source;
    }
}
