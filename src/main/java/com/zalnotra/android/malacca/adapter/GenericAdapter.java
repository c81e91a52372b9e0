/*
 * Adapts a list of items to vlayout sections, creating each view through the page's configured
 * renderer and MVP presenter. View types are handed out lazily in getItemViewType from static maps
 * shared by every adapter, and onCreateViewHolder reverses that mapping to find the node type and
 * config for a tag. Binding hands the item to the holder's presenter and attaches it, and
 * detaching from the window detaches it again. Items with no tag, no renderer or no config get a
 * hidden empty View.
 */
package com.zalnotra.android.malacca.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.zalnotra.android.malacca.IContext;
import com.zalnotra.android.malacca.IItem;
import com.zalnotra.android.malacca.config.IConfigManager;
import com.zalnotra.android.malacca.mvp.AbsPresenter;
import com.zalnotra.android.malacca.mvp.AbsView;
import com.zalnotra.android.malacca.mvp.IMvpConfigProvider;
import com.zalnotra.android.malacca.mvp.MVPConfig;
import com.zalnotra.android.malacca.render.ViewRenderer;
import com.zalnotra.android.malacca.util.LogConfig;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class GenericAdapter<T extends IItem> extends DelegateAdapter.Adapter {
  // view type registry shared by all adapters, keyed by item tag
  private static final AtomicInteger idCounter = new AtomicInteger(0);
  /**
   * Reverse map from view type to tag, read by onCreateViewHolder; it only holds entries that
   * getItemViewType registered first.
   */
  protected static SparseArray<String> viewTypeTags = new SparseArray<>();
  protected IContext pageContext;
  protected List<T> items;
  private static final HashMap tagNodeTypes = new HashMap();
  private static final HashMap tagExtraTypes = new HashMap();
  private static final HashMap tagViewTypes = new HashMap();
  protected volatile int sortedIndex;
  protected LayoutHelper layoutHelper;

  public void setData(List<T> list) {
    this.items = list;
    if (list != null) {
      list.size();
    }
  }

  public void setPageContext(IContext iContext) {
    this.pageContext = iContext;
  }

  public IContext getPageContext() {
    return this.pageContext;
  }

  public int getSortedIndex() {
    return this.sortedIndex;
  }

  public void setSortedIndex(int i) {
    this.sortedIndex = i;
  }

  @Override // com.alibaba.android.vlayout.DelegateAdapter.Adapter
  public final LayoutHelper onCreateLayoutHelper() {
    return this.layoutHelper;
  }

  public void setLayoutHelper(LayoutHelper layoutHelper) {
    this.layoutHelper = layoutHelper;
  }

  @Override // com.alibaba.android.vlayout.DelegateAdapter.Adapter
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    GenericViewHolder genericViewHolder;
    boolean logEnabled = LogConfig.DEBUG;
    String tag = viewTypeTags.get(i);
    Integer nodeType = (Integer) tagNodeTypes.get(tag);
    IContext context = this.pageContext;
    // Both the page context and a registered node type are needed here; type 0 has no tag, so it
    // always falls through to the placeholder.
    if (context != null && nodeType != null) {
      IConfigManager configManager = context.getConfigManager();
      ViewRenderer viewRenderer = configManager.getRenderer(nodeType.intValue());
      if (viewRenderer != null) {
        IMvpConfigProvider mvpConfigProvider = configManager.getMVPConfigProvider();
        MVPConfig extraConfig = null;
        MVPConfig config = mvpConfigProvider.getConfig(tag);
        if (config == null) {
          // fall back to the shared config of the node's extra type
          Integer extraType = (Integer) tagExtraTypes.get(tag);
          if (extraType != null) {
            // Extra type 2 uses the shared DX config and 3 uses the shared Weex config; any other
            // value leaves config null and yields the placeholder.
            if (extraType.intValue() == 2) {
              extraConfig = mvpConfigProvider.getConfig("DXComponent$ABCDEFG");
            } else if (extraType.intValue() == 3) {
              extraConfig = mvpConfigProvider.getConfig("WeexComponent$ABCDEFG");
            }
            config = extraConfig;
          }
        }
        if (config != null) {
          AbsView view = viewRenderer.createView(config, viewGroup);
          if (view != null) {
            genericViewHolder = new GenericViewHolder(view.getRenderView());
            AbsPresenter absPresenter = (AbsPresenter) view.getPresenter();
            // The presenter gets the page context and joins the holder before onCreate runs.
            absPresenter.setPageContext(this.pageContext);
            genericViewHolder.setPresenter(absPresenter);
            absPresenter.onCreate();
          } else {
            genericViewHolder = null;
          }
        } else {
          genericViewHolder = null;
        }
      } else {
        genericViewHolder = null;
      }
    } else {
      genericViewHolder = null;
    }
    if (genericViewHolder == null) {
      // The placeholder is built from pageContext's Activity, so setPageContext must have been
      // called before any holder is created.
      View view = new View(this.pageContext.getActivity());
      // Unrenderable items take no space.
      view.setVisibility(View.GONE);
      genericViewHolder = new GenericViewHolder(view);
    }
    return genericViewHolder;
  }

  @Override // com.alibaba.android.vlayout.DelegateAdapter.Adapter
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    GenericViewHolder genericViewHolder = (GenericViewHolder) viewHolder;
    // Positions outside the list bind nothing; items must already be set, since the list's size is
    // read directly.
    if (i >= 0 && i < this.items.size()) {
      IItem item = this.items.get(i);
      if (genericViewHolder != null) {
        genericViewHolder.bind(item);
        AbsPresenter absPresenter = genericViewHolder.getPresenter();
        // Rebinding a holder whose presenter is still attached does not attach it a second time.
        if (absPresenter != null && !absPresenter.isAttach()) {
          absPresenter.attachToParent();
        }
      }
    }
  }

  @Override // com.alibaba.android.vlayout.DelegateAdapter.Adapter
  public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
    super.onViewRecycled((GenericViewHolder) viewHolder);
  }

  @Override // com.alibaba.android.vlayout.DelegateAdapter.Adapter
  public int getItemCount() {
    List<T> list = this.items;
    // A null list reports 0 items, so RecyclerView has no positions to ask about before setData.
    return list != null ? list.size() : 0;
  }

  public void setItemCount(int i) {
  }

  @Override // com.alibaba.android.vlayout.DelegateAdapter.Adapter
  public final int getItemViewType(int i) {
    T item;
    if (i < this.items.size()) {
      item = this.items.get(i);
    } else {
      item = null;
    }
    if (item != null) {
      String tag = item.getTag();
      int nodeType = item.getNodeType();
      int nodeExtraType = item.getNodeExtraType();
      if (!TextUtils.isEmpty(tag)) {
        HashMap hashMap = tagViewTypes;
        Integer viewType = (Integer) hashMap.get(tag);
        // The first time a tag is seen, all four maps are filled at once. For example, if these
        // are the first tags seen, tags "a", "b", "a" yield types 1, 2, 1, and another adapter
        // meeting "a" later also gets 1.
        if (viewType == null) {
          int nextViewType = idCounter.incrementAndGet();
          hashMap.put(tag, Integer.valueOf(nextViewType));
          tagNodeTypes.put(tag, Integer.valueOf(nodeType));
          tagExtraTypes.put(tag, Integer.valueOf(nodeExtraType));
          viewTypeTags.put(nextViewType, tag);
          viewType = Integer.valueOf(nextViewType);
        }
        boolean logEnabled = LogConfig.DEBUG;
        return viewType.intValue();
      }
    }
    boolean logEnabled = LogConfig.DEBUG;
    // Empty or missing tags and positions past the end map to type 0.
    return 0;
  }

  @Override // com.alibaba.android.vlayout.DelegateAdapter.Adapter
  public final void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
    GenericViewHolder genericViewHolder = (GenericViewHolder) viewHolder;
    super.onViewDetachedFromWindow(genericViewHolder);
    AbsPresenter absPresenter = genericViewHolder.getPresenter();
    if (absPresenter != null) {
      // This mirrors attachToParent in onBindViewHolder, so a detached view's presenter is not
      // left attached.
      absPresenter.detachFromParent();
    }
  }
}
