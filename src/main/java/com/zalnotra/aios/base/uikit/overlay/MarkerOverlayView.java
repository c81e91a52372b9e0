/*
 * Shows a product image with tappable anchor dots and label pills placed on it from server data,
 * and records click, exposure and timing events for it. bindData parses the JSON into a
 * MarkerOverlayModel and starts the image load. Only when the load succeeds does
 * addOverlayAnchorViews read the image view's size and map each anchor's server coordinates onto
 * it. Stage times and the load outcome are collected in a per-view map and sent through
 * recordUxPerf. Exposure tracking is static and deduplicated by uniqueKey across all instances,
 * while clicks are recorded on every tap.
 */
package com.zalnotra.aios.base.uikit.overlay;

import android.content.Context;
import android.graphics.Point;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.aios.base.utils.AiosLog;
import com.zalnotra.aios.base.utils.AiosTracker;
import com.zalnotra.aios.base.utils.ParamsEncoder;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public final class MarkerOverlayView extends FrameLayout {
    /**
     * Holds timing marks as elapsedRealtime strings under the keys createTime, bindTime,
     * dataParsedTime, imageLoadedTime and fullyDisplayTime. recordUxPerf adds status and bizName
     * and sends the whole map, and a later bind overwrites the same keys.
     */
    private final HashMap uxPerfParams = new HashMap();

    private TUrlImageView backgroundImage;
    /**
     * Added after the image and matching its size, so anchors draw above the image and their
     * margins are in the image view's coordinates.
     */
    private FrameLayout overlayContainer;

    /**
     * Static, so a uniqueKey that has been exposed is never reported again by any instance for the
     * life of the process.
     */
    private static final HashSet exposedKeys = new HashSet();

    public MarkerOverlayView(@NonNull Context context) {
        super(context, null, 0);
        uxPerfParams.put("createTime", String.valueOf(SystemClock.elapsedRealtime()));
        backgroundImage = new TUrlImageView(getContext());
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(backgroundImage, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlayContainer = new FrameLayout(getContext());
        addView(overlayContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final void bindData(JSONObject data, final JSONObject utParams, String defaultPicResId) {
        uxPerfParams.put("bindTime", String.valueOf(SystemClock.elapsedRealtime()));
        // Parse the OverlayModel from the data
        final MarkerOverlayModel overlayModel = parseData(data);
        uxPerfParams.put("dataParsedTime", String.valueOf(SystemClock.elapsedRealtime()));
        // With no model or no image URL, nothing is loaded and no listeners are replaced; only an
        // error is tracked.
        if (overlayModel == null || TextUtils.isEmpty(overlayModel.imageUrl)) {
            HashMap params = new HashMap();
            params.put("overlayModel", String.valueOf(overlayModel));
            params.put("bizData", String.valueOf(data));
            AiosTracker.trackError(MARKER_OVERLAY_PARSE_DATA_FAILED, "BindData Error", params);
            return;
        }

        if (!TextUtils.isEmpty(defaultPicResId)) {
            try {
                // Resolves the placeholder by drawable name; getIdentifier returns 0 for an
                // unknown name, which leaves the placeholder unchanged.
                int resid = getContext().getResources().getIdentifier(
                        defaultPicResId, "drawable", getContext().getPackageName());
                if (resid != 0) {
                    backgroundImage.setPlaceHoldImageResId(resid);
                }
            } catch (Exception e) {
                AiosLog.debug("MarkerOverlayView", "bindData failed: placeholderImageName=" + defaultPicResId + ", e=" + e.getMessage());
            }
        }

        // Set the load success and failure listeners
        backgroundImage.succListener(new IPhenixListener() {
            @Override
            public boolean onHappen(PhenixEvent phenixEvent) {
                SuccPhenixEvent successEvent = (SuccPhenixEvent) phenixEvent;
                uxPerfParams.put("imageLoadedTime", String.valueOf(SystemClock.elapsedRealtime()));
                // Clears anchors from any earlier load so a reload or rebind does not stack
                // duplicates. Placement happens here rather than in bindData because it reads the
                // image view's current width and height.
                overlayContainer.removeAllViews();
                addOverlayAnchorViews(overlayModel, utParams);
                uxPerfParams.put("fullyDisplayTime", String.valueOf(SystemClock.elapsedRealtime()));
                recordUxPerf(MarkerOverlayView.this, "success", utParams);
                return false;
            }
        }).failListener(new IPhenixListener() {
            @Override
            public boolean onHappen(PhenixEvent phenixEvent) {
                FailPhenixEvent errorEvent = (FailPhenixEvent) phenixEvent;
                HashMap params = new HashMap();
                // The failure path tracks the URL and a timing event with status error but adds no
                // anchors, so a failed image shows no dots or labels.
                params.put("imageUrl", overlayModel.imageUrl);
                AiosTracker.trackError(MARKER_OVERLAY_IMAGE_FAILED, "image load failed: " + errorEvent.getHttpMessage(), params);
                uxPerfParams.put("imageLoadedTime", String.valueOf(SystemClock.elapsedRealtime()));
                recordUxPerf(MarkerOverlayView.this, "error", utParams);
                return false;
            }
        });

        // Set after both listeners so that the load's events reach them.
        backgroundImage.setImageUrl(overlayModel.imageUrl);

        backgroundImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a null clickUrl skips the tap; otherwise the click is tracked as all_pic
                // before navigating.
                if (overlayModel.clickUrl != null) {
                    recordMarkerOverlayClick(overlayModel, utParams, "all_pic", "all_pic");
                    Dragon.fromUrl(getContext(), overlayModel.clickUrl).start();
                }
            }
        });
    }

    /**
     * Places one dot and at most one label for each anchor, all inside overlayContainer; null
     * anchors and anchors whose transform failed are skipped.
     */
    private void addOverlayAnchorViews(MarkerOverlayModel overlayModel, JSONObject utParams) {
        if (overlayModel == null || overlayModel.anchorList == null || backgroundImage == null) {
            AiosLog.warn("MarkerOverlayView", "addOverlayAnchorViews failed: overlayModel=" + overlayModel
                    + ", anchorList=" + (overlayModel != null ? overlayModel.anchorList : "null")
                    + ", backgroundImageView=" + backgroundImage);
            return;
        }
        // Aspect ratios of the server image and of the view, each falling back to 1.0 when its
        // height is 0; for example, a 1000x500 image gives 2.0.
        float originServer = (overlayModel.imageHeight > 0 ? ((float) overlayModel.imageWidth / (float) overlayModel.imageHeight) : 1.0f);
        float originShow = (backgroundImage.getHeight() != 0 ? ((float) backgroundImage.getWidth() / (float) backgroundImage.getHeight()) : 1.0f);
        float designWidthDp = ScreenUtils2.getAdaptDimensionPixelSize(getContext(), 375);
        // Scales the view width against a 375-wide design width adapted to the screen. A view
        // exactly that wide gives 1.0, and dots, labels and margins all scale by this value.
        float widthScale = backgroundImage.getWidth() / designWidthDp;
        for (MarkerOverlayAnchorModel anchorModel : overlayModel.anchorList) {
            if (anchorModel == null) {
                AiosLog.warn("MarkerOverlayView", "addOverlayAnchorView failed: anchorModel is null");
                continue;
            }

            // The dot's side is 12dp scaled by widthScale; it sets the dot's size and is also used
            // to centre the dot on its point.
            int anchorSide = (int) (widthScale *  getContext().getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_12dp));
            Point anchorPoint = transformPointWithServerCoordinate(anchorModel.anchorX, anchorModel.anchorY,
                    overlayModel.imageWidth, overlayModel.imageHeight,
                    backgroundImage.getWidth(), backgroundImage.getHeight(),
                    anchorSide, anchorSide, originServer, originShow);
            // (-1, -1) is the failure result of the transform.
            if (anchorPoint.x == -1 || anchorPoint.y == -1) {
                AiosLog.warn("MarkerOverlayView", "addOverlayAnchorView failed: anchorPointX=" + anchorPoint.x + ", anchorPointY=" + anchorPoint.y);
                continue;
            }

            {
                ImageView anchorPointView = new ImageView(getContext());
                anchorPointView.setImageResource(R.drawable.laz_aios_marker_overlay_point);
                anchorPointView.setOnClickListener(new AnchorClickListener(this, anchorModel, overlayModel, utParams));
                LayoutParams layoutParams = new LayoutParams(anchorSide, anchorSide);
                layoutParams.leftMargin = anchorPoint.x;
                layoutParams.topMargin = anchorPoint.y;
                overlayContainer.addView(anchorPointView, layoutParams);
            }

            // A dot is added even when there is no label text; only the label is skipped.
            if (TextUtils.isEmpty(anchorModel.getDisplayText())) {
                AiosLog.warn("MarkerOverlayView", "addMarkerOverlayTagView failed: text is null");
            } else {
                MarkerOverlayTagView tagView = new MarkerOverlayTagView(getContext());
                // setScaleAndAddView must come first because it creates the text view that
                // measureTagWidth and bindAnchor use.
                tagView.setScaleAndAddView(widthScale);
                int tagWidth = tagView.measureTagWidth(anchorModel.getDisplayText());
                tagView.bindAnchor(anchorModel);
                tagView.setOnClickListener(new TagClickListener(this, anchorModel, overlayModel, utParams));
                LayoutParams layoutParams = new LayoutParams(tagWidth,
                        (int) (widthScale * ScreenUtils2.getAdaptDimensionPixelSize(getContext(), 25)));
                int margin = (int) (widthScale * getContext().getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_3dp));
                int tagHeight = (int) (widthScale * getContext().getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_13dp));
                // Shifts the label up from the dot's top edge by half of a scaled 13dp height.
                layoutParams.topMargin = anchorPoint.y - tagHeight / 2;
                // The label goes to the right of the dot when it fits inside the image view's
                // width, and to the left otherwise. For example, with width 300, dot x 250, side
                // 12, margin 3 and label 80, 250+12+3+80 = 345 > 300, so leftMargin = 250-3-80 =
                // 167.
                if (anchorPoint.x + anchorSide + margin + tagWidth <= backgroundImage.getWidth()) {
                    layoutParams.leftMargin = anchorPoint.x + anchorSide + margin;
                } else {
                    layoutParams.leftMargin = anchorPoint.x - margin - tagWidth;
                }
                overlayContainer.addView(tagView, layoutParams);
            }
        }
    }

    // Maps a point of the server image onto the fitted image view, offset so the anchor view is centered on it.
    private static Point transformPointWithServerCoordinate(int x, int y,
                                                            int originImageViewWidth, int originImageViewHeight,
                                                            int displayImageViewWidth, int displayImageViewHeight,
                                                            int viewWidth, int viewHeight,
                                                            float originServer, float originShow) {
        try {
            double originX;
            double originY;
            float realWidth = 0;
            float realHeight = 0;
            double pOX;
            double prOY;
            // If the server image is wider than the view (the else branch), FIT_CENTER fills the
            // width and centres the image vertically; otherwise it fills the height and centres
            // horizontally. For example, a 1000x500 image in a 300x300 view gives realWidth 300
            // and realHeight 150, so point (500,250) maps to (150, 75+75=150).
            if (originServer < originShow) {
                realWidth = displayImageViewHeight * originServer;
                realHeight = displayImageViewHeight;
                pOX = (x / (float) originImageViewWidth * realWidth) + ((displayImageViewWidth  - realWidth) * 0.5);
                prOY = y / (float) originImageViewHeight * realHeight;
            } else {
                realWidth = displayImageViewWidth;
                realHeight = displayImageViewWidth / originServer;
                pOX = x / (float) originImageViewWidth * realWidth;
                prOY = (y / (float) originImageViewHeight * realHeight) + (displayImageViewHeight - realHeight) * 0.5;
            }
            // Subtracting half the anchor size turns the centre point into the anchor view's
            // top-left margin, so a 12px anchor at (150,150) starts at (144,144); the int cast
            // truncates toward zero.
            originX = pOX - viewWidth * 0.5;
            originY = prOY - viewHeight * 0.5;
            return new Point((int) originX, (int) originY);
        } catch (Exception e) {
            HashMap params = new HashMap();
            params.put("imageWidth", String.valueOf(originImageViewWidth));
            params.put("imageHeight", String.valueOf(originImageViewHeight));
            params.put("imageViewWidth", String.valueOf(displayImageViewWidth));
            params.put("imageViewHeight", String.valueOf(displayImageViewHeight));
            params.put("imagePointX", String.valueOf(x));
            params.put("imagePointY", String.valueOf(y));
            params.put("anchorWidth", String.valueOf(viewWidth));
            params.put("anchorHeight", String.valueOf(viewHeight));
            AiosTracker.trackError("TransformPointWithServerCoordinate", "transform error: " + e.getMessage(), params);
            return new Point(-1, -1);
        }
    }

    /**
     * Sends one exposure event per uniqueKey. It copies every utParams entry as a string and adds
     * the image id, the encoded params, the anchor count, the label count and the first anchor's
     * type. Missing utParams or unparseable data sends nothing.
     */
    public static void recordMarkerOverlayExpose(JSONObject data, JSONObject utParams) {
        MarkerOverlayModel model = parseData(data);
        if (utParams == null || utParams.isEmpty() || model == null) {
            AiosLog.warn("MarkerOverlayView", "recordMarkerOverlayExpose failed: utParams=" + utParams + ", overlayModel=" + model);
            return;
        }
        String uniqueKey = utParams.getString("uniqueKey");
        // An empty or missing uniqueKey never matches here, so such exposures are sent every time.
        if (!TextUtils.isEmpty(uniqueKey) && exposedKeys.contains(uniqueKey)) {
            return;
        }

        HashMap properties = new HashMap();
        Map<String, Object> innerMap = utParams.getInnerMap();
        for (String key : innerMap.keySet()) {
            properties.put(key, String.valueOf(innerMap.get(key)));
        }
        properties.put("imageId", model.imageId);
        properties.put("params", ParamsEncoder.encode(utParams.getString("params")));

        // labelType comes from the first anchor only, and labelNum counts anchors with non-empty
        // display text; three anchors with two labels give anchorPointNum 3 and labelNum 2.
        String labelType = "";
        int anchorPointNum = 0;
        int labelNum = 0;
        if (model.anchorList != null && !model.anchorList.isEmpty()) {
            anchorPointNum = model.anchorList.size();
            for (int i = 0; i < model.anchorList.size(); i++) {
                MarkerOverlayAnchorModel anchor = model.anchorList.get(i);
                if (i == 0) {
                    labelType = anchor.anchorType;
                }
                if (!TextUtils.isEmpty(anchor.getDisplayText())) {
                    labelNum++;
                }
            }
        }
        properties.put("labelNum", String.valueOf(labelNum));
        properties.put("labelType", labelType);
        properties.put("anchorPointNum", String.valueOf(anchorPointNum));

        exposedKeys.add(uniqueKey);
        String pageName = utParams.getString("pageName");
        AiosTracker.trackExposure(pageName, pageName + "_component-outfit_exp", properties);
    }

    /**
     * Records a click with its clickType; when utParams has a params JSON string, sub_from is set
     * inside it and the result is encoded.
     */
    private static void recordMarkerOverlayClick(MarkerOverlayModel model, JSONObject utParams,
                                                 String clickType, String subFrom) {
        if (utParams == null || utParams.isEmpty() || model == null) {
            AiosLog.warn("MarkerOverlayView", "recordMarkerOverlayClick failed: utParams=" + utParams + ", overlayModel=" + model);
            return;
        }
        HashMap params = new HashMap();
        Map<String, Object> innerMap = utParams.getInnerMap();
        for (String key : innerMap.keySet()) {
            params.put(key, String.valueOf(innerMap.get(key)));
        }
        params.put("imageId", model.imageId);
        String paramsStr = utParams.getString("params");
        // If params is empty or fails to parse, the plain value copied in the loop above stays in
        // the map unencoded.
        if (!TextUtils.isEmpty(paramsStr)) {
            try {
                JSONObject paramsJsonObject = JSON.parseObject(paramsStr);
                paramsJsonObject.put("sub_from", subFrom);
                paramsStr = paramsJsonObject.toJSONString();
                params.put("params", ParamsEncoder.encode(paramsStr));
            } catch (Exception e) {
                AiosLog.debug("MarkerOverlayView", "recordMarkerOverlayClick params parse failed: " + paramsStr);
            }
        }
        params.put("clickType", clickType);
        AiosTracker.trackClick(utParams.getString("pageName"), "component-outfit_clk", params);
    }

    /**
     * Round-trips through a JSON string to bind fields onto MarkerOverlayModel. It returns null
     * for null input or on a parse error, and the parse error is tracked.
     */
    private static MarkerOverlayModel parseData(JSONObject data) {
        if (data == null) {
            AiosLog.warn("MarkerOverlayView", "parseData failed: bizData is null");
            return null;
        }
        MarkerOverlayModel overlayModel = null;
        try {
            overlayModel = JSON.parseObject(data.toJSONString(), MarkerOverlayModel.class);
        } catch (Exception e) {
            HashMap params = new HashMap();
            params.put("bizData", data.toString());
            AiosTracker.trackError(MARKER_OVERLAY_PARSE_DATA_FAILED, "parse data error: " + e.getMessage(), params);
        }
        return overlayModel;
    }

    /**
     * Uses the encoded params string as bizName, or unknown when utParams or its params are empty.
     */
    static void recordUxPerf(MarkerOverlayView overlayView, String status, JSONObject utParams) {
        String bizName = "unknown";
        if (utParams != null && !utParams.isEmpty()) {
            if (!TextUtils.isEmpty(utParams.getString("params"))) {
                bizName = ParamsEncoder.encode(utParams.getString("params"));
            }
        }
        overlayView.uxPerfParams.put("status", status);
        overlayView.uxPerfParams.put("bizName", bizName);
        AiosTracker.trackPerf("LazAIOS", "MarkerOverlayUxPerf", overlayView.uxPerfParams);
    }

    private static final String MARKER_OVERLAY_PARSE_DATA_FAILED = "MarkerOverlayParseDataFailed";
    private static final String MARKER_OVERLAY_IMAGE_FAILED = "MarkerOverlayImageFailed";

    /**
     * Static bridges that let classes in the package, such as AnchorClickListener, reach the
     * private instance methods.
     */
    static void addOverlayAnchorViews(MarkerOverlayView overlayView, MarkerOverlayModel model, JSONObject utParams) {
        overlayView.addOverlayAnchorViews(model, utParams);
    }
    static void recordMarkerOverlayClick(MarkerOverlayView overlayView, MarkerOverlayModel model, JSONObject utParams, String clickType, String subFrom) {
        overlayView.recordMarkerOverlayClick(model, utParams, clickType, subFrom);
    }
}
