/*
 * Scroll listener and action handler behind the product page's top bar. attachToRecyclerView
 * registers it on the list, and setSections records each section's type by adapter position. After
 * that, each onScrolled call finds the first visible row and compares it with the description or
 * specifications section to decide whether the back-to-top button shows. It then forwards the row
 * and scroll offset to the bar's handleScroll. It also supplies the fade distance and handles bar
 * actions such as going back, the cart, the report menu, section jumps and back to top; several of
 * these navigate or track through the page context set by setPageContext.
 */
package com.alvavia.android.pdp.sections.topbar;

import com.alibaba.fastjson.JSONObject;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ali.ha.fulltrace.a_2;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.pdp.core.IPageContext;
import com.zalnotra.android.component.recommend.container.NestedLinearLayoutManager;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zalnotra.android.component.searchbar.MoreBottomDialog;
import com.zalnotra.android.component.searchbar.MoreItem;
import com.zalnotra.android.component.searchbar.MoreItemListener;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.common.ut.TrackingHelper;
import com.zalnotra.android.pdp.common.utils.DimenUtils;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.zalnotra.android.pdp.utils.PdpWindowUtils;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zaldelio.android.R;

import java.util.List;

public class AriseTopBarDelegate extends RecyclerView.OnScrollListener implements ITopBarDelegate
{
    private Context context;
    private NestedLinearLayoutManager layoutManager;
    private IPageContext pageContext;
    /**
     * Holds the last value computed by getMaxScrollOffset.
     */
    private int scrollOffset;
    private AriseSearchTopBarView topBarView;
    /**
     * Pixel sizes fixed in the constructor. setSystemWindowInsetTop can later replace
     * statusBarHeight.
     */
    private int toolbarHeight;
    private int statusBarHeight;
    private int screenHeight;

    /**
     * Section type keyed by adapter position, built by setSections. It is null until then, and
     * findSectionIndex returns -1 for every name in that state.
     */
    private SparseArray<String> sections;

    public SparseArray<String> getSections()
    {
        return this.sections;
    }

    @Override
    public int getMaxScrollOffset() {

        // Recomputed on every call, so it includes any status bar height set since construction.
        // For example, a 2400 px screen with a 132 px toolbar and a 72 px status bar gives 2196.
        this.scrollOffset = screenHeight - this.toolbarHeight - this.statusBarHeight;
        LoginUtils.logInfo(a_2.a("scrollOffset:").append(this.scrollOffset).toString());
        return this.scrollOffset;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView paramRecyclerView, int paramInt) {}
    @Override
    public final void onScrolled(RecyclerView recyclerView, int paramInt1, int paramInt2) {
        super.onScrolled(recyclerView, paramInt1, paramInt2);

        if (this.layoutManager == null)
        {
            LoginUtils.logInfo("layoutManager is null");
            return;
        }

        int i1 = this.layoutManager.findFirstVisibleItemPosition();

        // The threshold is the row just above the description section, or the specifications
        // section when there is no description. For example, description at position 5 gives a
        // threshold of 4, so a first visible row of 4 or later shows the button. A description at
        // position 0 yields -1, which hides the button without checking specifications.
        int index = findSectionIndex("description_v220630");
        if (index>-1) {
            index = index -1;            // 使用描述模块上方的模块
        }else{
            index = findSectionIndex("specifications_v220630");
        }

        if (index>-1) {
            if (i1>=index) {
                if (this.topBarView!=null) {
                    this.topBarView.animateBackTop(true);
                }
            }else{
                if (this.topBarView!=null) {
                    this.topBarView.animateBackTop(false);
                }
            }
        }else{
            if (this.topBarView!=null) {
                this.topBarView.animateBackTop(false);
            }
        }

        if (this.topBarView != null) {
            // computeVerticalScrollOffset is the total pixel scroll. It drives the fade while row
            // 0 is still the first visible row.
            this.topBarView.handleScroll(i1, recyclerView.computeVerticalScrollOffset());
        }
    }

    public void setShowInternalReviewWeb(boolean paramBoolean) {}

    @Override
    public void setSystemWindowInsetTop(int statusHeight)
    {
        this.statusBarHeight = statusHeight;
    }

    /**
     * The list must already have its layout manager, of type NestedLinearLayoutManager. With none
     * set, layoutManager stays null and onScrolled only logs.
     */
    public final void attachToRecyclerView(NestedRecyclerView paramRecyclerView)
    {
        paramRecyclerView.addOnScrollListener(this);
        this.layoutManager = ((NestedLinearLayoutManager)paramRecyclerView.getLayoutManager());
    }

    public final void backToTop()
    {
        LoginUtils.logInfo("backToTop");
        // Requires attachToRecyclerView to have been called first.
        this.layoutManager.scrollToPositionWithOffset(0, 0);
    }

    public AriseTopBarDelegate(AriseSearchTopBarView topBarView) {
        this.topBarView = topBarView;
        this.context = topBarView.getContext();
        this.statusBarHeight = PdpWindowUtils.getStatusBarHeight(this.context);
        this.toolbarHeight = DimenUtils.dpToPx(44.0F);
        this.screenHeight = DimenUtils.getScreenHeight();

        new LoginHelper(this.context);
    }

