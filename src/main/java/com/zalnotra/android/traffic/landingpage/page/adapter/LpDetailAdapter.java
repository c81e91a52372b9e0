/*
 * Section list adapter for the landing page that serves models from a caller-supplied list and
 * wires each newly created holder to the adapter's shared collaborators. Holder actions come back
 * through onAction and are forwarded to the page's action callback as section clicks, so holders
 * reach data requests without knowing the page. Created holders receive the delegate values
 * current at creation, so setDelegate has to come before the first holders are made for them to
 * see it.
 */
package com.zalnotra.android.traffic.landingpage.page.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalnotra.android.traffic.landingpage.page.NativeLpPage;
import com.zalnotra.android.traffic.landingpage.page.bean.SectionModel;
import com.zalnotra.android.traffic.landingpage.page.holder.IUTActionViewHolder;
import com.zalnotra.android.traffic.landingpage.page.holder.IViewActionHolder;
import com.zalnotra.android.traffic.landingpage.page.holder.IViewHolder;
import com.zalnotra.android.traffic.landingpage.page.holder.LpSectionManager;
import com.zalnotra.android.traffic.landingpage.page.holder.VoucherSectionViewHolderProvider;
import com.zalnotra.android.traffic.landingpage.page.inface.OnHolderAction;
import com.zalnotra.android.traffic.landingpage.page.inface.ViewConfigAction;
import com.zalnotra.android.traffic.landingpage.page.ut.UTDelegate;
import com.zalnotra.easysections.SectionAdapter;
import com.zalnotra.easysections.SectionViewHolder;
import com.youku.asyncview.ViewContext;

import java.util.List;

public class LpDetailAdapter<T extends SectionModel> extends SectionAdapter
        implements OnHolderAction {
    private Context context;

    private UTDelegate utDelegate;
    private ViewConfigAction viewConfigAction;

    private LpSectionManager sectionManager;
    /**
     * Kept by reference exactly as passed to setDataList; getItemCount treats null as an empty
     * list.
     */
    private List<T> dataList = null;

    private NativeLpPage.onActionCallback actionCallback;

    public LpDetailAdapter(Context context, LpSectionManager manager) {
        super(manager);
        this.context = context;
        this.sectionManager = manager;
    }

    /**
     * Resolves the activity either directly or through a ViewContext's current context. It returns
     * null for any other context, such as an application context.
     */
    @Override
    public Activity getActivity() {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ViewContext) {
            if (((ViewContext) context).getCurrentContext() instanceof Activity) {
                return (Activity) ((ViewContext) context).getCurrentContext();
            }
        }
        return null;
    }

    /**
     * Event codes pass through unchanged as section clicks; with no callback set, the event is
     * dropped.
     */
    @Override
    public void onAction(int event) {
        if (actionCallback != null) {
            actionCallback.onSectionClicked(event);
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Relies on getItemCount reporting 0 for a null dataList, so no position is requested in that
     * case.
     */
    @Override
    @NonNull
    protected Object getModel(int position) {
        return dataList.get(position);
    }

    @Override
    public String getPageName() {
        return sectionManager.getPageName();
    }

    @Override
    public String getUrl() {
        return sectionManager.getPageUrl();
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        long start = System.currentTimeMillis();
        super.onBindViewHolder(holder, position);
        long end = System.currentTimeMillis();
        String.format("%s#%s-> costTime: %s", holder.getClass().getSimpleName(), "onBindViewHolder",
                (end - start));
    }

    /**
     * Each interface is checked on its own, so one holder can receive the action target, config
     * action, UT delegate and section manager together.
     */
    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SectionViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder instanceof IViewActionHolder) {
            ((IViewActionHolder) holder).setHolderAction(this);
        }
        if (holder instanceof IViewHolder) {
            ((IViewHolder) holder).setConfigAction(viewConfigAction);
        }
        if (holder instanceof IUTActionViewHolder) {
            ((IUTActionViewHolder) holder).setUtDelegate(utDelegate);
        }
        if (holder instanceof VoucherSectionViewHolderProvider.VoucherSectionHolder) {
            ((VoucherSectionViewHolderProvider.VoucherSectionHolder) holder).setSectionManager(sectionManager);
        }
        return holder;
    }

    /**
     * Full-span holders are stretched across all columns, but only when laid out by a
     * StaggeredGridLayoutManager; other layout params are left as they are.
     */
    @Override
    public void onViewAttachedToWindow(SectionViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof IViewHolder && ((IViewHolder) holder).isFullSpan()) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    public void setActionCallback(NativeLpPage.onActionCallback callback) {
        this.actionCallback = callback;
    }

    /**
     * Only stores the reference: nothing here notifies the RecyclerView, and later changes to the
     * same list show through.
     */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    /**
     * Both values reach holders only at creation time, so holders created earlier keep the old
     * ones.
     */
    public void setDelegate(ViewConfigAction viewConfigAction, UTDelegate delegate) {
        this.viewConfigAction = viewConfigAction;
        this.utDelegate = delegate;
    }
}
