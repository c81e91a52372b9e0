/*
 * Turns a review-form JSON response into typed component lists, and turns their state back into
 * the submission payload. The constructor walks the layout groups, looks each listed key up in the
 * components object, and files the built component into the list for its group. buildInputs later
 * gathers each component's input under its input type, stamps bottom components with network info
 * and the request source, and hands the global input to any pending image upload task. validate
 * takes the main rating from the rating sections and passes it to comment sections before checking
 * every section, and getContentStats summarises the first comment section.
 */
package com.alvavia.android.review.write.component;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.taobao.windvane.jsbridge.api.e_2;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.review.write.component.biz.BottomComponent;
import com.alvavia.android.review.write.component.biz.ConfirmDialogComponent;
import com.alvavia.android.review.write.component.biz.HeaderComponent2;
import com.alvavia.android.review.write.component.biz.ReviewDialogComponent;
import com.alvavia.android.review.write.component.biz.SectionComponent;
import com.alvavia.android.review.write.component.biz.section.CommentComponent;
import com.alvavia.android.review.write.component.biz.section.MainRatingComponent;
import com.alvavia.android.review.write.component.biz.section.RatingComponent;
import com.alvavia.android.review.write.component.entity.MediaEntity;
import com.alvavia.android.review.write.upload.ImageTask;
import com.alvavia.android.review.write.upload.ImageUploadCache;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.common.LazGlobal;
import com.taobao.highway.d_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ReviewFormLayout {
    /**
     * One list per layout group, each holding components in the order their keys appear in that
     * group's layout array; only the constructor fills them.
     */
    private final ArrayList headerList = new ArrayList();
    private final ArrayList bottomList = new ArrayList();
    private final ArrayList sectionList = new ArrayList();
    private final ArrayList entryDialogList = new ArrayList();
    private final ArrayList exitDialogList = new ArrayList();
    /**
     * Form-wide node whose inputType and input are put first into the submission payload.
     */
    private JSONObject global;

    public ReviewFormLayout(@NonNull JSONObject data, Chameleon chameleon) {
        global = d_2.g(data, "global");
        JSONObject layout = d_2.g(data, "layout");
        JSONObject components = d_2.g(data, "components");
        new ArrayList();
        // When the response carries neither layout nor components, every list stays empty.
        if (layout != null || components != null) {
            // Groups are handled in this fixed order, so all header keys are processed before any
            // section key.
            String[] groups = {"header", "sections", "bottom", "entryDialog", "exitDialog"};
            for (int i = 0; i < 5; i++) {
                String group = groups[i];
                JSONArray keys = d_2.f(layout, group);
                if (keys != null) {
                    // Keys that are not strings, or that name no entry in components, are skipped
                    // without error.
                    for (Object key : keys) {
                        if (key instanceof String) {
                            JSONObject componentData = d_2.g(components, (String) key);
                            if (componentData != null) {
                                BaseComponent component;
                                List target;
                                if (TextUtils.equals(group, "header")) {
                                    component = new HeaderComponent2(group, componentData);
                                    target = headerList;
                                } else if (TextUtils.equals(group, "bottom")) {
                                    component = new BottomComponent(group, componentData);
                                    target = bottomList;
                                } else if (TextUtils.equals(group, "sections")) {
                                    // Sections of type content_v1 become CommentComponent; every
                                    // other section type, itemInfo_v1 included, becomes
                                    // RatingComponent.
                                    String sectionType = d_2.i("type", "", componentData);
                                    component = TextUtils.equals(sectionType, "content_v1")
                                            ? new CommentComponent(group, componentData)
                                            : TextUtils.equals(sectionType, "itemInfo_v1")
                                            ? new RatingComponent(componentData, chameleon, group)
                                            : new RatingComponent(componentData, chameleon, group);
                                    target = sectionList;
                                } else if (TextUtils.equals(group, "entryDialog")) {
                                    component = new ReviewDialogComponent(group, componentData);
                                    target = entryDialogList;
                                } else {
                                    if (!TextUtils.equals(group, "exitDialog")) {
                                        continue;
                                    }
                                    component = new ConfirmDialogComponent(group, componentData);
                                    target = exitDialogList;
                                }
                                target.add(component);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the payload as a map from input type to input object: the global input first, then
     * each section, then each bottom component. Later puts replace earlier ones, so a component
     * that shares an input type with the global node or with an earlier component overwrites it.
     */
    public final JSONObject buildInputs(JSONObject params) {
        JSONObject inputs = new JSONObject();
        String globalInputType = d_2.i("inputType", "", global);
        JSONObject globalInput = d_2.g(global, "input");
        // The global input is included only when both an input type and an input object are
        // present.
        if (!TextUtils.isEmpty(globalInputType) && globalInput != null) {
            inputs.put(globalInputType, globalInput);
        }

        for (int i = 0; i < sectionList.size(); i++) {
            BaseComponent section = (SectionComponent) sectionList.get(i);
            String name = section.getInputType();
            if (!TextUtils.isEmpty(name)) {
                // getInputValue runs the section's updateInputValue hook first, so the value
                // reflects the section's latest state.
                inputs.put(name, section.getInputValue());
            }
        }

        for (int i = 0; i < bottomList.size(); i++) {
            BaseComponent component = (BottomComponent) bottomList.get(i);
            String name = component.getInputType();
            if (!TextUtils.isEmpty(name)) {
                // This is the component's own stored object, so submitInfo and source are written
                // into the component itself and overwritten on each call.
                JSONObject inputValue = component.getInputValue();

                JSONObject sysInfo = e_2.b("terminal", "native", "os", "android");
                // Describe the current network connection
                Context context = LazGlobal.application;
                HashMap<String, String> netMap = new HashMap<>(2);
                NetworkInfo activeNetworkInfo;
                String message;
                // Any failure while querying the connectivity service keeps the exception message
                // and leaves no active network, so the type becomes NONE below.
                try {
                    activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                            .getActiveNetworkInfo();
                    message = "";
                } catch (Throwable t) {
                    message = t.getMessage();
                    activeNetworkInfo = null;
                }
                String netType;
                // No active network, whether none exists or the query failed, is reported as type
                // NONE.
                if (activeNetworkInfo == null) {
                    netMap.put("message", message);
                    netType = "NONE";
                    netMap.put("type", netType);
                } else if (activeNetworkInfo.getType() != 1) {
                    // Not Wi-Fi: map the mobile subtype to its generation
                    int subtype = activeNetworkInfo.getSubtype();
                    // Type 1 is Wi-Fi and is handled in the last branch; for mobile, the subtype
                    // picks both a name and a generation, defaulting to 2G. For example, subtype
                    // 13 gives LTE and 4G, while an unlisted subtype such as 0 keeps the empty
                    // message and reports UNKNOWN.
                    String generation = "2G";
                    switch (subtype) {
                        case 1:
                            message = "GPRS";
                            break;
                        case 2:
                            message = "EDGE";
                            break;
                        case 3:
                            message = "UMTS";
                            generation = "3G";
                            break;
                        case 4:
                            message = "CDMA";
                            break;
                        case 5:
                            message = "EVDO_0";
                            generation = "3G";
                            break;
                        case 6:
                            message = "EVDO_A";
                            generation = "3G";
                            break;
                        case 7:
                            message = "1xRTT";
                            break;
                        case 8:
                            message = "HSDPA";
                            generation = "3G";
                            break;
                        case 9:
                            message = "HSUPA";
                            generation = "3G";
                            break;
                        case 10:
                            message = "HSPA";
                            generation = "3G";
                            break;
                        case 11:
                            message = "IDEN";
                            break;
                        case 12:
                            message = "EVDO_B";
                            generation = "3G";
                            break;
                        case 13:
                            message = "LTE";
                            generation = "4G";
                            break;
                        case 14:
                            message = "EHRPD";
                            generation = "3G";
                            break;
                        case 15:
                            message = "HSPAP";
                            generation = "3G";
                            break;
                        default:
                            generation = "UNKNOWN";
                            break;
                    }
                    netMap.put("message", message);
                    netMap.put("type", generation);
                } else {
                    netMap.put("message", message);
                    netType = "WIFI";
                    netMap.put("type", netType);
                }

                // Only the type reaches the payload; the message entry stays in the local map.
                sysInfo.put("network", netMap.get("type"));

                inputValue.put("submitInfo", sysInfo);
                // source is taken from params on every call, so it follows the current request
                // rather than the form data.
                inputValue.put("source", d_2.i("source", "others", params));

                inputs.put(name, inputValue);
            }
        }
        // A pending upload task receives the global input object, which is null when the global
        // node has no input.
        if (ImageUploadCache.getInstance().hasTasks()) {
            ImageTask task = ImageUploadCache.getInstance().getCurrentTask();
            if (task != null) {
                task.readOrderInfo(globalInput);
            }
        }
        return inputs;
    }

    /**
     * Returns true only when every section passes; checking continues after a failure, so every
     * section's isValid runs on each call.
     */
    public final boolean validate() {
        int i = 0;
        int mainRating;
        // Takes the main rating from the first section that is a MainRatingComponent or a
        // RatingComponent of type rating_v1, and uses 0 when none matches. For example, with a
        // comment section followed by a rating_v1 section, the loop skips the comment and reads
        // the rating from the second.
        while (true) {
            if (i >= sectionList.size()) {
                mainRating = 0;
                break;
            }
            BaseComponent component = (SectionComponent) sectionList.get(i);
            if (component instanceof MainRatingComponent) {
                mainRating = ((MainRatingComponent) component).getMainRating();
                break;
            }
            if (component instanceof RatingComponent
                    && TextUtils.equals(component.type, "rating_v1")) {
                mainRating = d_2.e(0, component.getInputValue(), "mainRating");
                break;
            }
            i++;
        }
        boolean valid = true;
        for (int j = 0; j < sectionList.size(); j++) {
            SectionComponent section = (SectionComponent) sectionList.get(j);
            // Comment sections get the main rating before their own isValid call, so the rating is
            // already in place when they are checked.
            if (section instanceof CommentComponent) {
                ((CommentComponent) section).setMainRating(mainRating);
            }
            if (!section.isValid()) {
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Only the first bottom component is exposed; null when the layout listed none.
     */
    public final BottomComponent getBottomComponent() {
        if (!bottomList.isEmpty()) {
            return (BottomComponent) bottomList.get(0);
        }
        return null;
    }

    /**
     * Returns the live list rather than a copy, as the other list getters do, so changes made by
     * callers affect this layout.
     */
    public final ArrayList getEntryDialogList() {
        return entryDialogList;
    }

    /**
     * Only the first exit dialog is exposed; null when the layout listed none.
     */
    public final ConfirmDialogComponent getExitDialog() {
        if (!exitDialogList.isEmpty()) {
            return (ConfirmDialogComponent) exitDialogList.get(0);
        }
        return null;
    }

    public final ArrayList getHeaderList() {
        return headerList;
    }

    /**
     * Describes only the first comment section, with string values: review text length, image
     * count and video count, each 0 when missing or empty; returns null when there is no comment
     * section. For example, review text Great with two images and no video list gives
     * reviewContent 5, imageCount 2 and videoCount 0.
     */
    public final HashMap getContentStats() {
        ArrayList sections = this.sectionList;
        if (sections != null && !sections.isEmpty()) {
            int zero = 0;
            for (int i = 0; i < this.sectionList.size(); i++) {
                SectionComponent section = (SectionComponent) this.sectionList.get(i);
                if (section instanceof CommentComponent) {
                    HashMap map = new HashMap<>();
                    CommentComponent comment = (CommentComponent) section;
                    String validReviewContent = comment.getValidReviewContent();
                    List<MediaEntity> imageList = comment.getImageList();
                    List<MediaEntity> videoList = comment.getVideoList();
                    map.put("reviewContent",
                            TextUtils.isEmpty(validReviewContent) ? String.valueOf(0)
                            : String.valueOf(validReviewContent.length()));
                    map.put("imageCount", imageList == null ? String.valueOf(0) : String.valueOf(imageList.size()));
                    map.put("videoCount", String.valueOf(videoList != null ? videoList.size() : zero));
                    return map;
                }
            }
        }
        return null;
    }

    public final ArrayList getSectionList() {
        return sectionList;
    }
}
