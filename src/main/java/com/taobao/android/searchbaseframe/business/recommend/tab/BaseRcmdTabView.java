/*
 * Renders recommendation tabs in a TabLayout linked to a view pager, drawing each tab as a custom
 * view with either text or a remote image. setupWithViewPager registers this view as the selection
 * listener and links the pager. bindTabs then gives each tab that has a TabBean a CustomTabHolder,
 * stored as the tab's tag. The selection callbacks flip the bean's isSelected flag, record the
 * param of the selected tab, and redraw the tab in the matching color or reload its image. Beans
 * are looked up through the presenter by tab position.
 */
package com.taobao.android.searchbaseframe.business.recommend.tab;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.uikit.TabLayout;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;

public class BaseRcmdTabView extends BaseWidgetView<TabLayout,TabPresenter> implements TabView2, TabLayout.OnTabSelectedListener {
    /**
     * Both colors are read in createView and stay zero until it runs.
     */
    protected int unselectedColor;
    protected int selectedColor;
    protected TabLayout tabLayout;
    /**
     * Param of the last selected tab; it is null until a selection happens, and getCurrentTabParam
     * reports that as an empty string.
     */
    @Nullable
    protected String currentParam;

    @Override
    public final Object createView(Activity activity, ViewGroup stub) {
        unselectedColor = activity.getResources().getColor(R.color.libsf_black);
        selectedColor = activity.getResources().getColor(R.color.libsf_tab_selected);
        tabLayout = (TabLayout) LayoutInflater.from(activity).inflate(R.layout.libsf_rcmd_tab,stub,false);
        return tabLayout;
    }

    @Override
    public final void onRelease() {

    }

    /**
     * Colors the title for the bean's selection state, then loads the active or normal image for
     * that state; an empty URL leaves the tab as text only. A successful load through
     * TabImageCallback shows the icon and hides the title.
     */
    private void bindTabHolder(@NonNull TabBean tabBean, @NonNull BaseRcmdTabView.CustomTabHolder holder){
        // 标题 状态跟着走
        String text = tabBean.showText;
        if(tabBean.isSelected){
            holder.setTabTitle(selectedColor, text);
        }else{
            holder.setTabTitle(unselectedColor, text);
        }

        // set image
        String url;
        if(tabBean.isSelected){
            url = tabBean.activeImage;
        }else{
            url = tabBean.normalImage;
        }
        if(TextUtils.isEmpty(url)){
            return;
        }
        // release
        if(holder.mPhenixTicket != null && !holder.mPhenixTicket.a()){
            // Cancels the holder's earlier request before a new one starts, so an image for the
            // previous state is not applied after this one.
            holder.mPhenixTicket.cancel();
        }

        // load new
        com.taobao.phenix.intf.e_2 request = Phenix.instance().load(url);
        request.I(new TabImageCallback(holder));
        // The ticket is kept on the holder so that the next bind can cancel it.
        holder.mPhenixTicket = request.fetch();
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        // There is no bean when the position is past the presenter's list or no list has arrived
        // yet; the tab is logged and skipped.
        TabBean tabBean = getPresenter().getTabBean(tab);
        if(tabBean == null){
            getViewCore().logger().error(
                    "MySrpTabView", "onTabUnselected: fail to get tab bean");
            return;
        }
        // 状态改变
        tabBean.isSelected = false;

        // get holder
        CustomTabHolder tabHolder = (CustomTabHolder) tab.getTag();
        // A tab that bindTabs has not yet given a holder has no tag, but the flag set above still
        // lets a later bindTabs draw the right state.
        if (tabHolder == null) {
            return;
        }

        // Text tabs only change color; any other showType goes through bindTabHolder, which
        // switches to the normal image.
        if("text".equals(tabBean.showType)){
            String text = tabBean.showText;
            tabHolder.setTabTitle(unselectedColor, text);
        }else{
            bindTabHolder(tabBean, tabHolder);
        }

    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        TabBean tabBean = getPresenter().getTabBean(tab);
        if(tabBean == null){
            getViewCore().logger().error(
                    "MySrpTabView", "onTabSelected: fail to get tab bean");
            return;
        }



        // set selected status
        tabBean.isSelected = true;
        // Recorded even when the tab has no holder yet.
        currentParam = tabBean.param;
        // the bizName check has no effect
        TextUtils.isEmpty(tabBean.bizName);

        // get holder
        CustomTabHolder tabHolder = (CustomTabHolder) tab.getTag();
        if (tabHolder == null) {
            return;
        }

        if("text".equals(tabBean.showType)){
            String text = tabBean.showText;
            tabHolder.setTabTitle(selectedColor, text);
        }else{
            bindTabHolder(tabBean, tabHolder);
        }
    }

