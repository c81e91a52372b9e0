/*
 * Supplies ViewPager pages, one per tab, by building a web or native fragment for each tab and
 * tying it to a child-page model. setTabs fills the tab list and picks a default tab. getItem
 * creates fragments and registers them with the fragment holder. instantiateItem then initializes
 * each new fragment once with a param pack: between resets, only a selected default tab gets the
 * shared init model, and every other tab gets a freshly created model. reset must be called before
 * any page is instantiated, because instantiateItem reads the param pack it stores.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.ChildPageFactory;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.SearchBaseFragment;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.SearchNativeFragment;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.SearchWebFragment;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.util.SearchLog;

import java.util.ArrayList;
import java.util.List;

public final class SearchPagerAdapter extends FragmentPagerAdapter {
  private final FragmentManager fragmentManager;

  /**
   * Tabs in display order; a page position is its list index, and getItemPosition relies on a
   * fragment's stored tab index still matching it.
   */
  private final ArrayList tabs = new ArrayList<>();

  /**
   * Last selected tab seen by setTabs, else the first tab. It keeps its value when setTabs gets
   * null or a list with no selected tab, and then getDefaultTabIndex returns -1 if that tab is no
   * longer in the list.
   */
  private TabBean defaultTab;

  private SCore sCore;

  /**
   * Fragment last made primary; lets setPrimaryItem send onTabChanged only when the primary page
   * really changes.
   */
  private SearchBaseFragment currentFragment;

  /**
   * Set by SearchBaseFragment.doLazyLoad after the first completed lazy load; until then only the
   * default tab's fragment may load.
   */
  public boolean mIsFirstLazyLoadCompleted;

  private BaseSrpParamPack paramPack;

  /**
   * Whether paramPack.modelAdapter has already been handed to a fragment; reset sets it back to
   * false.
   */
  private boolean initModelUsed = false;

  @NonNull
  private IFragmentHolder fragmentHolder;

  public SearchPagerAdapter(FragmentManager fm, SCore sCore, @NonNull IFragmentHolder fragmentHolder) {
    super(fm);
    this.fragmentManager = fm;
    this.sCore = sCore;
    this.fragmentHolder = fragmentHolder;
  }

  /**
   * Stores the pack for later page setup and removes old fragments with
   * commitNowAllowingStateLoss, so the removal is done before new pages are instantiated, even
   * after the host's state is saved.
   */
  public final void reset(BaseSrpParamPack paramPack) {
    this.paramPack = paramPack;
    this.initModelUsed = false;
    // Iterates over a copy, so the holder's own list is only touched by the final clear.
    ArrayList fragmentList = new ArrayList(fragmentHolder.getFragments());
    SearchLog.e("SearchPagerAdapter", "holded fragments count is " + fragmentList.size());
    List<Fragment> fragments = fragmentManager.getFragments();
    if (fragments != null) {
      SearchLog.e("SearchPagerAdapter", "added fragments count is " + fragments.size());
    }
    // nothing held: fall back to the fragments the manager knows about
    if (fragmentList.size() == 0 && fragments != null) {
      fragmentList.addAll(fragments);
    }
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    // Null entries are only logged, never removed.
    for (Object o : fragmentList) {
      if (o != null) {
        SearchLog.e("SearchPagerAdapter", "remove fragment");
        transaction.remove((Fragment) o);
      } else {
        SearchLog.e("SearchPagerAdapter", "fragment is null");
      }
    }
    transaction.commitNowAllowingStateLoss();
    fragmentHolder.clear();
  }

  /** One page per tab. */
  @Override
  public final int getCount() {
    return tabs == null ? 0 : tabs.size();
  }

  @Override
  public final Fragment getItem(int position) {
    // FragmentPagerAdapter calls this only when the FragmentManager has no fragment for this
    // position yet.
    TabBean tabBean = (TabBean) tabs.get(position);
    if (tabBean == null) {
      return null;
    }
    sCore.log().debug("SearchPagerAdapter", "getItem:" + position + "-" + tabBean.bizName);
    SearchBaseFragment fragment = null;
    // An h5 tab becomes a web page only when a web child-page creator is registered; otherwise,
    // and for any other type, a native page is built.
    if (TextUtils.equals("h5", tabBean.type)) {
      if (((ChildPageFactory) sCore.factory().childPage()).webChildPageWidget != null) {
        fragment = new SearchWebFragment();
      } else {
        fragment = new SearchNativeFragment();
      }
    } else {
      fragment = new SearchNativeFragment();
    }
    fragment.setSCore(sCore);
    // The position saved in the arguments is what getItemPosition later reads back.
    fragment.setTabArguments(tabBean.param, position);
    // Registered with the holder so reset can remove it.
    fragmentHolder.addFragment(fragment);
    return fragment;
  }

  /**
   * After notifyDataSetChanged, keeps a fragment at its stored tab index while that index is
   * inside the tab list, and returns POSITION_NONE otherwise so the pager drops it. For example,
   * with 3 tabs a fragment with index 4 is dropped, and after clear() every search fragment is
   * dropped.
   */
  @Override
  public final int getItemPosition(Object object) {
    sCore.log().debug("SearchPagerAdapter", "getItemPosition:" + object);
    if (!(object instanceof SearchBaseFragment)) {
      return POSITION_UNCHANGED;
    }

    SearchBaseFragment searchBaseFragment = (SearchBaseFragment) object;
    int index = searchBaseFragment.getTabIndex();
    TabBean tabBean = index >= tabs.size() ? null : (TabBean) tabs.get(index);
    if (tabBean == null) {
      sCore.log().debug("SearchPagerAdapter", "cannot find tabBean by index");
      return POSITION_NONE;
    }

    sCore.log().debug("SearchPagerAdapter", "getItemPosition:index=" + index + " tabBean:" + tabBean);

    return index;
  }

  @Override
  public final CharSequence getPageTitle(int position) {
    // A null entry gets a fixed fallback title.
    TabBean tab = (TabBean) tabs.get(position);
    if (tab == null) {
      return "默认";
    }

    return tab.showText;
  }

  /**
   * The base class reuses or creates the fragment. Only a fragment that has not been inited gets
   * set up here; one reattached by FragmentPagerAdapter is returned as it is.
   */
  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    sCore.log().debug("SearchPagerAdapter", "instantiateItem:" + position);
    Object obj = super.instantiateItem(container, position);
    if (obj instanceof SearchBaseFragment) {
      SearchBaseFragment fragment = (SearchBaseFragment) obj;

      if (!fragment.isInited()) {
        // getItem sets SCore, but a fragment not created by getItem may lack it.
        if (fragment.getSCore() == null) {
          fragment.setSCore(sCore);
        }
        // An out-of-range position gives a null tab, and the fragment is then returned without
        // init.
        TabBean tab = (position >= 0 && position < tabs.size()) ? (TabBean) tabs.get(position) : null;
        if (tab == null) {
          sCore.log().error("SearchPagerAdapter", "initNativeFragment:tab is null");
          return obj;
        }

        if (fragment instanceof SearchNativeFragment) {
          // native fragments need no extra setup before init
        } else if (fragment instanceof SearchWebFragment) {
          SearchWebFragment webFragment = (SearchWebFragment) fragment;
          webFragment.setUrl(tab.url);
        } else {
          // Any other subclass only gets the adapter and is not initialized.
          fragment.setPagerAdapter(this);
          return obj;
        }

        // Example: tabs A and B, with A selected and the init data source tab equal to A's param.
        // A gets paramPack.modelAdapter itself and sets initModelUsed, while B gets a model from
        // the model creator. Had the init tab been C, both would get new models and the init model
        // would stay unused.
        BaseSrpParamPack pack = null;
        String defaultTab = paramPack.modelAdapter.getInitDatasource().getTab();
        if (this.initModelUsed) { // 初始化模型已使用
          sCore.log().debug("SearchPagerAdapter", "initNativeFragment: init model has been used, create new model");
          pack = createParamPack(tab.param, true);
        } else {
          // 没有使用，且当前tab就是默认tab，则使用初始化模型
          if (tab.isSelected && (tabs.size() <= 1 || TextUtils.isEmpty(defaultTab) || TextUtils.equals(defaultTab, tab.param))) {
            sCore.log().debug("SearchPagerAdapter", "initNativeFragment: current tab is default tab, use init model");
            pack = createParamPack(tab.param, false);
            initModelUsed = true;
          } else {
            // 当前tab不是默认的，则新建
            sCore.log().debug("SearchPagerAdapter", "initNativeFragment: init model can be used, but current tab is not default tab, create new model");
            pack = createParamPack(tab.param, true);
          }
        }
        // init builds the child widget whose view onCreateView returns, so it has to happen before
        // the pager commits the transaction that creates the view.
        fragment.init(pack);
        fragment.setPagerAdapter(this);
      }
    }

    return obj;
  }

  /**
   * Reuses the activity and parent from the stored pack; createNew picks a model built by the
   * model creator for tabParam instead of the shared init model.
   */
  private BaseSrpParamPack createParamPack(String tabParam, boolean createNew) {
    WidgetModelAdapter modelAdapter = createNew ? paramPack.modelAdapter.getModelCreator().createModel(tabParam) : paramPack.modelAdapter;
    return new BaseSrpParamPack(paramPack.activity, paramPack.parent, modelAdapter);
  }

  @Override
  public final boolean isViewFromObject(View view, Object object) {
    return object instanceof SearchBaseFragment && ((SearchBaseFragment) object).getView() == view;
  }

  /**
   * Empties the tab list and notifies, so getItemPosition returns POSITION_NONE for every search
   * fragment and the pager removes them; defaultTab keeps its value.
   */
  public final void clear() {
    sCore.log().debug("SearchPagerAdapter", "clear the pagerAdapter");
    setTabs(null);
    notifyDataSetChanged();
    sCore.log().debug("SearchPagerAdapter", "clear complete");
  }

  public final boolean isDefaultTab(String tabParam) {
    if (defaultTab == null) {
      return false;
    }
    return TextUtils.equals(defaultTab.param, tabParam);
  }

  /**
   * Replaces the tab contents; when several tabs are selected, the last one wins.
   */
  public void setTabs(List<TabBean> tabs) {
    this.tabs.clear();

    if (tabs != null) {
      for (TabBean tab : tabs) {
        if (tab.isSelected) {
          this.defaultTab = tab;
        }
        this.tabs.add(tab);
      }
    }
    if (this.defaultTab == null && this.tabs.size() > 0) {
      defaultTab = (TabBean) this.tabs.get(0);
    }
  }

  /**
   * Returns the internal list itself, so changes made through it bypass setTabs.
   */
  public List<TabBean> getTabs() {
    return tabs;
  }

  public int getDefaultTabIndex() {
    return defaultTab == null ? -1 : tabs.indexOf(defaultTab);
  }

  public SearchBaseFragment getCurrentFragment() {
    return currentFragment;
  }

  /**
   * The ViewPager may call this many times for the same page; the comparison with currentFragment
   * fires onTabChanged once for each real change.
   */
  @Override
  public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    super.setPrimaryItem(container, position, object);

    if (object != currentFragment) {
      if (object instanceof SearchBaseFragment) {
        sCore.log().debug("SearchPagerAdapter", "setPrimaryItem:" + position);
        currentFragment = (SearchBaseFragment) object;
        currentFragment.onTabChanged();
      }
    }
  }
}
