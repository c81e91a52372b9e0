/*
 * Holds the text, media and tag state of the review comment section. The constructor seeds that
 * state from the section's JSON fields, and the add, remove and set methods change it as the user
 * edits. Images and videos share one overall media cap, so remainingCount limits each kind by both
 * its own widget maximum and the total across both lists; the canAdd checks and the upload hints
 * all go through it. isValid runs the inherited validation rules against the rating and the text.
 * updateInputValue flattens the state into inputValue, splits images into uploaded and still-local
 * ones, and hands the upload task to ImageUploadCache.
 */
package com.alvavia.android.review.write.component.biz.section;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.review.tracker.ReviewTracker;
import com.alvavia.android.review.utils.ReviewUtils;
import com.alvavia.android.review.write.component.biz.SectionComponent;
import com.alvavia.android.review.write.component.entity.MediaEntity;
import com.alvavia.android.review.write.component.entity.ReviewRuleEntity;
import com.alvavia.android.review.write.component.entity.ReviewTagEntity;
import com.alvavia.android.review.write.component.entity.UploadWidgetEntity;
import com.alvavia.android.review.write.upload.ImageTask;
import com.alvavia.android.review.write.upload.ImageUploadCache;
import com.alvavia.android.review.write.upload.UploadDataSource;
import com.taobao.highway.d_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentComponent extends SectionComponent {
    private int mainRating;
    /**
     * Raw lists whose elements are MediaEntity objects. The getters return these lists themselves,
     * so callers read and edit this state directly.
     */
    private final ArrayList imageList;
    private final ArrayList videoList;
    private final ArrayList<String> shortDescList;
    private UploadWidgetEntity imageUploadWidget;
    private UploadWidgetEntity videoUploadWidget;
    /**
     * Stays null when the fields carry no contentTags array, and getContentTags then returns null.
     */
    private ArrayList contentTags;

    private String placeHolder;
    private String reviewContent;
    private String inputRemainingHint;
    /**
     * Character limit used only to compute the remaining count in getInputHint; the text itself is
     * not cut here.
     */
    private int inputMaxCount;
    private final boolean showImageUploader;
    private final boolean showVideoUploader;
    /**
     * Cap on images plus videos together. remainingCount checks it on top of each upload widget's
     * own maximumCount.
     */
    private int mediaMaxNumCount;
    private UploadDataSource.VideoUploadCallback videoUploadCallback;

    public void setVideoUploadCallback(UploadDataSource.VideoUploadCallback videoUploadCallback) {
        this.videoUploadCallback = videoUploadCallback;
    }

    public void setReviewContent(String string)
    {
        this.reviewContent = string;
    }
    public void setMainRating(int mainRating_)
    {
        this.mainRating = mainRating_;
    }
    /**
     * The callback fires only after the video is already in videoList, so a listener sees the
     * updated counts.
     */
    public final void addVideo(@NonNull MediaEntity mediaEntity) {
        videoList.add(mediaEntity);
        if (null != videoUploadCallback) {
            videoUploadCallback.onVideoSelected();
        }
    }
    /**
     * Each URL is inserted at index 0, so a batch lands at the front in reverse order: adding [a,
     * b] to [x] gives [b, a, x]. No cap is checked here; canAddImage and getRemainImageCount are
     * what respect the limits.
     */
    public final void addImages(@NonNull List<String> urls) {
        for (int i = 0; i < urls.size(); i++) {
            imageList.add(0, new MediaEntity(urls.get(i)));
        }
    }

    /**
     * True only when the image uploader is shown, its widget exists and at least one slot is left
     * under both caps.
     */
    public final boolean canAddImage() {
        return hasImageUploader() && remainingCount(imageUploadWidget, imageList) > 0;
    }

    public final boolean canAddVideo() {
        return hasVideoUploader() && remainingCount(videoUploadWidget, videoList) > 0;
    }
    public List<ReviewTagEntity> getContentTags() {
        return contentTags;
    }

    public List<MediaEntity> getImageList() {
        return imageList;
    }
    /**
     * Builds a new list on each call, with all videos ahead of all images; changing it leaves the
     * section unchanged.
     */
    public List<MediaEntity> getMediaList() {
        List<MediaEntity> medias = new ArrayList<>();
        if (!videoList.isEmpty()) {
            medias.addAll(videoList);
        }
        if (!imageList.isEmpty()) {
            medias.addAll(imageList);
        }
        return medias;
    }

    public int getMediaSize() {
        return imageList.size() + videoList.size();
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public int getRemainImageCount() {
        return remainingCount(imageUploadWidget, imageList);
    }

    public String getReviewContent() {
        return reviewContent;
    }

    public ArrayList<String> getShortDescList() {
        return shortDescList;
    }

    /**
     * Widget title filled in with the current slot count. A missing widget gives an empty string
     * instead.
     */
    public String getUploadImageHint() {
        int remainImageCount;
        if (null == imageUploadWidget ) {
            return "";
        }
        remainImageCount = remainingCount(imageUploadWidget, imageList);
        return imageUploadWidget.getDisplayTitle(remainImageCount);
    }

    public String getUploadImagePart() {
        return imageUploadWidget.getDisplayMessagePart1();
    }

    public String getUploadImagePart2() {
        int remainImageCount;
        if (null == imageUploadWidget ) {
            return "";
        }
        remainImageCount = remainingCount(imageUploadWidget, imageList);
        return imageUploadWidget.getDisplayPart(remainImageCount);
    }

    public String getUploadImageTitle() {
        return imageUploadWidget.uploadButtonTitle;
    }

    public String getUploadVideoHint() {
        int remainVideoCount;
        if (null == videoUploadWidget) {
            return "";
        }
        remainVideoCount = remainingCount(videoUploadWidget, videoList);
        return videoUploadWidget.getDisplayTitle(remainVideoCount);
    }

    public String getUploadVideoPart() {
        return videoUploadWidget.getDisplayMessagePart1();
    }

    public String getUploadVideoPart2() {
        int remainVideoCount;
        if (null == videoUploadWidget ) {
            return "";
        }
        remainVideoCount = remainingCount(videoUploadWidget, videoList);
        return videoUploadWidget.getDisplayPart(remainVideoCount);
    }

    public String getUploadVideoTitle() {
        return videoUploadWidget.uploadButtonTitle;
    }

    /**
     * Null or empty text both come back as "", so callers need no null check.
     */
    public String getValidReviewContent() {
      return TextUtils.isEmpty(reviewContent) ? "":reviewContent;
    }

    public List<MediaEntity> getVideoList() {
        return videoList;
    }

    public final boolean hasImageUploader() {
        return showImageUploader && (null != imageUploadWidget);
    }

    public final boolean hasVideoUploader() {
        return showVideoUploader && (null != videoUploadWidget);
    }

    /**
     * Rules run in order, and the first one that fails stops the loop and leaves its message in
     * errorMsg. Passing every rule, or having no rules, clears errorMsg so an earlier failure does
     * not linger.
     */
    public final boolean isValid() {
        if (validations != null && !validations.isEmpty()) {
           for (int i = 0; i < validations.size(); i++) {
              ReviewRuleEntity rule = (ReviewRuleEntity) validations.get(i);

                // Null text is passed to the rule as "", so a rule always receives a string.
                if (!rule.validate(mainRating, TextUtils.isEmpty(reviewContent) ? "":reviewContent)) {
                    errorMsg = rule.getErrorMessage();
                    return false;
                }
           }
           errorMsg = "";
           return true;
        }
        errorMsg = "";
        return true;
    }

    /**
     * ArrayList.remove(Object) drops only the first element equal to the given entity; an entity
     * that is not in the list leaves it unchanged.
     */
    public final void removeImage(@NonNull MediaEntity mediaEntity) {
        if (!imageList.isEmpty()) {
            imageList.remove(mediaEntity);
        }
    }

    public final void removeVideo(@NonNull MediaEntity mediaEntity) {
        if (!videoList.isEmpty()) {
            videoList.remove(mediaEntity);
        }
    }

    /**
     * Slots left for one media kind: the smaller of the overall room (mediaMaxNumCount minus
     * images and videos) and the kind's own room (its widget maximumCount minus its list size),
     * floored at 0. For example, a cap of 6 with 2 images, 1 video and an image widget maximum of
     * 4 gives an overall room of 3 and an image room of 2, so 2 is returned.
     */
    private int remainingCount(UploadWidgetEntity uploadWidgetEntity, ArrayList list ) {
        int remainMediaCount;
        if (null == uploadWidgetEntity || null == list) {
            return 0;
        }
        remainMediaCount = mediaMaxNumCount - getMediaSize();
        int remainCount = uploadWidgetEntity.maximumCount - list.size();
        if (remainMediaCount <=0 || remainCount <=0) {
            return 0;
        } else {
            return Math.min(remainMediaCount, remainCount);
        }
    }
    /**
     * The remaining character count is clamped at 0 and passed to the inputRemainingHint pattern
     * as a string. With a limit of 1000 and 120 typed characters, the argument is "880". Any
     * failure, such as a pattern that String.format rejects, returns null rather than throwing.
     */
    public String getInputHint() {
        try {
            String content = reviewContent;
            if (TextUtils.isEmpty(content)) {
                content = "";
            }
            int remaining = inputMaxCount - content.length();
            if (remaining <= 0) {
                remaining = 0;
            }
            return String.format(inputRemainingHint, String.valueOf(remaining));
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Rebuilds the submitted values from the current state and records which images still need
     * uploading.
     */
    @Override
    protected final void updateInputValue() {
        JSONObject imageJSONObject;
        ImageTask imageTask = new ImageTask();

        inputValue.put("reviewContent", reviewContent);
        JSONArray imageArrayJSONObject = new JSONArray();
        for(int i = 0; i < imageList.size(); i++) {
            MediaEntity mediaEntity = (MediaEntity)imageList.get(i);
            if (mediaEntity != null) {
                String coverUrl = mediaEntity.getCoverUrl();
                // An image with a cache entry gets its uploaded URL in the output when that URL is
                // usable. An empty or "EMPTY_URL" result keeps the image out of the JSON and
                // records its cover URL as a local image to upload.
                if (ImageUploadCache.getInstance().hasUploadedUrl(coverUrl)) {
                    String url = ImageUploadCache.getInstance().getUploadedUrl(coverUrl);
                    if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, "EMPTY_URL")) {
                        imageJSONObject = mediaEntity.toJSONObject(url);
                        imageArrayJSONObject.add(imageJSONObject);
                        imageTask.addRemoteImage(url);
                    } else {
                        int source = ReviewUtils.defaultValue;
                        imageTask.addLocalImage(coverUrl);
                    }
                } else {
                    // Images with no cache entry are sent with their own JSON and cover URL and
                    // are recorded as remote.
                    imageJSONObject = mediaEntity.toJSONObject();
                    imageArrayJSONObject.add(imageJSONObject);
                    imageTask.addRemoteImage(coverUrl);
                }
            }
        }
        inputValue.put("imageList", imageArrayJSONObject);
        // The count is the full list size, so images left out of imageList above are still
        // counted.
        inputValue.put("imageCount", imageList.size());

        JSONArray videoJSONArray = new JSONArray();
        for(int j = 0; j < videoList.size(); j++) {
            MediaEntity videoMediaEntity = (MediaEntity)videoList.get(j);
            if (videoMediaEntity != null) {
                JSONObject videoJSONObject = videoMediaEntity.toJSONObject();
                videoJSONArray.add(videoJSONObject);
                imageTask.setVideoId(videoMediaEntity.getVideoId());
            }
        }
        inputValue.put("videoList", videoJSONArray);
        inputValue.put("videoCount", videoList.size());

        // Texts of selected tags are joined with commas and the trailing comma is dropped. Tags A
        // (selected), B and C (selected) give "A,C"; no selection, or no tags, gives "".
        String contentTag = "";
        if (contentTags != null && !contentTags.isEmpty()) {
            StringBuilder contentBuilder = new StringBuilder();
            for(int i = 0; i < contentTags.size(); i++) {
                ReviewTagEntity reviewTagEntity = (ReviewTagEntity) contentTags.get(i);
                if (reviewTagEntity.selected) {
                    contentBuilder.append(reviewTagEntity.text);
                    contentBuilder.append(",");
                }
            }
            if (contentBuilder.length() > 0) {
                contentBuilder.deleteCharAt(contentBuilder.length() - 1);
                contentTag = contentBuilder.toString();
            }
        }
        inputValue.put("contentTags", contentTag);
        // A task with local images is stored in the cache and an exposure event is sent. Otherwise
        // the cache's tasks are cleared, so no task from an earlier call remains.
        if (imageTask.hasLocalImages()) {
            ImageUploadCache.getInstance().setTask(imageTask);
            HashMap trackParams = ReviewTracker.nativePageParams();
            ReviewTracker.sendExposureEvent("write-review", "/arise.write-review.media-resubmit-process", ReviewTracker.join("write-review", "submit", "media"), trackParams);
        } else {
            ImageUploadCache.getInstance().clearTasks();
        }
    }

    /**
     * Reads the section's settings from fields. The media arrays skip null entries, and
     * shortDescription keeps only entries that have a "text" key.
     */
    public CommentComponent(String type, JSONObject fields) {
        super(type, fields);
        imageList = new ArrayList<>();
        videoList = new ArrayList<>();
        shortDescList = new ArrayList<>();
        placeHolder = d_2.i("placeHolder", "", this.fields);
        reviewContent = d_2.i("reviewContent", "", this.fields);
        inputRemainingHint= d_2.i("inputRemainingHint", "", this.fields);
        inputMaxCount = d_2.e(1000, this.fields, "inputMaxCount");

        JSONArray  imageJSONArray = d_2.f(this.fields, "imageList");
        if (imageJSONArray != null && !imageJSONArray.isEmpty()) {
            for (int i = 0; i < imageJSONArray.size(); i++) {
                JSONObject mediaJSONObject = imageJSONArray.getJSONObject(i);
                if (mediaJSONObject != null) {
                    imageList.add(new MediaEntity(mediaJSONObject));
                }
            }
        }

        JSONArray  videoJSONArray = d_2.f(this.fields, "videoList");
        if (videoJSONArray != null && !videoJSONArray.isEmpty()) {
            for (int j = 0; j < videoJSONArray.size(); j++) {
                JSONObject mediaJSONObject = videoJSONArray.getJSONObject(j);
                if (mediaJSONObject != null) {
                    videoList.add(new MediaEntity(mediaJSONObject));
                }
            }
        }
        showImageUploader = d_2.d(this.fields, "showImageUploader");
        showVideoUploader = d_2.d(this.fields, "showVideoUploader");
        mediaMaxNumCount = d_2.e(6, this.fields, "mediaMaxNumCount");

        // Each upload widget stays null when its object is absent. hasImageUploader or
        // hasVideoUploader then returns false even if the matching show flag is set.
        JSONObject uploadWidgetObject = d_2.g(this.fields, "imageUploadWidget");
        if (uploadWidgetObject != null) {
            imageUploadWidget = new UploadWidgetEntity(uploadWidgetObject);
        }
        uploadWidgetObject = d_2.g(this.fields, "videoUploadWidget");
        if (uploadWidgetObject != null) {
            videoUploadWidget = new UploadWidgetEntity(uploadWidgetObject);
        }

        JSONArray tagListObject = d_2.f(this.fields, "contentTags");
        if (tagListObject != null && !tagListObject.isEmpty()) {
            contentTags = new ArrayList();
            for(int i = 0; i < tagListObject.size(); i++) {
                ReviewTagEntity tagEntity = new ReviewTagEntity(tagListObject.getJSONObject(i));
                contentTags.add(tagEntity);
            }
        }

        JSONArray  descJSONArray = d_2.f(this.fields, "shortDescription");
        if (descJSONArray != null && !descJSONArray.isEmpty()) {
           for(int i = 0; i < descJSONArray.size(); i++) {
              JSONObject descElementJSONObject = descJSONArray.getJSONObject(i);
              if (descElementJSONObject.containsKey("text")) {
                 shortDescList.add(descElementJSONObject.getString("text"));
              }
           }
        }
    }
}
