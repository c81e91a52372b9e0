/*
 * Drives a section list from a mutable list of SectionModel objects, leaving view creation and
 * binding to SectionAdapter, which resolves providers through the page's section manager. Each
 * create and bind is timed and logged, and an IllegalArgumentException thrown while binding is
 * reported rather than rethrown. The list can be replaced as a whole, inserted into, or edited in
 * place, and each change sends the matching RecyclerView-style notification. setDxDataSectionModel
 * forwards later data to one model, or tells it the data failed when the JSON is null.
 */
package com.alvavia.android.pdp.sections;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.pdp.core.IPageContext;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.easysections.SectionAdapter;
import com.zalnotra.easysections.SectionViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AriseDetailAdapter extends SectionAdapter {

    private IPageContext pageContext;
    private List<SectionModel> models;

    public AriseDetailAdapter(IPageContext pageContext) {
        super(pageContext.getPageContainer().getSectionManager());
        this.pageContext = pageContext;
    }

    @Override
    public int getItemCount() {
        // A list that has not been set yet counts as zero items.
        return models == null ? 0 : models.size();
    }

    public List<SectionModel> getModels() {
        return models;
    }

    @NonNull
    @Override
    public final SectionModel getModel(int i) {
        // Reads straight from the list, so it throws when the list is unset or i is out of range.
        return models.get(i);
    }

    @Override
    public final void onBindViewHolder(SectionViewHolder holder, int position) {
        long bindStart = System.currentTimeMillis();

        // A bind that fails this way is reported and skipped, so that one section does not crash
        // the whole list.
        try {
            super.onBindViewHolder(holder, position);
        } catch (IllegalArgumentException e) {
            MrvLogger.reportException("pdp", "AriseDetailAdapter.onBindViewHolder", e);
        }

        long bindEnd = System.currentTimeMillis();
        // Logs the bind time in milliseconds, labelled with the holder's class name.
        a_2.e("Section", holder.getClass().getSimpleName() + " 绑定花费时间：" + (bindEnd - bindStart));

    }

    @Override
    public final com.zalnotra.easysections.SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        long createStart = System.currentTimeMillis();
        com.zalnotra.easysections.SectionViewHolder holder = super.onCreateViewHolder(parent, viewType);
        long createEnd = System.currentTimeMillis();
        a_2.e("Section", (holder.getClass().getSimpleName() + " 创建花费时间：" + (createEnd - createStart)));
        return holder;
    }

    public void setDxDataSectionModel(JSONObject json, int index) {
        // Indexes outside the list are ignored.
        if (index < 0 || index >= models.size()) {
            return ;
        }
        SectionModel model = models.get(index);
        if(model != null) {
            if(json != null) {
                model.setDxDataSectionModel(json);
            } else {
                // A null JSON is treated as a data failure for that section.
                model.onDxDataError();
            }
        }
    }

    public void setModels(@NonNull List<SectionModel> models) {
        // Keeps the caller's list itself, so later inserts and replacements change that list.
        this.models = models;
        notifyDataSetChanged();
    }

    public final void insertModels(int position, List<SectionModel> models) {
        if (CollectionUtils2.isEmpty(models)) return;
        // On the first insert the position is ignored and a full refresh is sent.
        if (this.models == null) {
            this.models = new ArrayList<>();
            this.models.addAll(models);
            notifyDataSetChanged();
            return;
        }

        // A position past the end appends instead of throwing; the position is then reset to the
        // old size, where the appended models start.
        if (position > getItemCount()) {
            position = getItemCount();
            this.models.addAll(models);
        } else {
            // Items from position onward shift right by the number inserted.
            this.models.addAll(position, models);
        }
        // For example, with 5 items, inserting 2 at position 9 appends them and notifies the range
        // starting at 5 with a count of 2.
        notifyItemRangeInserted(position, models.size());
    }

    public final void replaceModel(int position, SectionModel model) {
        // A null list or an out-of-range position leaves everything unchanged.
        if (this.models == null || position < 0 || position >= this.models.size()) return;
        this.models.set(position, model);
        notifyItemChanged(position);
    }
}