    /** Shows the title in the search bar. */
    public final void setTitle(String title) {
        JSONObject data = new JSONObject();
        data.put("title", title);
        this.topBarView.updateBizData(data);
    }

    public final void goBack() {
        try {
            // Any failure, including a page context that has not been set yet, is ignored.
            this.pageContext.getActivity().onBackPressed();
        } catch (Exception e) {}
    }

    /**
     * Returns the first position i below sections.size() whose stored type equals section, or -1
     * if there is none. Duplicate types resolve to the earliest position.
     */
    private int findSectionIndex(@NonNull String section) {
        if (this.sections == null) {
            return -1;
        }
        for (int i = 0; i < this.sections.size(); i++) {
            if (section.equals(this.sections.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Appends tracking parameters to the cart URL before opening it, then records event type 21.
     */
    public final void openCart() {
        String url = TrackingHelper.appendSpm("shopapp://www.shop.example/cart?bizScene=PDP",
                TrackingHelper.buildSpm("top_cart", "top_cart"));

        this.pageContext.getPageManager().getNavigator().open(url);
        this.pageContext.getPageManager().getTracker().track(TrackingEvent.ofType(21));
    }

    /**
     * The share delegate is reset only when a presenter exists, but event 983 is tracked either
     * way.
     */
    public final void openSilkRoadDetail()
    {
        if (this.pageContext.getSilkRoadDetailPresenter() != null) {
            this.pageContext.getSilkRoadDetailPresenter().resetShareDelegate();
        }
        this.pageContext.getPageManager().getTracker().track(TrackingEvent.ofType(983));
    }

    /**
     * Both branches show the default menu items plus a REPORT entry. They differ only in the URL
     * opened when REPORT is picked: the page's report URL if it is non-empty, otherwise a
     * report-center URL built from item, seller and user ids. Event 22 is tracked when the menu is
     * shown, not when an item is selected.
     */
    public final void openReport()
    {
        final String reportUrl = this.pageContext.getReportUrl();
        if (!TextUtils.isEmpty(reportUrl))
        {
            List<MoreItem> tempItems = MoreBottomDialog.getDefaultItems(this.context);
            tempItems.add(new MoreItem("REPORT", R.drawable.arise_more_report, this.context.getString(R.string.mrv_pdp_more_report_text)));
            MoreBottomDialog.showDialog((AppCompatActivity) this.pageContext.getActivity(), tempItems, new MoreItemListener() {
                @Override
                public final void onMoreItemSelected(@NonNull MoreItem moreItem) {
                    if (TextUtils.equals("REPORT", moreItem.getTag()))
                    {
                        LoginUtils.logInfo(a_2.a("reportUrl:").append(reportUrl).toString());
                        pageContext.getPageManager().getNavigator().open(reportUrl);
                    }
                }
            });
        }else {
            List<MoreItem> tempItems = MoreBottomDialog.getDefaultItems(this.context);
            tempItems.add(new MoreItem("REPORT", R.drawable.arise_more_report, this.context.getString(R.string.mrv_pdp_more_report_text)));
            MoreBottomDialog.showDialog((AppCompatActivity) this.pageContext.getActivity(), tempItems, new MoreItemListener() {
                @Override
                public final void onMoreItemSelected(@NonNull MoreItem moreItem) {
                    if (TextUtils.equals("REPORT", moreItem.getTag()))
                    {
                        // The ids are read when REPORT is picked, not when the menu opens, and
                        // appendQueryParameter encodes each one.
                        Uri tempReportUrl = Uri.parse("https://www.shop.example/cl/report-center/report").buildUpon()
                                .appendQueryParameter("prodId", pageContext.getItemId())
                                .appendQueryParameter("sellerId", pageContext.getSellerId())
                                .appendQueryParameter("userId", LazAccountProvider.getInstance().getUserId())
                                .build();
                        LoginUtils.logInfo(a_2.a("reportUrl:").append(tempReportUrl.toString()).toString());
                        pageContext.getPageManager().getNavigator().open(tempReportUrl.toString());
                    }
                }
            });
        }
        this.pageContext.getPageManager().getTracker().track(TrackingEvent.ofType(22));
    }

    final public void scrollToSection(String section) {
        int i = findSectionIndex(section);
        LoginUtils.logInfo("pos:" + i);
        if (i != -1) {
            // The target row is offset by toolbar plus status bar height minus 140 px. For
            // example, with a 132 px toolbar and a 72 px status bar, the section top lands 64 px
            // below the list's top edge.
            this.layoutManager.scrollToPositionWithOffset(i, this.toolbarHeight + this.statusBarHeight - 140);
        }
    }

    @Override
    public void setPageContext(IPageContext paramIPageContext)
    {
        this.pageContext = paramIPageContext;
    }

    /**
     * Replaces any previous map, and a null model leaves its position out. Call this again
     * whenever the section list changes, because scrolling and jumps read only this snapshot.
     */
    public void setSections(List<SectionModel> sectionModels) {
        this.sections = new SparseArray();
        for (int i = 0; i < sectionModels.size(); i++)
        {
            SectionModel model = sectionModels.get(i);
            if (model != null) {
                this.sections.put(i, model.getType());
            }
        }
    }

}
