/*
 * Holds the texts and the upload limit of the media upload widget and builds the prompt shown for
 * the number of uploads left. Both display methods clamp a negative count to 0 and return
 * uploadCompletedHint at 0. Otherwise they fill the count into a format string. Any exception
 * while formatting is reported through MrvLogger and gives an empty string.
 */
package com.alvavia.android.review.write.component.entity;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.taobao.highway.d_2;

import java.io.Serializable;

/**
 * 上传主文案组件
 */
public class UploadWidgetEntity implements Serializable {
    /** 上传图片、视频文案上半部分 */
    public String displayMessagePart1;
    /** 上传图片、视频文案下半部分 */
    public String displayMessagePart2;
    /** 上传按钮文案 */
    public String uploadButtonTitle;
    /** 添加完成后的提示文案 */
    public String uploadCompletedHint;
    /** 最大可上传数 */
    public int maximumCount;

    public UploadWidgetEntity(JSONObject jsonObject) {
        displayMessagePart1 = d_2.i("displayMessagePart1", "", jsonObject);
        displayMessagePart2 = d_2.i("displayMessagePart2", "", jsonObject);
        uploadButtonTitle = d_2.i("uploadButtonTitle", "", jsonObject);
        uploadCompletedHint = d_2.i("uploadCompletedHint", "", jsonObject);
        // maximumCount is the one int field here, read with 0 passed as the first argument to
        // d_2.e.
        maximumCount = d_2.e(0, jsonObject, "maximumCount");
    }

    public String getDisplayMessagePart1() {
        return displayMessagePart1;
    }

    public String getDisplayMessagePart2() {
        return displayMessagePart2;
    }

    public String getDisplayPart(int leftCount) {
        if (leftCount < 0) {
            leftCount = 0;
        }
        try {
            if (leftCount > 0) {
                // For example, a displayMessagePart2 of "%d more allowed" with leftCount 3 gives
                // "3 more allowed". String.format uses the default locale.
                return String.format(displayMessagePart2, leftCount);
            }
            return uploadCompletedHint;
        } catch (Throwable e) {
            MrvLogger.reportException("review", "UploadWidgetEntity.getDisplayPart", e);
            return "";
        }
    }

    public String getDisplayTitle(int leftCount) {
        if (leftCount < 0) {
            leftCount = 0;
        }
        try {
            if (leftCount > 0) {
                // The two parts are joined before formatting, so the count fills the first
                // placeholder found across both. For example, "You can add " plus "%d more" with
                // leftCount 2 gives "You can add 2 more".
                return String.format(displayMessagePart1 + displayMessagePart2, leftCount);
            }
            return uploadCompletedHint;
        } catch (Throwable e) {
            MrvLogger.reportException("review", "UploadWidgetEntity.getDisplayTitle", e);
            return "";
        }
    }
}
