/*
 * Feeds a RecyclerView with the live channel's components and serves as the presenter's page-state
 * listener. setComponents fills the list silently; onPageLoaded then assigns each DinamicX module
 * a view type, updates the load-more footer, notifies the RecyclerView, tells the presenter the
 * pull-down refresh is done and queues tryPlay. View types of 1000 and up map to fetched DX
 * templates and get LazLiveDXHolder rows; other types come from LiveComponentTag and get tab,
 * follow-recommend or recommend holders, with a hidden empty view as fallback. Every method can be
 * redirected through the static ipRuntime dispatcher.
 */
package com.zalnotra.live.channel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.PatchCheck;
import com.android.alibaba.ip.runtime.PatchDispatcher;
import com.zalnotra.android.dinamicx.entity.CommonDxTemplate;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.live.channel.ILiveChannelPageStateListener;
import com.zalnotra.live.channel.fragment.LiveChannelProsencer;
import com.zalnotra.live.channel.model.Component;
import com.zalnotra.live.channel.model.LiveComponentTag;
import com.zalnotra.live.channel.view.LazLiveChannelViewHolder;
import com.zalnotra.live.channel.view.LazLiveDXHolder;
import com.zalnotra.live.channel.view.LazLiveFollowRecommendHolder;
import com.zalnotra.live.channel.view.LazLiveRecommendHolder;
import com.zalnotra.live.channel.view.LazLiveTabsHolder;
import com.zalnotra.live.channel.view.LiveChannelItemHolder;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Description : 直播馆DX相关组件recy adapter
 */
public class LazDXLiveChannelRecyAdapter extends RecyclerView.Adapter implements ILiveChannelPageStateListener {

    private Context context;
    private LinkedList<Component> components;
    private LiveChannelProsencer presenter;
    private LazLiveTabsHolder tabsHolder;
    private LazLiveChannelLoadMoreAdapter loadMoreAdapter;
    /**
     * Maps a list position to the view type chosen for the DX component there; only DX positions
     * are written, and only by onPageLoaded.
     */
    private SparseIntArray viewTypes = new SparseIntArray();
    /**
     * Template identifier to assigned view type, so every component sharing a template shares one
     * type.
     */
    private HashMap typeIdentifiers = new HashMap<String, Integer>();
    /**
     * Assigned view type to fetched template; its size sets the next type number and its keys tell
     * onCreateViewHolder which types are DX.
     */
    private HashMap templateItems = new HashMap<Integer, DXTemplateItem>();

    public static volatile PatchDispatcher ipRuntime;

    public LazDXLiveChannelRecyAdapter(Context context, LiveChannelProsencer presenter) {
        this.context = context;
        this.components = new LinkedList<>();
        this.presenter = presenter;
        // From construction on, the presenter holds this adapter as its
        // ILiveChannelPageStateListener.
        this.presenter.setPageStateListener(this);
    }

