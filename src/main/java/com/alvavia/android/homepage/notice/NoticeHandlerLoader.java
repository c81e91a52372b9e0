/*
 * Prepares the local assets for a homepage notice and keeps per-user notice state in one
 * SharedPreferences file. prepareMaterial checks that the notice has the URL its type needs and
 * reads the stored NoticeMaterial. When none is stored, or the stored one is not synced, it starts
 * Phenix and Downloader loads whose listeners later save a fresh material through saveMaterial.
 * The daily count and timestamp accessors read and write the same file.
 */
package com.alvavia.android.homepage.notice;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentLogger;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.util.KeyUtils;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import android.taobao.windvane.extra.uc.KeyBuilder;
import android.taobao.windvane.extra.uc.MessageBuilder;
import android.taobao.windvane.jsbridge.api.WindvaneLogger;

public final class NoticeHandlerLoader {
    /**
     * Each method opens this from LazGlobal.application on demand, so any of them may be the first
     * to use it.
     */
    private SharedPreferences prefs;

    boolean isVideoNotice(@Nullable AriseNoticeBean bean) {
        return bean != null && "video".equals(bean.contentType);
    }

    /**
     * Returns the material already stored, not the one being downloaded. The result is null when
     * the required URL is missing or nothing is stored, and it may be an unsynced entry; the
     * downloads started here only update storage for a later call.
     */
    @Nullable
    public final NoticeMaterial prepareMaterial(@NonNull AriseNoticeBean bean) {
        String message;
        // Video notices need videoUrl and every other type needs imgUrl; a missing one is logged
        // as bad data and nothing is loaded.
        if ("video".equals(bean.contentType)) {
            if (TextUtils.isEmpty(bean.videoUrl)) {
                message = "video url为空, 数据异常";
                AppLogger.error("NoticeHandlerLoader", message);
                return null;
            }
        } else if (TextUtils.isEmpty(bean.imgUrl)) {
            message = "img url为空, 数据异常";
            AppLogger.error("NoticeHandlerLoader", message);
            return null;
        }

        // Any notice with an image gets this fetch before the stored state is checked, even when
        // its material is already synced.
        if (!TextUtils.isEmpty(bean.imgUrl)) {
            PhenixCreator request = Phenix.instance().load(bean.imgUrl);
            request.succListener(new NoopImageListener());
            request.fetch();
        }

        if (prefs == null) {
            prefs = LazGlobal.application.getSharedPreferences("hp_local_notice_sp", Context.MODE_PRIVATE);
        }
        // The key has the form contentId_contentType, e.g. 42_video. saveMaterial writes the same
        // form, so the two must stay in step.
        String localStr = prefs.getString(bean.contentId + "_" + bean.contentType, "");
        AppLogger.info("NoticeHandlerLoader", UtTrackHelper.newBuilder("contentId: ").append(bean.contentId)
                .append(" ,localStr: ").append(localStr).toString());
        NoticeMaterial material = JSON.parseObject(localStr, NoticeMaterial.class);
        AppLogger.info("NoticeHandlerLoader", "material: " + material);
        // An unsynced record is downloaded again from scratch, while that stale record is still
        // returned below.
        if (material == null || !material.isSynced) {
            WindvaneLogger.appendAndLog(UtTrackHelper.newBuilder("下载素材: "), bean.contentId, "NoticeHandlerLoader");

            // 下载素材
            try {
                Downloader.init(LazGlobal.application);
                DownloadRequest request = new DownloadRequest();
                final NoticeMaterial finalMaterial = new NoticeMaterial();
                finalMaterial.contentId = bean.contentId;
                finalMaterial.contentType = bean.contentType;
                // For video, the cover goes only through Phenix and the video goes into the
                // download request. For images, Phenix alone syncs the material and the request
                // stays empty.
                if ("video".equals(finalMaterial.contentType)) {
                    // 视频素材, 下载视频资源
                    if (!TextUtils.isEmpty(bean.imgUrl)) {
                        final PhenixCreator imageRequest = Phenix.instance().load(bean.imgUrl);
                        imageRequest.succListener(new LocalImagePathListener(bean, finalMaterial));
                        imageRequest.fetch();
                    }
                    Item item = new Item();
                    item.url = bean.videoUrl;
                    request.downloadList.add(item);
                } else {
                    // 图片素材, 下载图片资源
                    final PhenixCreator request2 = Phenix.instance().load(bean.imgUrl);
                    request2.succListener(new ImageSyncListener(bean, this, finalMaterial));
                    request2.fetch();
                }

                // Downloader.init runs on every download attempt. Any exception in this block is
                // logged, and the stored material is still returned.
                Downloader.getInstance().download(request, new NoticeDownloadListener(bean, this, finalMaterial));
            } catch (Exception e) {
                FragmentLogger.logError(e, UtTrackHelper.newBuilder("download resource error: "), "NoticeHandlerLoader");
            }
        }

        return material;
    }

    /**
     * Overwrites the entry under contentId_contentType with the whole material as JSON. apply
     * updates the in-memory prefs at once and writes to disk later.
     */
    public final void saveMaterial(NoticeMaterial material) {
        String s = JSON.toJSONString(material);
        MessageBuilder.log("存储Notice数据: ", s, "NoticeHandlerLoader");
        if (prefs == null) {
            prefs = LazGlobal.application.getSharedPreferences("hp_local_notice_sp", Context.MODE_PRIVATE);
        }
        prefs.edit().putString(material.contentId + "_" + material.contentType, s).apply();
    }

    /**
     * The key ends with the current user id, so each account has its own count, starting from the
     * default 0.
     */
    public final int getDailyUserTimes() {
        if (prefs == null) {
            prefs = LazGlobal.application.getSharedPreferences("hp_local_notice_sp", Context.MODE_PRIVATE);
        }
        return prefs.getInt(KeyBuilder.start("hp_local_daily_notice_USER_TIMES", "_")
                .append(KeyUtils.toKeyPart(LazAccountProvider.getInstance().getUserId())).toString(), 0);
    }

    public final void setDailyUserTimes(int times) {
        if (prefs == null) {
            prefs = LazGlobal.application.getSharedPreferences("hp_local_notice_sp", Context.MODE_PRIVATE);
        }
        prefs.edit().putInt(KeyBuilder.start("hp_local_daily_notice_USER_TIMES", "_")
                .append(KeyUtils.toKeyPart(LazAccountProvider.getInstance().getUserId())).toString(), times).apply();
    }

    /**
     * Unlike the count, this key is shared by all users; -1 means no timestamp has been stored.
     */
    public final long getDailyTimestamp() {
        if (prefs == null) {
            prefs = LazGlobal.application.getSharedPreferences("hp_local_notice_sp", Context.MODE_PRIVATE);
        }
        return prefs.getLong("hp_local_daily_notice_timestamp", -1L);
    }

    public final void setDailyTimestamp(long timestamp) {
        if (prefs == null) {
            prefs = LazGlobal.application.getSharedPreferences("hp_local_notice_sp", Context.MODE_PRIVATE);
        }
        prefs.edit().putLong("hp_local_daily_notice_timestamp", timestamp).apply();
    }
}
