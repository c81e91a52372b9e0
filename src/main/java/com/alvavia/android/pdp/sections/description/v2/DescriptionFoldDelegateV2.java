/*
 * Same fold flow as the first delegate, but over typed v2 items. splitSections first turns
 * TextGroupItemModel and ImageItemModel entries into TextGroupModel and ImageModel sections,
 * dropping empty or invalid ones and filling in default margins. It then estimates each section's
 * height including its margins and folds once the running total reaches half the folded height.
 * Exposure models (with a see-more entry) and fold models are stored on the
 * DescriptionSectionModel. unfold finds the see-more entry in the AriseDetailAdapter, clears the
 * mask on the item before it and inserts the fold models, posting the insertion when the
 * RecyclerView is mid-layout.
 */
package com.alvavia.android.pdp.sections.description.v2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.StringUtils2;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.sections.AriseDetailAdapter;
import com.alvavia.android.pdp.sections.description.DescriptionFoldHandler;
import com.alvavia.android.pdp.sections.description.DescriptionSectionModel;
import com.alvavia.android.pdp.sections.description.SeeMoreTextModel;
import com.alvavia.android.pdp.sections.image.ImageModel;
import com.alvavia.android.pdp.sections.text.TextModel;
import com.alvavia.android.pdp.sections.textgroup.TextGroupModel;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.pdp.common.utils.DimenUtils;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.easysections.SectionAdapter;
import com.taobao.android.dinamicx.widget.utils.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * description折叠代理类
 */
public final class DescriptionFoldDelegateV2 implements DescriptionFoldHandler {

    /**
     * Context for the measuring FontTextView, read once from the page context.
     */
    private Activity activity;

    /**
     * Supplies the section adapter and RecyclerView used by unfold.
     */
    private IPageContext pageContext;

    public DescriptionFoldDelegateV2(IPageContext pageContext) {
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
        if (model == null) {
            return;
        }

        List<BaseItemModel> itemDescriptions = model.getExtractsV2();
        // Empty input returns before setFold, leaving the model's previous fold state and lists as
        // they were.
        if (CollectionUtils2.isEmpty(itemDescriptions)) return;

        // Reset first; set to true only if a fold point is found.
        model.setFold(false);

        // Holds only the valid built sections, so the height pass, foldIndex and the last-item
        // check all count over this same filtered list.
        List<SectionModel> datas = new ArrayList<>();
        List<SectionModel> exposureModels = new ArrayList<>();
        List<SectionModel> foldModels = new ArrayList<>();
        // URLs of kept images in order; each ImageModel receives this same list instance after its
        // own URL is added.
        List<String> imageUrls = new ArrayList<>();
        int imagePosition = -1;
        for (BaseItemModel data : itemDescriptions) {
            SectionModel dataSectionModel = null;
            // Items that are neither text groups nor images leave dataSectionModel null and are
            // not added.
            if (data instanceof TextGroupItemModel) {
                TextGroupItemModel textGroupItemModel = (TextGroupItemModel) data;
                List<TextGroupItemModel.TextSegment> segments = textGroupItemModel.dataList;
                // A group is dropped when it has no segment list, an empty list, or a single blank
                // segment. For example, one segment of spaces is dropped, but two blank segments
                // are kept.
                boolean filterError = (segments == null || segments.size() == 0 || (textGroupItemModel.dataList.size() == 1 && StringUtils2.isBlank(textGroupItemModel.dataList.get(0).getContent())));
                if (filterError) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("DescriptionFoldDelegateV2", "filter error data");
                    continue;
                } else {
                    boolean useDefaultStyles = data.useDefaultStyles;
                    JSONObject obj = new JSONObject();
                    JSONObject jsonObject = new JSONObject();
                    // The mask is off and the height is "0" at first; the measuring pass
                    // overwrites both for items up to the fold point.
                    jsonObject.put("showMask", false);
                    jsonObject.put("viewHeight", "0");
                    obj.put("data", jsonObject);
                    obj.put("type", "textgroup_v20240601");
                    // Missing styles default to an OuterStyleModel built from 6, 6, 18, 18. When
                    // useDefaultStyles is set, the margins are forced to 6 top and bottom and 18
                    // left and right, even over supplied styles.
                    if (textGroupItemModel.styles == null) {
                        textGroupItemModel.styles = new OuterStyleModel("6", "6", "18", "18");
                    }
                    if (textGroupItemModel.useDefaultStyles) {
                        textGroupItemModel.styles.setMarginTop("6");
                        textGroupItemModel.styles.setMarginBottom("6");
                        textGroupItemModel.styles.setMarginLeft("18");
                        textGroupItemModel.styles.setMarginRight("18");
                    }
                    // The section carries the styles and segments directly, not in the JSON data.
                    dataSectionModel = new TextGroupModel(obj, textGroupItemModel.styles, textGroupItemModel.dataList);
                }
            } else if (data instanceof ImageItemModel) {
                // An image is kept only with a non-blank url and a positive ratio; otherwise it is
                // skipped.
                if (StringUtils2.isNotBlank(((ImageItemModel) data).url) && ((ImageItemModel) data).ratio > 0) {
                    JSONObject obj = new JSONObject();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("preview", true);
                    jsonObject.put("imageUrl", ((ImageItemModel) data).url);
                    jsonObject.put("ratio", ((ImageItemModel) data).ratio);
                    // Missing styles, or useDefaultStyles, replace the image's margins with the
                    // default 6, 6, 18, 18 model.
                    if (((ImageItemModel) data).styles == null || ((ImageItemModel) data).useDefaultStyles) {
                        ((ImageItemModel) data).styles = new OuterStyleModel("6", "6", "18", "18");
                    }
                    OuterStyleModel styles = ((ImageItemModel) data).styles;
                    // Padding is written as the four margins joined by commas in top, left,
                    // bottom, right order.
                    jsonObject.put("padding", com.ali.ha.fulltrace.a_2.a("").append(styles.getMarginTop()).append(",").append(styles.getMarginLeft()).append(",").append(styles.getMarginBottom()).append(",").append(styles.getMarginRight()).append("}").toString());
                    jsonObject.put("showMask", false);
                    jsonObject.put("viewHeight", "0");
                    obj.put("data", jsonObject);
                    obj.put("type", "image_v220630");
                    dataSectionModel = new ImageModel(obj);
                    imageUrls.add(((ImageItemModel) data).url);
                    // Starts from -1, so the first kept image is position 0 in imageUrls.
                    imagePosition += 1;
                    ((ImageModel) dataSectionModel).setImagePosition(imagePosition);
                    ((ImageModel) dataSectionModel).setImageUrls(imageUrls);
                } else {
                    continue;
                }
            }
            if (dataSectionModel != null) {
                datas.add(dataSectionModel);
            }
        }

