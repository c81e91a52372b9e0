/*
 * Downloads the template named by a CusLayout and renders it into notification RemoteViews. The
 * URL comes from safeGetTemplateUrl. XRenderTemplateDownloader loads it as a TemplateDsl with biz
 * type "colorful" and auto-clear on. Its results are posted onto the notification handler, where a
 * fresh ColorfulEngine renders the template with the given global data. The engine reports back
 * through ColorfulUiEventAdapter. The caller's callback therefore gets exactly one of three
 * outcomes: onRendered, onFinish or onError. An empty template URL produces no callback at all.
 */
package com.zalnotra.msg.colorful;

import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.colorful.ColorfulEngine;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.poplayer.XRenderTemplateDownloader;
import com.zalnotra.android.xrender.template.dsl.TemplateDsl;
import com.zalnotra.core.Config;
import com.zalnotra.msg.notification.NotificationFactory;

import java.util.Objects;

/**
 * Colorful 模板加载器
 *
 */
public final class ColorfulLayoutLoader {

    /**
     * 加载彩屏模板
     *
     * @param globalData 全局数据
     * @param customLayout 模板配置
     * @param callback 回调
     */
    public final void loadColorfulLayout(final String globalData, @NonNull final CusLayout customLayout, @NonNull final ColorfulCallback callback) {
        try {
            boolean debug = Config.DEBUG;

            final String templateUrl = CusLayout.safeGetTemplateUrl(customLayout);
            // An empty URL skips downloading without calling the callback, so a caller waiting for
            // a result gets nothing.
            if (!TextUtils.isEmpty(templateUrl)) {
                XRenderTemplateDownloader downloader = new XRenderTemplateDownloader(templateUrl);
                downloader.setDefaultLoader();
                downloader.setBizType("colorful");
                downloader.setAutoClear(true);
                downloader.load(new XRenderTemplateDownloader.TemplateCallback() {
                    @Override
                    public void onEmpty() {
                        // An empty download is reported as "template_download_fail" on the
                        // notification handler's thread, like every download result.
                        NotificationFactory.getNotificationHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError("template_download_fail");
                            }
                        });
                    }

                    @Override
                    public Class<TemplateDsl> getResultClass() {
                        return TemplateDsl.class;
                    }

                    @Override
                    public void onSuccess(Object object) {
                        // The cast relies on getResultClass returning TemplateDsl.class for this
                        // callback.
                        final TemplateDsl dsl = (TemplateDsl) object;
                        NotificationFactory.getNotificationHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                Objects.toString(dsl);
                                // Rendering runs inside the posted Runnable, so exceptions thrown
                                // here are not caught by the try block of loadColorfulLayout.
                                renderTemplate(dsl, globalData, callback);
                            }
                        });
                    }
                }, false);
            }
        } catch (Throwable t) {
            // Only exceptions thrown while setting up or starting the download are reported here
            // as "exception".
            callback.onError("exception");
        }
    }

    /**
     * Instances are obtained through create().
     */
    private ColorfulLayoutLoader() {
    }

    private void renderTemplate(TemplateDsl dsl, String globalData, ColorfulCallback callback) {
        // Each render builds its own engine, so separate loads share no template or data.
        ColorfulEngine callbackProxy = new ColorfulEngine(LazGlobal.application);
        callbackProxy.setTemplate(dsl);
        callbackProxy.setGlobalData(globalData);
        // The adapter turns the engine's view, custom and error events into calls on the caller's
        // callback.
        callbackProxy.setUIEvent(new ColorfulUiEventAdapter(callback));
        callbackProxy.render();
    }

    /**
     * 创建彩屏模板渲染器
     *
     * @return 彩屏模板渲染器
     */
    public static ColorfulLayoutLoader create() {
        return new ColorfulLayoutLoader();
    }

    /**
     * 彩屏模板加载回调
     */
    public interface ColorfulCallback {

        /**
         * 渲染完成回调
         *
         * @param smallViews 小视图
         * @param bigViews 大视图
         */
        void onRendered(RemoteViews smallViews, @Nullable RemoteViews bigViews);

        /**
         * 渲染终点回调
         */
        @Nullable void onFinish();

        /**
         * 渲染错误回调
         *
         * @param state 错误状态
         */
        void onError(String state);

    }

}
