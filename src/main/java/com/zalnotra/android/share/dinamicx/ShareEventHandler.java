/*
 * DinamicX event handler that shares to the platform OneClickIconFunction bound on the root view
 * tag. It drops triggers that arrive within 500 ms of the last accepted one. It then reads title,
 * url, a JSON image array, item id, sku id and a numeric source id from positional arguments, and
 * builds a ShareRequest with this instance as listener, whose callbacks do nothing.
 */
package com.zalnotra.android.share.dinamicx;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Describe:
 * 执行分享操作
 * 本方法没有函数返回值
 * 本方法的所有参数，为保证与函数表达式配置一致，因此不做非空校验，某个参数解析失败时，该参数及其后的参数使用默认值
 */
public final class ShareEventHandler extends com.taobao.android.dinamicx.b_2 implements IShareListener {
    /**
     * Time in milliseconds of the last trigger that passed the debounce; it is updated before the
     * platform check, so a trigger with no bound platform still starts a new 500 ms window.
     */
    private long lastShareTime = 0;

    @Override
    public final void a(Object[] args, DXRuntimeContext dxRuntimeContext) {
        // 本事件没有返回值
    }

    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
        try {
            ArgsLogger.logArgs(dxRuntimeContext, args);

            // 如果和上次触发时间间隔 < 500ms
            // 则本次分享行为失效
            long now = System.currentTimeMillis();
            // Example: a trigger at 1000 after one accepted at 700 differs by 300 and is dropped;
            // one at 1500 differs by 800 and goes on.
            if (now - lastShareTime < 500) {
                return;
            }
            lastShareTime = now;
            // 如果获取不到绑定的平台，则本分享行为失效
            ISharePlatform platformToShare = (ISharePlatform) dxRuntimeContext.getRootView().getTag(R.id.share_dx_tag_one_click_share_platform);
            if (platformToShare == null) {
                return;
            }

            // Defaults kept when parsing stops early: the first argument that throws leaves itself
            // and every later field at these values, and source_id -1 becomes the biz code. A null
            // argument does not throw; String.valueOf turns it into the text "null".
            String title = "", url = "", imageUrl = "", item_id = "", sku_id = "";
            int source_id = -1;
            try {
                title = String.valueOf(args[0]);
                url = String.valueOf(args[1]);
                // Only the first element of the parsed array becomes the image URL; a null parse
                // result leaves imageUrl empty but still reads the later arguments.
                JSONArray array = JSON.parseArray(String.valueOf(args[2]));
                if (array != null) {
                    imageUrl = array.getString(0);
                }
                item_id = String.valueOf(args[3]);
                sku_id = String.valueOf(args[4]);
                // A non-numeric sixth argument throws NumberFormatException, so source_id stays -1
                // while title, url, image, item and sku keep their parsed values.
                source_id = Integer.parseInt(String.valueOf(args[5]));
            } catch (Throwable ignored) {
            }

            ShareRequest.build(dxRuntimeContext.getContext())
                    .withBizCode(source_id)
                    .withTitle(title)
                    .withWeb(url)
                    .withImage(imageUrl)
                    .setShareListener(this)
                    .addExtra("itemId", item_id)
                    .addExtra("skuId", sku_id)
                    .shareToPlatform(platformToShare);

        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void onSuccess(ShareRequest.SHARE_PLATFORM platform) {
        // 分享成功，这里不需要处理
    }

    @Override
    public final void onError(ShareRequest.SHARE_PLATFORM platform, Throwable error) {
        // 分享失败，这里不需要处理
    }

    @Override
    public final void onCancel(@Nullable ShareRequest.SHARE_PLATFORM platform) {
        // 取消分享，这里不需要处理
    }
}
