/*
 * Downloads KYC resource files at launch. When the app is in the foreground, runBody sends a GET
 * request for the SDK resource list with this task as the response listener. onSuccess decodes the
 * body as UTF-8 JSON, reads the zipFileList and algorithmFileList arrays under data, and passes
 * each to doDownload. doDownload drops entries missing md5, url or name and submits the rest as
 * one request into the external cache directory, with the anonymous download listener. A failure
 * at any step ends the flow without retry.
 */
package com.zalnotra.android.launcher.task;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.downloader.request.b_2;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class KycResourceTask extends BaseLauncherTask implements IRemoteBaseListener {

    private static final String TAG = "KycResourceTask";

    /**
     * Download callbacks do no work beyond passing a message with TAG to helper calls; the
     * progress and network-limit callbacks are empty.
     */
    private b_2 listener = new b_2() {


        @Override
        public void onFinish(boolean allSuccess) {
            com.alibaba.android.dingtalk.anrcanary.reason.a_2.a("old onFinish allSuccess", allSuccess, TAG);
        }

        @Override
        public void onDownloadError(String url, int errorCode, String msg) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e(TAG, "onDownloadError url:" + url + "errorCode:" + errorCode + "msg:" + msg);
        }

        @Override
        public void onDownloadProgress(int progress) {

        }

        @Override
        public void onDownloadFinish(String url, String filePath) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "onDownloadFinish url:" + url + "filePath:" + filePath);
        }


        public void onDownloadStateChange(String url, boolean isDownloading) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "old onDownloadStateChange url:" + url + "isDownloading: " + isDownloading);
        }

        public void onNetworkLimit(int i, Param param, b_2.a_2 limitCallback) {

        }
    };

    public KycResourceTask() {
        super("task_download_kyc_res");
    }


    /**
     * Returns at once on a null or empty list, before Downloader.init, so nothing is set up when
     * there is nothing to fetch. Each call builds its own request, so the two lists from one
     * response go out as two requests sharing one listener.
     */
    private void doDownload(List<FileItem> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        Downloader.init(LazGlobal.application);

        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.downloadParam.bizId = "lazada_kyc";
        downloadRequest.downloadParam.fileStorePath = LazGlobal.application.getExternalCacheDir().getAbsolutePath();

        for (int i = 0; i < list.size(); i++) {
            FileItem fileItem = list.get(i);
            // An entry missing any of md5, url or name is skipped, so three entries where one
            // lacks md5 yield a request with two items. The type field is not copied.
            if (TextUtils.isEmpty(fileItem.md5) || TextUtils.isEmpty(fileItem.url) || TextUtils.isEmpty(fileItem.name)) {
                continue;
            }
            Item item = new Item();
            item.url = fileItem.url;
            item.name = fileItem.name;
            item.md5 = fileItem.md5;
            downloadRequest.downloadList.add(item);
        }
        // If every entry was skipped, the request still goes out with an empty list.
        Downloader.getInstance().download(downloadRequest, listener);

    }

    /**
     * Builds a version 1.0 request whose data is an empty JSON object, which serializes to {}.
     */
    private MtopRequest generateMtopRequest() {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.lazada.wallet.kyc.zoloz.getSDKResource");
        request.setVersion("1.0");
        JSONObject obj = new JSONObject();
        request.setData(JSON.toJSONString(obj));
        return request;
    }

    final void runBody() {
        // A background launch skips the request entirely, and nothing in this class retries it
        // later.
        if (AppEnvironment.isInForeground()) {
            startRequest();
        }
    }

    @Override
    public void onSuccess(int code, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // A null body makes the String constructor throw, and that Throwable is caught below like
        // any decode or parse failure, so no download starts.
        byte[] response = mtopResponse.getBytedata();
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "onSuccess");
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(new String(response, "utf-8"));
        } catch (Throwable t) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "MTOP_RESPONSE_JSON_PARSE_EXCEPTION");
            return;
        }
        try {
            if (jsonObject != null && jsonObject.containsKey("data")) {
                JSONObject data = jsonObject.getJSONObject("data");
                // The two lists are handled independently, so a response with only
                // algorithmFileList still downloads those files. An exception while handling the
                // first list jumps to the catch and skips the second.
                if (data != null && data.containsKey("zipFileList")) {
                    JSONArray arrays = data.getJSONArray("zipFileList");
                    List<FileItem> zipFileItemList = JSON.parseArray(arrays.toJSONString(), FileItem.class);
                    doDownload(zipFileItemList);
                }
                if (data != null && data.containsKey("algorithmFileList")) {
                    JSONArray arrays = data.getJSONArray("algorithmFileList");
                    List<FileItem> alFileList = JSON.parseArray(arrays.toJSONString(), FileItem.class);
                    doDownload(alFileList);
                }
            } else {
                // A missing data key or a null parsed object ends the flow here without
                // downloading.
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "MTOP_RESPONSE_JSON_EMPTY");
            }

        } catch (Exception e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "MTOP_RESPONSE_JSON_PARSE_EXCEPTION");
        }
    }

    @Override
    public void onError(int code, MtopResponse mtopResponse, Object o) {
        // Business and system errors are handled identically, using only the response's ret
        // message, and no retry is made.
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, com.ali.ha.fulltrace.a_2.a("error:").append(mtopResponse.getRetMsg()).toString());
    }

    @Override
    public void onSystemError(int code, MtopResponse mtopResponse, Object o) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, com.ali.ha.fulltrace.a_2.a("error:").append(mtopResponse.getRetMsg()).toString());
    }

    @Override
    public void run() {
        KycResourceTaskLancet.runTracked(this);
    }

    /**
     * Sends the request with the client tag as ttid, the WUA option on and the GET method,
     * registering this task so its onSuccess, onError and onSystemError receive the result.
     */
    public void startRequest() {
        MtopRequest request = generateMtopRequest();
        if (request != null) {
            MtopBusiness business = MtopBusiness.build(com.alibaba.poplayer.utils.MtopProvider.getMtop(), request);
            business.ttid(OrangeServerConfig.clientTag);
            business.useWua();
            business.reqMethod(MethodEnum.GET);
            if (listener != null) {
                business.registerListener(this);
            }
            business.startRequest();
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "start mtop request");
        }
    }

    /**
     * Element shape for both lists, filled by JSON field name; a file is downloaded only when md5,
     * url and name are all non-empty.
     */
    public static class FileItem implements Serializable {
        public String type;
        public String name;
        public String url;
        public String md5;
    }
}