    @Override
    public void preloadTemplates(ArrayList list) {
        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38728)) {
            dispatcher.dispatch(38728, new Object[]{this, list});
            return;
        }
        // Template preloading is passed straight back to the presenter.
        this.presenter.preloadTemplates(list);
    }

    @Override
    public void setComponents(LinkedList list) {
        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38729)) {
            dispatcher.dispatch(38729, new Object[]{this, list});
            return;
        }
        // The list is replaced in place without any notify call; the RecyclerView only sees the
        // new data once onPageLoaded runs notifyDataSetChanged.
        this.components.clear();
        this.components.addAll(list);
    }

    @Override
    public void removeTemplateIdentifier(String identifier) {
        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38727)) {
            dispatcher.dispatch(38727, new Object[]{this, identifier});
        } else {
            // Only the identifier-to-type entry goes; the template stays in templateItems under
            // its old type, so a later fetch of the same identifier gets a fresh number, e.g. with
            // 1000 and 1001 taken it becomes 1002.
            typeIdentifiers.remove(identifier);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38721)) {
            return (LazLiveChannelViewHolder) dispatcher.dispatch(38721, new Object[]{this, parent, new Integer(viewType)});
        }

        // A DX type builds a LazLiveDXHolder; if its view comes back null, control falls through
        // to the tag switch below.
        if (templateItems.containsKey(viewType)) {
            LiveChannelItemHolder itemView = new LazLiveDXHolder(context, this, viewType);
            View view = itemView.createView((RecyclerView) parent);
            if (view != null) {
                return new LazLiveChannelViewHolder(view, itemView);
            }
        }
        switch (LiveComponentTag.getTagWithID(viewType)) {
            case LIVE_TAG:
                LazLiveTabsHolder liveTabsHolder = new LazLiveTabsHolder(context, this);
                // The most recently created tab holder is kept so refreshTabs, setTabsRefreshing
                // and getLiveTabsHolder can reach it.
                tabsHolder = liveTabsHolder;
                return new LazLiveChannelViewHolder(liveTabsHolder.createView((RecyclerView) parent), liveTabsHolder);
            case LIVE_FOLLOW_RECOMMEND:
                LiveChannelItemHolder recommendHolder = new LazLiveFollowRecommendHolder(context, this);
                return new LazLiveChannelViewHolder(recommendHolder.createView((RecyclerView) parent), recommendHolder);
            case LIVE_RECOMMEND:
                LiveChannelItemHolder liveRecommendHolder = new LazLiveRecommendHolder(context, this);
                return new LazLiveChannelViewHolder(liveRecommendHolder.createView((RecyclerView) parent), liveRecommendHolder);
            // Unknown types get a GONE view, built from the view alone, so the row takes no space.
            default:
                View view = new View(context);
                view.setVisibility(View.GONE);
                return new LazLiveChannelViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38722)) {
            dispatcher.dispatch(38722, new Object[]{this, holder, new Integer(position)});
            return;
        }

        // Rows whose holder has no item holder are not bound; otherwise the component at this
        // position and the position itself are passed on.
        if (((LazLiveChannelViewHolder) holder).getItemHolder() != null) {
            ((LazLiveChannelViewHolder) holder).getItemHolder().bindData(components.get(position), position);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {

        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38720)) {
            dispatcher.dispatch(38720, new Object[]{this, holder});
            return;
        }

        // DX rows are recycled when they leave the window; other holder kinds need nothing here.
        if (((LazLiveChannelViewHolder) holder).getItemHolder() instanceof LazLiveDXHolder) { // DinamicX
            ((LazLiveDXHolder) ((LazLiveChannelViewHolder) holder).getItemHolder()).recycle();
        }
    }

    @Override
    public int getItemCount() {

        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38724)) {
            return ((Number) dispatcher.dispatch(38724, new Object[]{this})).intValue();
        }

        return components.size();
    }

    @Override
    public int getItemViewType(int position) {

        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38723)) {
            return ((Number) dispatcher.dispatch(38723, new Object[]{this, new Integer(position)})).intValue();
        }

        // Native components return their tag's value; a DX module returns the type stored for its
        // position by onPageLoaded, and a position with no SparseIntArray entry reads as 0.
        Component component = components.get(position);
        switch (component.getTag()) {
            case LIVE_TAG:
                return LiveComponentTag.LIVE_TAG.getValue();
            case LIVE_FOLLOW_RECOMMEND:
                return LiveComponentTag.LIVE_FOLLOW_RECOMMEND.getValue();
            case LIVE_RECOMMEND:
                return LiveComponentTag.LIVE_RECOMMEND.getValue();
            case LIVE_DX_MODULE:
                return viewTypes.get(position);
        }
        return LiveComponentTag.LIVE_NONE.getValue();
    }

    @Override
    public void onPageLoaded() {

        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38726)) {
            dispatcher.dispatch(38726, new Object[]{this});
            return;
        }

        // An invalid page stops everything that follows: no type assignment, no notify and no
        // tryPlay.
        if (presenter.isPageInvalid()) {
            return;
        }
        PatchDispatcher typesDispatcher = ipRuntime;
        if (typesDispatcher != null && PatchCheck.isPatched(typesDispatcher, 38737)) {
            typesDispatcher.dispatch(38737, new Object[]{this});
        } else {
            // Types are assigned before notifyDataSetChanged below because the RecyclerView then
            // calls getItemViewType, which reads viewTypes.
            for (int i = 0; i < getItemCount(); i++) {
                Component component = components.get(i);
                if (LiveComponentTag.LIVE_DX_MODULE == component.getTag()) {

                    PatchDispatcher itemDispatcher = ipRuntime;
                    if (itemDispatcher != null && PatchCheck.isPatched(itemDispatcher, 38738)) {
                        itemDispatcher.dispatch(38738, new Object[]{this, new Integer(i)});
                    } else {
                        JSONObject componentObject = JSON.parseObject(components.get(i).getData());
                        // The template description is read from dynamicTemplate.template inside
                        // the component's JSON data string.
                        CommonDxTemplate dynamicTemplate = componentObject.getJSONObject("dynamicTemplate").getObject("template", CommonDxTemplate.class); // 获取DX模板信息
                        DXTemplateItem templateItem = new DXTemplateItem();
                        DinamicXEngine dinamicXEngine = getDinamicXEngine();
                        // If either the template or the engine is missing, no viewTypes entry is
                        // written for this position.
                        if ((dynamicTemplate != null) && (dinamicXEngine != null)) {
                            templateItem.version = Long.parseLong(dynamicTemplate.version);
                            templateItem.name = dynamicTemplate.name;
                            templateItem.templateUrl = dynamicTemplate.url;
                            String identifier = templateItem.getIdentifier();
                            // A known identifier reuses its type without asking the engine again.
                            if (typeIdentifiers.containsKey(identifier)) {
                                viewTypes.put(i, (int) typeIdentifiers.get(identifier));
                            } else {
                                // Otherwise the engine is asked for the template; a null result
                                // stores -1, which is never a key in templateItems, so
                                // onCreateViewHolder sends that row through the tag switch.
                                DXTemplateItem fetchedTemplate = dinamicXEngine.f(templateItem);
                                if (null == fetchedTemplate) {
                                    viewTypes.put(i, -1);
                                } else {
                                    // The fetched item's own identifier is checked again, and that
                                    // is the key stored.
                                    identifier = fetchedTemplate.getIdentifier();
                                    if (!typeIdentifiers.containsKey(identifier)) {
                                        // Types start at 1000 and grow with the template count:
                                        // the first new template gets 1000, the second 1001, and a
                                        // later component with the first template's identifier
                                        // gets 1000 again.
                                        int viewType = 1000 + templateItems.size();
                                        typeIdentifiers.put(identifier, viewType);
                                        templateItems.put(viewType, fetchedTemplate);
                                        viewTypes.put(i, viewType);
                                    } else {
                                        viewTypes.put(i, (int) typeIdentifiers.get(identifier));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (null != loadMoreAdapter) {
            // With more pages the footer shows LOADING_COMPLETE, otherwise LOADING_END; nothing
            // happens if no load-more adapter was set.
            loadMoreAdapter.setLoadingState(presenter.hasMorePages() ? LazLiveChannelLoadMoreAdapter.LoadingState.LOADING_COMPLETE : LazLiveChannelLoadMoreAdapter.LoadingState.LOADING_END);
        }
        notifyDataSetChanged();
        // The presenter hears that the refresh finished only after the RecyclerView has been
        // notified.
        presenter.onPullDownRefreshDone();
        // tryPlay is handed to TaskExecutor.postUi rather than called here, and its Runnable
        // carries its own ipRuntime hook.
        TaskExecutor.postUi(new Runnable() {

            public static volatile PatchDispatcher ipRuntime;

            @Override
            public void run() {

                PatchDispatcher dispatcher = ipRuntime;
                if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38719)) {
                    dispatcher.dispatch(38719, new Object[]{this});
                    return;
                }

                presenter.tryPlay();
            }
        });
    }

    public void refreshTabs() {

        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38734)) {
            dispatcher.dispatch(38734, new Object[]{this});
            return;
        }

        if (tabsHolder != null) {
            tabsHolder.refresh();
        }
    }

    public Component getComponent(int position) {

        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38736)) {
            return (Component) dispatcher.dispatch(38736, new Object[]{this, new Integer(position)});
        }

        // Positions at or past the end give null instead of an exception.
        if (position >= getItemCount()) {
            return null;
        }
        return components.get(position);
    }

    public DXTemplateItem getTemplateItem(int viewType) {

        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38731)) {
            return (DXTemplateItem) dispatcher.dispatch(38731, new Object[]{this, new Integer(viewType)});
        }

        // Returns null for a type with no fetched template, including -1.
        return (DXTemplateItem) templateItems.get(viewType);
    }

    public LiveChannelProsencer getLiveChannelProsencer() {

        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38725)) {
            return (LiveChannelProsencer) dispatcher.dispatch(38725, new Object[]{this});
        }

        return this.presenter;
    }

    public LazLiveTabsHolder getLiveTabsHolder() {

        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38739)) {
            return (LazLiveTabsHolder) dispatcher.dispatch(38739, new Object[]{this});
        }

        return this.tabsHolder;
    }

    public boolean isNotLiveInfo(int position) {

        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38732)) {
            return ((Boolean) dispatcher.dispatch(38732, new Object[]{this, new Integer(position)})).booleanValue();
        }

        // Out-of-range positions count as not live info; otherwise the result is true unless the
        // business type equals "live_info", compared with TextUtils.equals so a null type gives
        // true.
        if (position >= getItemCount()) {
            return true;
        } else {
            Component comp = components.get(position);
            return !TextUtils.equals(comp.getBussinessType(), "live_info");
        }
    }

    public void setTabsRefreshing(boolean refreshing) {

        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38733)) {
            dispatcher.dispatch(38733, new Object[]{this, new Boolean(refreshing)});
            return;
        }

        // Does nothing until onCreateViewHolder has created a tab holder.
        if (tabsHolder != null) {
            tabsHolder.setRefreshing(refreshing);
        }
    }

    public DinamicXEngine getDinamicXEngine() {

        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38730)) {
            return (DinamicXEngine) dispatcher.dispatch(38730, new Object[]{this});
        }

        // The engine is owned by the presenter; onPageLoaded uses it here to fetch templates.
        return this.presenter.getDinamicXEngine();
    }

    public void setLoadMoreAdapter(LazLiveChannelLoadMoreAdapter loadMoreAdapter) {

        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38735)) {
            dispatcher.dispatch(38735, new Object[]{this, loadMoreAdapter});
            return;
        }

        // The load-more adapter is optional; onPageLoaded updates it only when it is set.
        this.loadMoreAdapter = loadMoreAdapter;
    }
}
