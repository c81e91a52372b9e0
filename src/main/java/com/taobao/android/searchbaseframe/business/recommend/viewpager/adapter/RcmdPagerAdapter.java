/*
 * Backs a ViewPager of recommendation tabs with one RcmdNativeFragment per TabBean. setTabs fills
 * the tab list and picks the default tab. getItem creates a bare fragment that carries only the
 * tab's parameter and index, and instantiateItem then initializes it with a param pack whose model
 * is either the shared init model, given once to the default tab, or a fresh model made for that
 * tab. setPrimaryItem tracks the visible fragment and tells it the tab changed. reset stores a new
 * param pack and removes the old fragments from the FragmentManager, so later pages are built anew
 * rather than found and reused.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager.adapter;

import android.taobao.windvane.extra.uc.MessageBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.RcmdBaseFragment;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.RcmdNativeFragment;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.util.SearchLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RcmdPagerAdapter extends FragmentPagerAdapter {
    /**
     * Pager positions are indices into this list, and each fragment's stored tab index points back
     * into it.
     */
    private final ArrayList tabs = new ArrayList<>();
    private BaseSrpParamPack paramPack;
    private RcmdBaseFragment currentFragment;
    private SCore sCore;
    /**
     * Shared with the fragments: while false, fragments whose tab is not the default skip
     * doLazyLoad; the first fragment that completes a lazy load sets it to true.
     */
    public boolean mIsFirstLazyLoadCompleted;
    /**
     * Set by setTabs and read by isDefaultTab and getDefaultTabIndex.
     */
    private TabBean defaultTab;
    /**
     * Becomes true once the init model has gone to a fragment; every fragment initialized
     * afterwards gets its own new model.
     */
    private boolean initModelUsed = false;
    @NonNull
    private IFragmentHolder fragmentHolder;
    private final FragmentManager fragmentManager;

    public final void reset(BaseSrpParamPack paramPack) {
        this.paramPack = paramPack;
        // Copied into a new list so the removal loop works on a snapshot that is separate from the
        // holder's own list.
        ArrayList staleFragments = new ArrayList(this.fragmentHolder.getHoldedFragments());
        SearchLog.e("RcmdPagerAdapter", UtTrackHelper.startBuilder("holded fragments count is ").append(staleFragments.size()).toString());
        List fragments = this.fragmentManager.getFragments();
        if (fragments != null) {
            SearchLog.e("RcmdPagerAdapter", UtTrackHelper.startBuilder("added fragments count is ").append(fragments.size()).toString());
        }
        // fall back to the fragments known to the manager when the holder has none
        if (staleFragments.size() == 0 && fragments != null) {
            staleFragments.addAll(fragments);
        }
        // All removals go into one transaction; commitNowAllowingStateLoss runs it synchronously
        // and does not throw when the host's state has already been saved.
        FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
        Iterator it = staleFragments.iterator();
        while (it.hasNext()) {
            Fragment fragment = (Fragment) it.next();
            if (fragment != null) {
                SearchLog.e("RcmdPagerAdapter", "remove fragment");
                fragmentTransaction.remove(fragment);
            } else {
                SearchLog.e("RcmdPagerAdapter", "fragment is null");
            }
        }
        fragmentTransaction.commitNowAllowingStateLoss();
        // Empties the holder so the next reset does not try to remove the same fragments again.
        this.fragmentHolder.clearHoldedFragments();
    }

    public final Fragment getItem(int position) {
        TabBean tabBean = (TabBean) this.tabs.get(position);
        if (tabBean == null) {
            return null;
        }
        SCore core = this.sCore;
        StringBuilder startBuilder = MessageBuilder.startBuilder("getItem:", position, "-");
        startBuilder.append(tabBean.bizName);
        core.getLogger().info("RcmdPagerAdapter", startBuilder.toString());
        // Only the arguments are set here; init runs later in instantiateItem, and it reads these
        // arguments back through getArguments.
        RcmdNativeFragment rcmdNativeFragment = new RcmdNativeFragment();
        rcmdNativeFragment.setSCore(this.sCore);
        rcmdNativeFragment.setTabArguments(tabBean.param, position);
        this.fragmentHolder.onFragmentCreated();
        return rcmdNativeFragment;
    }

    public final int getItemPosition(Object obj) {
        this.sCore.getLogger().info("RcmdPagerAdapter", "getItemPosition:" + obj);
        // -1 is PagerAdapter.POSITION_UNCHANGED, so any object that is not a tab fragment stays
        // where it is.
        if (!(obj instanceof RcmdBaseFragment)) {
            return -1;
        }
        RcmdBaseFragment rcmdBaseFragment = (RcmdBaseFragment) obj;
        int tabIndex = rcmdBaseFragment.getTabIndex();
        TabBean tabBean = null;
        // The fragment keeps the index it was created with. If the list has since shrunk below
        // that index, the method returns -2 (POSITION_NONE) and the pager destroys the page.
        // Example: a fragment with index 3 returns -2 after setTabs with two tabs.
        if (tabIndex < this.tabs.size()) {
            tabBean = (TabBean) this.tabs.get(tabIndex);
        }
        if (tabBean == null) {
            this.sCore.getLogger().info("RcmdPagerAdapter", "cannot find tabBean by index");
            return -2;
        }
        this.sCore.getLogger().info("RcmdPagerAdapter", "getItemPosition:index=" + tabIndex + " tabBean:" + tabBean);
        // A tab that still exists keeps its original index as its position.
        return tabIndex;
    }

    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        this.sCore.getLogger().info("RcmdPagerAdapter", "instantiateItem:" + position);
        // FragmentPagerAdapter reuses a fragment that the FragmentManager already holds for this
        // position, or else calls getItem.
        Object instantiateItem = super.instantiateItem(viewGroup, position);
        if (instantiateItem instanceof RcmdBaseFragment) {
            RcmdBaseFragment rcmdBaseFragment = (RcmdBaseFragment) instantiateItem;
            // A reused fragment that is already initialized is returned unchanged, so it keeps its
            // model.
            if (rcmdBaseFragment.isInited()) {
                return instantiateItem;
            }
            if (rcmdBaseFragment.getSCore() == null) {
                rcmdBaseFragment.setSCore(this.sCore);
            }
            TabBean tabBean = (position < 0 || position >= this.tabs.size()) ? null : (TabBean) this.tabs.get(position);
            if (tabBean == null) {
                this.sCore.getLogger().warn("RcmdPagerAdapter", "initNativeFragment:tab is null");
            } else {
                if (rcmdBaseFragment instanceof RcmdNativeFragment) {
                    // Tab parameter of the initial datasource, compared with this tab's param
                    // below.
                    String tab = this.paramPack.modelAdapter.getInitDatasource().getTab();
                    BaseSrpParamPack tabParamPack = null;
                    // the init model is handed out only once, to the default tab
                    if (this.initModelUsed) {
                        this.sCore.getLogger().info("RcmdPagerAdapter", "initNativeFragment: init model has been used, create new model");
                        tabParamPack = createParamPack(tabBean.param, true);
                    } else if (!tabBean.isSelected || (this.tabs.size() > 1 && !TextUtils.isEmpty(tab) && !TextUtils.equals(tab, tabBean.param))) {
                        this.sCore.getLogger().info("RcmdPagerAdapter", "initNativeFragment: init model can be used, but current tab is not default tab, create new model");
                        tabParamPack = createParamPack(tabBean.param, true);
                    } else {
                        tabParamPack = createParamPack(tabBean.param, false);
                        this.sCore.getLogger().info("RcmdPagerAdapter", "initNativeFragment: current tab is default tab, use init model");
                        this.initModelUsed = true;
                    }
                    rcmdBaseFragment.init(tabParamPack);
                }
                // The back-reference lets the fragment check the default tab and the first-load
                // flag during lazy loading.
                rcmdBaseFragment.setPagerAdapter(this);
            }
        }
        return instantiateItem;
    }

    public RcmdPagerAdapter(FragmentManager fragmentManager, SCore sCore, @NonNull IFragmentHolder iFragmentHolder) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.sCore = sCore;
        this.fragmentHolder = iFragmentHolder;
    }

    /**
     * Builds a pack with the current activity and parent. The model comes either from the model
     * creator for tabParam or is the init model adapter shared as is, so reset must have set
     * paramPack before this runs.
     */
    private BaseSrpParamPack createParamPack(String tabParam, boolean createNewModel) {
        WidgetModelAdapter widgetModelAdapter = createNewModel ? this.paramPack.modelAdapter.getModelCreator().createModel(tabParam) : this.paramPack.modelAdapter;
        BaseSrpParamPack baseSrpParamPack = this.paramPack;
        return new BaseSrpParamPack(baseSrpParamPack.activity, baseSrpParamPack.parent, widgetModelAdapter);
    }

    public final void clearTabs() {
        this.sCore.getLogger().info("RcmdPagerAdapter", "clear the pagerAdapter");
        // notifyDataSetChanged makes the pager ask getItemPosition for every live fragment; with
        // an empty list each tab fragment gets -2 and is removed.
        setTabs(null);
        notifyDataSetChanged();
        this.sCore.getLogger().info("RcmdPagerAdapter", "clear complete");
    }

    public final boolean isDefaultTab(String tabParam) {
        TabBean tabBean = this.defaultTab;
        if (tabBean == null) {
            return false;
        }
        return TextUtils.equals(tabBean.param, tabParam);
    }

    public int getCount() {
        return this.tabs.size();
    }

    public RcmdBaseFragment getCurrentFragment() {
        return this.currentFragment;
    }

    public int getDefaultTabIndex() {
        TabBean tabBean = this.defaultTab;
        if (tabBean == null) {
            return -1;
        }
        // Also returns -1 if the default tab is no longer in the list.
        return this.tabs.indexOf(tabBean);
    }

    public final CharSequence getPageTitle(int position) {
        TabBean tabBean = (TabBean) this.tabs.get(position);
        if (tabBean == null) {
            // Fixed fallback title for a null tab entry.
            return "默认";
        }
        return tabBean.showText;
    }

    public List<TabBean> getTabs() {
        return this.tabs;
    }

    public final boolean isViewFromObject(View view, Object obj) {
        // A page matches only the root view its own fragment created.
        return (obj instanceof RcmdBaseFragment) && ((RcmdBaseFragment) obj).getView() == view;
    }

    public void setPrimaryItem(ViewGroup viewGroup, int position, Object obj) {
        super.setPrimaryItem(viewGroup, position, obj);
        // onTabChanged fires only when the primary object actually changes, not on each repeated
        // call for the same page.
        if (obj != this.currentFragment && (obj instanceof RcmdBaseFragment)) {
            this.sCore.getLogger().info("RcmdPagerAdapter", "setPrimaryItem:" + position);
            this.currentFragment = (RcmdBaseFragment) obj;
            this.currentFragment.onTabChanged();
        }
    }

    public void setTabs(List<TabBean> list) {
        this.tabs.clear();
        if (list != null) {
            for (TabBean tabBean : list) {
                // If several tabs are flagged isSelected, the last one becomes the default.
                if (tabBean.isSelected) {
                    this.defaultTab = tabBean;
                }
                this.tabs.add(tabBean);
            }
        }
        // With no flagged tab, an earlier defaultTab is kept; if there was none, the first tab
        // becomes the default.
        if (this.defaultTab == null && this.tabs.size() > 0) {
            this.defaultTab = (TabBean) this.tabs.get(0);
        }
    }
}
