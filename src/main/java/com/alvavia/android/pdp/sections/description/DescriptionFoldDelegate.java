/*
 * Splits a product description's ordered text and image extracts into a shown part and a hidden
 * part, and later reveals the hidden part. splitSections estimates each extract's height (images
 * from width and aspect ratio, text by measuring an offscreen FontTextView) and adds them up until
 * the model's folded height is reached. The item where that happens gets a mask flag. Sections up
 * to it, plus a see-more entry, are stored as exposure models on the DescriptionSectionModel and
 * the rest as fold models. unfold finds the see-more entry in the page's AriseDetailAdapter and
 * inserts the stored fold models there, so splitSections must have run on the same model first.
 */
package com.alvavia.android.pdp.sections.description;

import android.app.Activity;
import android.graphics.Typeface;
import android.taobao.windvane.util.k_2;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.sections.AriseDetailAdapter;
import com.alvavia.android.pdp.sections.image.ImageModel;
import com.alvavia.android.pdp.sections.text.TextModel;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.pdp.common.utils.DimenUtils;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.easysections.SectionAdapter;
import com.taobao.android.dinamicx.widget.utils.c_2;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.media.StringConcat;

/**
 * description折叠代理类
 */
public final class DescriptionFoldDelegate implements DescriptionFoldHandler {

    /**
     * Taken from the page context once; used as the Context for the measuring FontTextView and for
     * loading its typeface.
     */
    private Activity activity;

    /**
     * Gives unfold access to the page container's section adapter.
     */
    private IPageContext pageContext;

    /**
     * The activity is read here only once, so the page context must already hold its activity when
     * this delegate is built.
     */
    public DescriptionFoldDelegate(IPageContext pageContext) {
        this.pageContext = pageContext;
        this.activity = pageContext.getActivity();
    }

