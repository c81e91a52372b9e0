/*
 * Parses a product description section from its JSON and, still inside the constructor, hands
 * itself to a fold delegate that splits the content into sections shown before the fold and
 * sections folded away. The version field decides the format: "2.0" reads extractsV2 into image or
 * text-group items and uses DescriptionFoldDelegateV2, any other value reads extracts as
 * ItemDescriptionModel and uses DescriptionFoldDelegate. The delegate runs only after every field
 * has been read, and the two section lists start empty, so they are not null when it runs.
 */
package com.alvavia.android.pdp.sections.description;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.sections.description.v2.BaseItemModel;
import com.alvavia.android.pdp.sections.description.v2.DescriptionFoldDelegateV2;
import com.alvavia.android.pdp.sections.description.v2.ImageItemModel;
import com.alvavia.android.pdp.sections.description.v2.TextGroupItemModel;
import com.zalnotra.android.pdp.common.model.SectionModel;

import java.util.ArrayList;
import java.util.List;

public class DescriptionSectionModel extends SectionModel {

    public static final String TAG = "DescriptionSectionModel";

    private int foldedHeight;
    private boolean fold;
    private String title;
    //描述内容
    private List<ItemDescriptionModel> extracts;

    private List<BaseItemModel> extractsV2;

    /**
     * Compared exactly, so only the string "2.0" selects the V2 format; "2" or a null version fall
     * back to the original one.
     */
    private final String VERSION_V2 = "2.0";

    //商品描述分折叠前显示的前n屏以及折叠的剩余屏
    private List<SectionModel> exposureSectionModels = new ArrayList<>();
    private List<SectionModel> foldSectionModels = new ArrayList<>();
    //是否使用默认样式
    private boolean useDefualtStyles;

    private IPageContext mPageContext;
    private String foldText;

    private String version;

    public DescriptionSectionModel(JSONObject object, IPageContext ctx) {
        super(object);
        mPageContext = ctx;
        title = getString("title");
        foldedHeight = getInt("foldedHeight");

        // A height of zero or below is replaced by 1000; for example 0 or -20 both become 1000.
        if (foldedHeight <= 0) {
            foldedHeight = 1000;
        }
        fold = getBoolean("fold");
        version = getString("version");
        useDefualtStyles = getBoolean("useDefualtStyles");
        foldText = getString("foldText");

        if (isVersionV2()) {
            List<BaseItemModel> baseItemModelList = new ArrayList<>();
            // A V2 payload without extractsV2 still gets an empty list rather than null.
            if (data.containsKey("extractsV2")) {
                JSONArray jsonArray = data.getJSONArray("extractsV2");

                // Items whose type is neither IMAGE nor TEXT_GROUP, or whose conversion throws,
                // are left out, so the list can be shorter than the JSON array; conversion errors
                // are only logged.
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    BaseItemModel baseItemModel = null;
                    try {
                        if ("IMAGE".equals(item.getString("type"))) {
                            baseItemModel = (BaseItemModel) item.toJavaObject(ImageItemModel.class);
                        } else if ("TEXT_GROUP".equals(item.getString("type"))) {
                            baseItemModel = (BaseItemModel) item.toJavaObject(TextGroupItemModel.class);
                        }

                    } catch (Exception e) {
                        AppLogger.e(TAG, e.getMessage());
                    }
                    if (baseItemModel != null) {
                        // Every kept item receives the same section-level flag, read from this
                        // model's data under useDefaultStyles.
                        baseItemModel.useDefaultStyles = getBoolean("useDefaultStyles");

                        baseItemModelList.add(baseItemModel);
                    }
                }

            }
            // The list is stored before splitSections is called, so the delegate is handed a model
            // whose V2 items are already set.
            this.extractsV2 = baseItemModelList;
            DescriptionFoldDelegateV2 delegateV2 = new DescriptionFoldDelegateV2(mPageContext);
            delegateV2.splitSections(this);
        } else {

            // In this branch extractsV2 stays null and only extracts is filled.
            extracts = getItemList("extracts", ItemDescriptionModel.class);

            DescriptionFoldDelegate delegate = new DescriptionFoldDelegate(mPageContext);
            delegate.splitSections(this);
        }

    }

    public List<SectionModel> getExposureSectionModels() {
        return exposureSectionModels;
    }

    public List<ItemDescriptionModel> getExtracts() {
        return extracts;

    }

    public List<BaseItemModel> getExtractsV2() {
        return extractsV2;
    }

    public List<SectionModel> getFoldSectionModels() {
        return foldSectionModels;
    }

    public String getFoldText() {
        return foldText;
    }

    public int getFoldedHeight() {
        return foldedHeight;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFold() {
        return fold;
    }

    public boolean isUseDefualtStyles() {
        return useDefualtStyles;
    }

    public boolean isVersionV2() {
        return version != null && version.equals(VERSION_V2);
    }

    /**
     * The setters store the caller's list itself instead of a copy.
     */
    public void setExposureSectionModels(List<SectionModel> exposureSectionModels) {
        this.exposureSectionModels = exposureSectionModels;
    }


    public void setExtracts(List<ItemDescriptionModel> extracts) {
        this.extracts = extracts;
    }

    public void setFold(boolean fold) {
        this.fold = fold;
    }

    public void setFoldSectionModels(List<SectionModel> foldSectionModels) {
        this.foldSectionModels = foldSectionModels;
    }

    public void setFoldText(String foldText) {
        this.foldText = foldText;
    }

    public void setFoldedHeight(int foldedHeight) {
        this.foldedHeight = foldedHeight;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