    @Override
    public final void bindTabs(){
        // set custom view after setup with viewpager

        final LayoutInflater inflater = LayoutInflater.from(tabLayout.getContext());
        if(inflater == null){
            return;
        }

        // Tabs without a bean keep their default view; only tabs that map to a bean get a holder.
        for(int i = 0; i < tabLayout.getTabCount(); i ++){
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if(tab == null){
                continue;
            }
            TabBean tabBean = getPresenter().getTabBean(tab);
            if(tabBean == null){
                continue;
            }
            CustomTabHolder holder = new CustomTabHolder(inflater);
            // Stored as the tag so that onTabSelected and onTabUnselected can find the holder
            // later.
            tab.setTag(holder);
            tab.setCustomView(holder.mCustomView);
            // At bind time only "img" loads an image and other types are drawn as text, while the
            // selection callbacks send every type except "text" through bindTabHolder.
            if("img".equals(tabBean.showType)){
                bindTabHolder(tabBean, holder);
            }else{
                String text = tabBean.showText;
                if(tabBean.isSelected){
                    holder.setTabTitle(selectedColor, text);
                }else{
                    holder.setTabTitle(unselectedColor, text);
                }
            }
        }
    }

    @Override
    public final void hide() {
        tabLayout.setVisibility(View.GONE);
    }

    @Override
    public final void show() {
        tabLayout.setVisibility(View.VISIBLE);
    }

    public String getCurrentTabParam() {
        if(currentParam == null) {
            return "";
        }
        return currentParam;
    }

    public void setTabMinWidth(int tabMinWidth) {
        TabLayout tabLayout = getView();
        // Does nothing before createView has built the layout.
        if(tabLayout == null) {
            return;
        }
        tabLayout.setTabMinWidth(tabMinWidth);
    }


    @Override
    public void setupWithViewPager(ViewPager viewPager, boolean scrollable) {
        // Must follow createView. TabPresenterImpl calls it before show and bindTabs, and bindTabs
        // relies on that order.
        TabLayout tabLayout = getView();
        if(scrollable) {
            // The mode is changed only when scrollable is true, which TabPresenterImpl requests
            // for more than five tabs; otherwise the layout keeps its current mode.
            tabLayout.setTabMode(0);
        }
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public TabLayout getView() {
        return tabLayout;
    }

    /**
     * Per-tab state: the inflated custom view, its title and icon, and the ticket of the latest
     * image request.
     */
    public static class CustomTabHolder {
        public FrameLayout mCustomView;
        public TextView mCustomTitle;
        public ImageView mCustomIcon;
        public PhenixTicket mPhenixTicket;
        public CustomTabHolder(LayoutInflater inflater){
            // Inflated without a parent. The title or icon is null if the layout lacks that id,
            // and setTabTitle and TabImageCallback both check for this.
            mCustomView = (FrameLayout) inflater.inflate(R.layout.libsf_custom_tab, null);
            mCustomTitle = mCustomView.findViewById(R.id.libsf_tab_text);
            mCustomIcon = mCustomView.findViewById(R.id.libsf_tab_icon);
        }

        public final void setTabTitle(int color, String text) {
            if(mCustomTitle != null) {
                mCustomTitle.setText(text);
                mCustomTitle.setTextColor(color);
                // Making the title visible undoes the GONE set by a loaded image, so a tab that
                // goes back to text shows its title again.
                mCustomTitle.setVisibility(View.VISIBLE);
            }
        }
    }

}