    /**
     * 拆分描述模板
     *
     * @param model 描述模块
     */
    public final void splitSections(DescriptionSectionModel model) {

        // A null model is ignored and nothing is written.
        if (model == null) return;

        List<ItemDescriptionModel> itemDescriptions = model.getExtracts();
        // With no extracts this returns before setFold, so the model keeps whatever fold flag and
        // section lists it had before.
        if (CollectionUtils2.isEmpty(itemDescriptions)) return;

        // Counts every extract, including ones whose type is neither text nor img; below it is
        // compared with modelIndex, which counts only built sections, so the two line up when
        // every extract is text or img.
        int dataSize = itemDescriptions.size();

        // Reset first; it is set to true again only when a fold point is found in the second loop.
        model.setFold(false);

        // Height budget that the running total of item heights is compared against.
        int foldedHeight = model.getFoldedHeight();

        // -1 means everything fits and nothing is folded; otherwise it is the 1-based index of the
        // last shown extract.
        int foldIndex = -1;

        if (!CollectionUtils2.isEmpty(itemDescriptions)) {
            // Content width is the screen width minus 18dp on each side, e.g. a 1080px screen at
            // density 3 gives 1080 - 2 * 54 = 972px.
            int maxWidth = ScreenUtils2.getScreenWidth(LazGlobal.application) - (DimenUtils.dpToPx(18.0F) * 2);
            int allDataSize = itemDescriptions.size();

            // itemIndex is incremented before use, so the first extract is 1, matching the 1-based
            // foldIndex.
            int itemIndex = 0;
            int totalHeight = 0;
            for (ItemDescriptionModel itemDescriptionModel : itemDescriptions) {
                itemIndex += 1;
                float viewHeight = 0;
                // For images the height follows from width divided by the width-to-height ratio,
                // with a non-positive ratio treated as 1 (square), e.g. 972 / 1.5 = 648.
                if (TextUtils.equals(itemDescriptionModel.type, "img")) {
                    float ratio = itemDescriptionModel.ratio > 0 ? itemDescriptionModel.ratio : 1.0F;
                    float imageViewHeight = maxWidth / ratio;
                    viewHeight = imageViewHeight;
                } else {
                    String fontSize = "";
                    String maxWidthParam = StringConcat.concat(maxWidth, "");
                    String maxlines = String.valueOf(Integer.MAX_VALUE);

                    String mContent = itemDescriptionModel.value;
                    String widthSpec = maxWidthParam;

                    // A throwaway view built per text extract only to measure its height; it is
                    // never added to a layout here.
                    FontTextView mTextView = new FontTextView(activity);
                    mTextView.setText(mContent);

                    final int defaultFamily = 0;
                    Typeface mTypeface = FontHelper2.loadTypeface(activity, defaultFamily, null);
                    mTextView.setTypeface(mTypeface);

                    if (TextUtils.isEmpty(fontSize)) {
                        fontSize = "";
                    }
                    float sp = 0;
                    if (fontSize.endsWith("")) {
                        sp = Float.parseFloat(fontSize.split("")[0]);
                        sp = c_2.b(activity, sp);
                    } else if (fontSize.endsWith("")) {
                        sp = Float.parseFloat(fontSize.split("")[0]);
                        sp = c_2.c(activity, sp);
                    }
                    mTextView.setTextSize(sp);


                    // 设置最大行数
                    int maxLines = TextUtils.isEmpty(maxlines) ? -1 : Integer.parseInt(maxlines);
                    // maxlines holds Integer.MAX_VALUE as a string and is parsed back, so the line
                    // count is effectively unlimited and the full text is measured.
                    mTextView.setMaxLines(maxLines);

                    // 设置最大宽度
                    float width = -1;
                    if (!TextUtils.isEmpty(widthSpec)) {
                        if (widthSpec.endsWith("")) {
                            width = Float.parseFloat(widthSpec.split("")[0]);
                            width = c_2.c(activity, width);
                        } else if (widthSpec.endsWith("")) {
                            widthSpec = widthSpec.split("")[0];
                            width = Float.parseFloat(widthSpec);
                            width = c_2.b(activity, width);
                        } else {
                            width = Float.parseFloat(widthSpec);
                            width = c_2.b(activity, width);
                        }
                    }

                    int widthMeasureSpec;
                    int heightMeasureSpec;

                    // A non-positive width measures without a width limit; otherwise the view is
                    // forced to exactly the rounded width so the text wraps at it.
                    if (width <= 0) {
                        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    } else {
                        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                                Math.round(width), View.MeasureSpec.EXACTLY
                        );
                    }
                    // Height is UNSPECIFIED so the measured height is the full content height, not
                    // clipped to any parent.
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    mTextView.measure(widthMeasureSpec, heightMeasureSpec);
                    int measuredHeight = mTextView.getMeasuredHeight();
                    mTextView.getMeasuredWidth();

                    TextUtils.isEmpty("");
                    viewHeight = c_2.j(activity, measuredHeight);
                }
                // Stored on the extract so the second loop can copy it into the section JSON;
                // extracts after the break keep their earlier viewHeight value.
                itemDescriptionModel.viewHeight = viewHeight;
                // The running total is truncated to int after every addition, so fractions are
                // dropped step by step, e.g. 100 + 50.7 gives 150.
                totalHeight = (int) (totalHeight + itemDescriptionModel.viewHeight);
                // Folds only when the total reaches the budget and at least one extract follows.
                // Example: budget 600 and heights 400, 300, 200 make the total 700 at item 2, and
                // 3 > 2, so foldIndex is 2. With only two extracts nothing folds.
                if (totalHeight >= foldedHeight && allDataSize > itemIndex) {
                    foldIndex = itemIndex;
                    // Marks the last shown item; unfold clears this mask before inserting the
                    // hidden sections.
                    itemDescriptionModel.showMask = true;
                    break;
                }
            }
        } else {
            foldIndex = 0;
        }