        // Height budget; only half of it is used as the fold threshold below.
        int foldedHeight = model.getFoldedHeight();

        int foldIndex = -1;

        if (!CollectionUtils2.isEmpty(datas)) {
            // Full screen width; each section subtracts its own horizontal margins from it.
            int maxWidth = ScreenUtils2.getScreenWidth(LazGlobal.application);

            int itemIndex = 0;
            int totalHeight = 0;
            for (SectionModel item : datas) {
                itemIndex += 1;
                float viewHeight = 0;
                // Image height is the width after removing left and right padding (treated as dp)
                // divided by the ratio, plus the vertical padding. Example: on a 1080px screen at
                // density 3, 36dp of side padding is 108px, leaving 972px. At ratio 1.5 that is
                // 648px, and 12dp of vertical padding adds 36px, giving 684px.
                if (item instanceof ImageModel) {
                    ImageModel content = (ImageModel) item;
                    float leftPadding = content.getLeftPadding();
                    float rightPadding = content.getRightPadding();
                    int width = maxWidth - DimenUtils.dpToPx(leftPadding + rightPadding);
                    // A non-positive ratio falls back to 1 so the division stays defined.
                    float ratio = content.getRatio() > 0 ? content.getRatio() : 1.0F;
                    int imageViewHeight = Math.round(width / ratio);
                    float topPadding = content.getTopPadding();
                    float bottomPadding = content.getBottomPadding();
                    int pHeight = DimenUtils.dpToPx(topPadding + bottomPadding);
                    int imageHeight = imageViewHeight + pHeight;
                    viewHeight = c_2.j(activity, imageHeight);
                } else if (item instanceof TextGroupModel) {
                    TextGroupModel textGroupModel = (TextGroupModel) item;
                    float left = textGroupModel.getMarginLeft();
                    float right = textGroupModel.getMarginRight();
                    int width = maxWidth - DimenUtils.dpToPx(left + right);
                    int maxlines = Integer.MAX_VALUE;

                    FontTextView mTextView = new FontTextView(activity);
                    int maxLines = maxlines;
                    mTextView.setMaxLines(maxLines);

                    // Binds the group's segments and styles onto the view, so the measurement
                    // reflects the actual content.
                    TextGroupBinder.bindTextGroup(mTextView, textGroupModel);

                    float params = width;
                    int widthMeasureSpec;
                    int heightMeasureSpec;

                    // A non-positive width (margins wider than the screen) measures without a
                    // width limit; otherwise the view gets exactly that width.
                    if (params <= 0) {
                        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    } else {
                        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                                Math.round(params), View.MeasureSpec.EXACTLY
                        );
                    }
                    // Height is UNSPECIFIED so the full wrapped text height is reported.
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    mTextView.measure(widthMeasureSpec, heightMeasureSpec);
                    int measuredHeight = mTextView.getMeasuredHeight();
                    mTextView.getMeasuredWidth();

                    float topPadding = textGroupModel.getMarginTop();
                    float bottomPadding = textGroupModel.getMarginBottom();
                    measuredHeight = measuredHeight + DimenUtils.dpToPx(topPadding + bottomPadding);

                    viewHeight = c_2.j(activity, measuredHeight);
                }
                // Written into the section's data map so the height travels with the section;
                // sections after the break keep "0".
                item.getData().put("viewHeight", viewHeight);
                totalHeight = (int) (totalHeight + viewHeight);
                // The threshold is half the budget, using integer division (601 / 2 = 300), and
                // folding needs at least one more section after this one. Example: budget 800 and
                // heights 250, 200, 300 give a total of 450 >= 400 at section 2, so foldIndex is
                // 2.
                if (totalHeight >= foldedHeight / 2 && datas.size() > itemIndex) {
                    foldIndex = itemIndex;
                    item.getData().put("showMask", true);
                    break;
                }
            }
        } else {
            foldIndex = 0;
        }

        // 1-based over datas, matching itemIndex, so foldIndex refers to the same section here.
        int modelIndex = 0;
        for (SectionModel data : datas) {
            modelIndex += 1;
            // Nothing folded: all sections are shown and a see-more entry is appended after the
            // last one, with fold left false.
            if (foldIndex == -1) {
                exposureModels.add(data);

                if (modelIndex == datas.size()) {
                    model.setFold(false);
                    JSONObject seeMoreModel = new JSONObject();
                    seeMoreModel.put("type", "seeMore_v220630");
                    SeeMoreTextModel textModel = new SeeMoreTextModel(seeMoreModel);
                    textModel.setDescriptionSectionModel(model);
                    exposureModels.add(textModel);
                }
            } else if (foldIndex < modelIndex) {
                // Sections after the fold point are held back for unfold.
                foldModels.add(data);
            } else {
                exposureModels.add(data);

                // The see-more entry is placed directly after the masked fold section.
                if (modelIndex == foldIndex) {
                    model.setFold(true);
                    JSONObject seeMoreModel = new JSONObject();
                    seeMoreModel.put("type", "seeMore_v220630");
                    SeeMoreTextModel textModel = new SeeMoreTextModel(seeMoreModel);
                    textModel.setDescriptionSectionModel(model);
                    exposureModels.add(textModel);
                }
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
        // Only an AriseDetailAdapter is handled; with any other adapter the fold flag is left
        // unchanged.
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
            // With no see-more entry nothing is inserted, yet the fold flag is still cleared
            // below.
            if (position > -1) {
                // The item before see-more is the masked one; the index is clamped at 0, e.g.
                // see-more at 5 clears the mask at 4.
                int index = position - 1;
                if (index <= 0) {
                    index = 0;
                }
                SectionModel textModel = mAdapter.getModel(index);
                if (textModel instanceof ImageModel) {
                    ((ImageModel) textModel).setShowMask(false);
                    // The mask change is notified at once, even when the insertion below is
                    // deferred.
                    mAdapter.notifyItemChanged(index);
                } else if (textModel instanceof TextModel) {
                    ((TextModel) textModel).setShowMask(false);
                    mAdapter.notifyItemChanged(index);
                }
                // The lambda needs an effectively final copy, because position is reassigned in
                // the search loop.
                int finalPosition = position;
                View view = pageContext.getRecyclerView();
                // RecyclerView rejects adapter change notifications while it is computing layout,
                // so in that case the insertion is posted to run on a later main-thread turn.
                if (view != null && pageContext.getRecyclerView().isComputingLayout()) {
                    // defer the insertion until the RecyclerView has finished its layout pass
                    view.post(() -> mAdapter.insertModels(finalPosition, model.getFoldSectionModels()));
                } else {
                    mAdapter.insertModels(position, model.getFoldSectionModels());
                }
            }
            // Cleared straight away, even before a posted insertion runs and when no see-more
            // entry was found.
            model.setFold(false);
        }
    }
}
