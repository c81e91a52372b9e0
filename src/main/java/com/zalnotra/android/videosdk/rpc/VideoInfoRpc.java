/*
 * Builds the parameters for a request that fetches one video's details, including flags for
 * whether avatar, product and interaction data should come back. It then sends them through
 * VideoMTopRequest to API "mtop.arise.video.get" version "1.0". The result is parsed into
 * GetVideoInfoResponse and delivered to the caller's ResultListener.
 */
package com.zalnotra.android.videosdk.rpc;

import android.content.Context;
import android.taobao.windvane.util.k_2;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.videosdk.rpc.response.GetVideoInfoResponse;

final public class VideoInfoRpc {
    /**
     * 获取视频详情
     *
     * @param context
     * @param videoId
     * @param includeUserAvatar
     * @param listener
     */
    public static void requestVideoInfo(Context context, String videoId, boolean includeUserAvatar, boolean includeProduct, boolean includeInteractive,
                                        @NonNull ResultListener listener) {
        // 请求参数
        JSONObject inParams = k_2.a("videoId", videoId);
        inParams.put("includeUserAvatar", includeUserAvatar);
        // The server key is "includeProducts" (plural) even though the Java parameter is named
        // includeProduct.
        inParams.put("includeProducts", includeProduct);
        inParams.put("includeInteractive", includeInteractive);
        VideoMTopRequest request = new VideoMTopRequest("mtop.arise.video.get", "1.0");
        request.setRequestParams(inParams);
        // Passing true makes startRequest use GET. The listener's onSuccess receives the parsed
        // GetVideoInfoResponse object.
        request.startRequest(context, GetVideoInfoResponse.class, listener, true);
    }

    /**
     * Outcome callback for these requests. onError carries no code or message, so callers cannot
     * tell one failure from another.
     */
    public interface ResultListener<T> {
        /**
         * 请求失败
         */
        void onError();

        /**
         * 请求成功
         */
        void onSuccess(T result);
    }
}
