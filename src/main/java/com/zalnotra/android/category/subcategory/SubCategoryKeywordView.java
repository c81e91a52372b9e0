/*
 * Renders one dynamic category section as a titled horizontal row of keyword items, each with an
 * image and a name, from a JSON object. bindData parses the JSON into a section bean and hides the
 * root view when it has no items. Otherwise it inflates one child per item into the scroller
 * layout and gives each child a click that navigates to the item URL and commits a tracking event.
 * Each child is also registered for exposure tracking. keywordSectionIndex is shared by
 * setKeywordSectionIndex and bindData: it tags every exposure with the section number.
 */
package com.zalnotra.android.category.subcategory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.dinamic.BaseDinamicView;
import com.zalnotra.android.category.bean.CategoryItemBean;
import com.zalnotra.android.category.tracker.CategoryTracker;
import com.zalnotra.android.search.track.SearchTrackHelper;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 子类目页的关键词横向列表.
 */
public class SubCategoryKeywordView extends BaseDinamicView {
    /**
     * Section number written into exposure tracking; it can be set from outside and is advanced
     * after each non-empty bind, so repeated binds on one instance get consecutive numbers.
     */
    private int keywordSectionIndex;

    protected SubCategoryKeywordView() {
        super(null);
    }

    @Override
    public String getElementName() {
        return "category_section_keyword";
    }

    @Override
    public final ViewGroup onCreateView(Context context, ViewGroup parent) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.las_subcategory_hscroller, null);
        return viewGroup;
    }

    @Override
    public final void bindData(JSONObject data) {
        if (data == null) {
            return;
        }
        // parent_id is read from the raw JSON and captured by every click listener for the
        // category_parent_id argument.
        final String parentId = data.getString("parent_id");
        // The whole object is serialized back to a string and parsed by fastjson into a
        // SectionList; a null result, a null item list or an empty item list hides the view
        // instead.
        final CategoryItemBean.SectionList section = JSON.parseObject(data.toString(), CategoryItemBean.SectionList.class);
        if (section == null || section.itemList == null || section.itemList.isEmpty()) {
            getView().setVisibility(View.GONE);
            return;
        }

        getView().setVisibility(View.VISIBLE);
        ((TextView) getView().findViewById(R.id.scroller_title)).setText(section.name);
        ViewGroup viewGroup = getView().findViewById(R.id.scroller_layout);
        final List<CategoryItemBean.ItemList> dataList = section.itemList;
        for (int position = 0; position < dataList.size(); position++) {
            final CategoryItemBean.ItemList item = dataList.get(position);
            View view = LayoutInflater.from(getView().getContext())
                    .inflate(R.layout.las_subcategory_scroller_item, null);
            TUrlImageView iconImageView = view.findViewById(R.id.horizontal_item_image);
            TextView titleTextView = view.findViewById(R.id.horizontal_item_title);
            iconImageView.setImageUrl(item.img);
            titleTextView.setText(item.name);
            // The loop index is copied into a final local so the anonymous listener can capture it
            // for its position arguments.
            final int finalPosition = position;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dragon.navigate(getView().getContext(), item.url).start();
                    if (item != null) {
                        Map<String, String> clickArgs = SearchTrackHelper.newArgs();
                        clickArgs.put("category_parent_id", parentId);
                        clickArgs.put("category_id", item.categoryAsc);
                        clickArgs.put("category_list_item_pos", String.valueOf(finalPosition));
                        clickArgs.put("category_name", item.name);
                        // The spm ends with the item position, so the third item (position 2) gets
                        // a final segment of "2".
                        String spm = SearchTrackHelper.buildSpm("a2a4p", "page_subcategory", "list",
                                String.valueOf(finalPosition));
                        SearchTrackHelper.fillSpmArgs(spm, clickArgs);
                        clickArgs.put("spm", spm);
                        // 2101: click event id
                        SearchTrackHelper.commitEvent(2101, "page_subcategory", "subcategory_list_item_click", clickArgs);
                        // The same click arguments are handed on as properties for the page being
                        // opened.
                        SearchTrackHelper.updateNextPageProperties(clickArgs);
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 12dp adaptive right margin separates neighbouring items in the row.
            lp.rightMargin = getView().getContext().getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_12dp);
            viewGroup.addView(view, lp);

            HashMap<String, String> args = new HashMap<>();
            // Encodes section, position and count, e.g. section 2, item 1 of 5 gives "2_1_5".
            args.put("position", keywordSectionIndex + "_" + position + "_" + dataList.size());
            args.put("url", item.url);
            CategoryTracker.trackExposure(view, "page_subcategory", "keyword",
                    args, position, keywordSectionIndex
            );
        }
        // Reached only when items were bound, because the empty case returns early without
        // advancing the index.
        keywordSectionIndex++;
    }

    public void setKeywordSectionIndex(int keywordSectionIndex) {
        this.keywordSectionIndex = keywordSectionIndex;
    }
}
