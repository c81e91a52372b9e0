/*
 * Gathers everything needed for one share: title, subject, optional web link and image, a media
 * list, an extra map, status, target user and an action. getMediaType derives the share kind from
 * the web and image fields on first call and caches it. setUrl and setWebThumbsUrl create the web
 * payload on demand, so callers need not build a MediaWeb first. toString flattens all of this for
 * logging.
 */
package com.zalnotra.android.share.api.vo;

import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.media.MediaWeb;
import com.zalnotra.android.share.platform.fbpage.IFBPagePanel;
import com.zalnotra.android.share.utils.ShareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareInfo {
    /**
     * 分享供给的唯一ID
     */
    private String shareId;

    public IFBPagePanel fbPagePanel;
    /**
     * 分享操作描述
     */
    public String mOperationText;

    private SharePreviewData sharePreviewData;

    /**
     * 分享的标题
     */
    public String mTitle;
    /**
     * 主题
     */
    public String mSubject;
    /**
     * 分享Web类型的内容
     */
    public MediaWeb web;
    /**
     * 分享图片类型的内容
     */
    public MediaImage image;

    /**
     * 分享的类型
     */
    public AbsMedia.SHARE_MEDIA_TYPE mediaType;

    /**
     * 分享的媒体列表
     */
    private List<AbsMedia> mediaList = new ArrayList<>();
    /**
     * 分享的自定义内容
     */
    private Map<String, Object> extra = new HashMap<>();

    /**
     * 分享状态
     */
    public StatusEnum status;

    /**
     * 目标用户
     */
    public long targetUserId;

    public Action action;

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    /**
     * A null extra map prints as "null"; the media list prints through List.toString, which calls
     * each media's own toString.
     */
    @Override
    public String toString() {
        return super.toString() + " title[" + mTitle + "],  subject[" + mSubject + "],  web[" + web + "],  image["
            + image + "],  mediaType[" + mediaType + "],  mediaList[" + mediaList + "],  "
            + "extra[" + ((extra != null) ? toStringExtra() : null) + "], ";
    }

    private String toStringExtra() {
        // Each entry goes on its own line inside braces; an empty map yields "{" followed by a
        // newline and "}".
        StringBuffer stringExtra = new StringBuffer("{");
        for (Object key : extra.keySet()) {
            stringExtra.append("\nkey=" + key + ", value =" + extra.get(key));
        }
        stringExtra.append("\n}");
        return stringExtra.toString();
    }

    /**
     * Recreates the map when setExtra stored null, then overwrites any earlier value under the
     * same key.
     */
    public void addExtra(String key, Object value) {
        if (extra == null) {
            extra = new HashMap<>(0);
        }
        extra.put(key, value);
    }

    /**
     * Appends to the end of the list, so entries keep the order they were added in.
     */
    public void addMedia(AbsMedia media) {
        mediaList.add(media);
    }

    public void addMedia(AbsMedia media, int index) {
        mediaList.add(0, media);
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public MediaImage getImage() {
        return image;
    }

    public List<AbsMedia> getMediaList() {
        return mediaList;
    }

    /**
     * Computed once and cached: a web payload with a URL that ShareUtils.isEmpty does not reject
     * wins, otherwise any image, otherwise text. For example, web set with an empty URL and image
     * null gives SHARE_TYPE_TEXT. After the first call, later setUrl or image changes have no
     * effect unless setMediaType(null) clears the cache.
     */
    public AbsMedia.SHARE_MEDIA_TYPE getMediaType() {
        if (mediaType == null) {
            mediaType = ((web != null && !ShareUtils.isEmpty(web.getUrl())) ?
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB :
                ((image != null) ? AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE :
                    AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT));
        }
        return mediaType;
    }

    public String getOperationText() {
        return mOperationText;
    }

    public String getShareId() {
        return shareId;
    }

    public SharePreviewData getSharePreviewData() {
        return sharePreviewData;
    }

    public StatusEnum getStatus() {
        return status;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Returns null when no web payload exists, and the stored URL as is otherwise.
     */
    public String getUrl() {
        return (web != null) ? web.mUrl : null;
    }

    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }

    /**
     * Stores the list reference as given; a null list makes later addMedia calls throw.
     */
    public void setMediaList(List<AbsMedia> medias) {
        this.mediaList = medias;
    }

    public void setMediaType(AbsMedia.SHARE_MEDIA_TYPE mediaType) {
        this.mediaType = mediaType;
    }

    public void setOperationText(String mOperationText) {
        this.mOperationText = mOperationText;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setSharePreviewData(SharePreviewData sharePreviewData) {
        this.sharePreviewData = sharePreviewData;
    }

    public void setStatus(StatusEnum status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.mSubject = subject;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * Creates the web payload on first use; if getMediaType has not cached a kind yet, a non-empty
     * URL here makes it report SHARE_TYPE_WEB.
     */
    public void setUrl(String url) {
        if (web == null) {
            web = new MediaWeb();
        }
        web.setUrl(url);
    }

    /**
     * Creates a web payload without a URL when none exists, so this alone does not make
     * getMediaType pick SHARE_TYPE_WEB.
     */
    public void setWebThumbsUrl(String thumbsUrl) {
        if(web == null) {
            web = new MediaWeb();
        }
        // Replaces any earlier thumbnail; the new image has only its URL set, so its isValidImage
        // stays false.
        web.thumbs = new MediaImage(thumbsUrl);
    }
}