        // exposureModels are shown at first, foldModels are held back for unfold.
        List<SectionModel> exposureModels = new ArrayList<>();
        List<SectionModel> foldModels = new ArrayList<>();
        // Image URLs in description order; each ImageModel is given this same list instance after
        // its own URL is added.
        List<String> imageUrls = new ArrayList<>();
        SectionModel dataSectionModel;
        int imagePosition = -1;
        int modelIndex = 0;
        for (ItemDescriptionModel data : itemDescriptions) {
            // Text extracts become TextModel sections of type text_v220630, carrying the mask flag
            // and measured height from the loop above.
            if (TextUtils.equals(data.type, "text")) {
                JSONObject obj = new JSONObject();
                JSONObject jsonObject = k_2.a("textSize", "14");
                jsonObject.put("text", String.valueOf(data.value));
                jsonObject.put("textColor", "");
                jsonObject.put("padding", "");
                jsonObject.put("showMask", data.showMask);
                jsonObject.put("viewHeight", data.viewHeight);
                obj.put("data", jsonObject);
                obj.put("type", "text_v220630");
                dataSectionModel = new TextModel(obj);
            } else if (TextUtils.equals(data.type, "img")) {
                JSONObject obj = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("preview", true);
                jsonObject.put("imageUrl", data.value);
                jsonObject.put("ratio", data.ratio);
                jsonObject.put("padding", "");
                jsonObject.put("showMask", data.showMask);
                jsonObject.put("viewHeight", data.viewHeight);
                obj.put("data", jsonObject);
                obj.put("type", "image_v220630");
                dataSectionModel = new ImageModel(obj);
                imageUrls.add(data.value);
                // Starts from -1, so the first image gets position 0 in imageUrls.
                imagePosition += 1;
                ((ImageModel) dataSectionModel).setImagePosition(imagePosition);
                ((ImageModel) dataSectionModel).setImageUrls(imageUrls);
            } else {
                // Any other type builds no section, is skipped below and is not counted in
                // modelIndex.
                dataSectionModel = null;
            }
            if (dataSectionModel == null) continue;
            // 1-based count of built sections, compared with foldIndex to decide where each
            // section goes.
            modelIndex += 1;
            // Nothing folded: every section is shown and, after the last one, a see-more entry is
            // still appended with fold left false.
            if (foldIndex == -1) {
                exposureModels.add(dataSectionModel);
                if (modelIndex == dataSize) {
                    model.setFold(false);
                    JSONObject seeMoreModel = new JSONObject();
                    seeMoreModel.put("type", "seeMore_v220630");
                    SeeMoreTextModel textModel = new SeeMoreTextModel(seeMoreModel);
                    textModel.setDescriptionSectionModel(model);
                    exposureModels.add(textModel);
                }

            } else if (foldIndex >= modelIndex) {
                // Sections up to and including foldIndex are shown, and the see-more entry follows
                // straight after the fold item.
                exposureModels.add(dataSectionModel);

                if (modelIndex == foldIndex) {
                    // Marks the model as holding hidden sections for unfold.
                    model.setFold(true);
                    JSONObject seeMoreModel = new JSONObject();
                    seeMoreModel.put("type", "seeMore_v220630");
                    SeeMoreTextModel textModel = new SeeMoreTextModel(seeMoreModel);
                    textModel.setDescriptionSectionModel(model);
                    exposureModels.add(textModel);
                }
            } else {
                // Sections after the fold point, kept for unfold to insert.
                foldModels.add(dataSectionModel);
            }
        }
        // 展示的模块（折叠部分）
        model.setExposureSectionModels(exposureModels);
        // 需要折叠的部分
        model.setFoldSectionModels(foldModels);
    }

    /**
     * description图文展开
     *
     * @param model description模块
     */
    @Override
    public final void unfold(DescriptionSectionModel model) {
        // Only an AriseDetailAdapter is handled; with any other adapter nothing changes, not even
        // the fold flag.
        SectionAdapter adapter = pageContext.getPageContainer().getSectionAdapter();
        if (adapter instanceof AriseDetailAdapter) {
            AriseDetailAdapter mAdapter = (AriseDetailAdapter) adapter;
            // 寻找查看详情的位置
            List<SectionModel> data = ((AriseDetailAdapter) pageContext.getPageContainer().getSectionAdapter()).getModels();
            int position = -1;
            for (SectionModel sectionModel : data) {
                if (TextUtils.equals(sectionModel.getType(), "seeMore_v220630")) {
                    position = sectionModel.getPosition();
                    break;
                }
            }
            try {
                // If no see-more entry is found, nothing is inserted, but the fold flag is still
                // cleared below.
                if (position > -1) {
                    // The item just before see-more is the masked fold item; the index is clamped
                    // at 0, e.g. see-more at 5 clears the mask at 4.
                    int index = position - 1;
                    if (index <= 0) {
                        index = 0;
                    }
                    SectionModel textModel = mAdapter.getModel(index);
                    // Only image and text sections have their mask cleared; notifyItemChanged
                    // makes the adapter rebind that row.
                    if (textModel instanceof ImageModel) {
                        ((ImageModel) textModel).setShowMask(false);
                        mAdapter.notifyItemChanged(index);
                    } else if (textModel instanceof TextModel) {
                        ((TextModel) textModel).setShowMask(false);
                        mAdapter.notifyItemChanged(index);
                    }
                    // Hidden sections are inserted at the see-more entry's position.
                    mAdapter.insertModels(position, model.getFoldSectionModels());
                }
                model.setFold(false);
            } catch (Exception e) {
                // If anything in the try block throws, the exception is caught and its message
                // passed to a_2.e, and setFold(false) is skipped when the failure comes before it.
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("DescriptionFoldDelegate", e.getMessage());
            }
        }
    }
}
