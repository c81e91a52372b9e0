/*
 * A header bar view that, once inflated from XML, wires up a back button, a title, a divider line
 * and a toolbar that holds a search box which can be replaced. It passes toolbar events on to a
 * listener supplied by the caller. onFinishInflate must run before any other method, because it
 * looks up the child views and builds the default SearchBox; setStyle can later swap in a
 * RecommendSearchBox for the Homepage style. The search setters and the search menu item check
 * whether the current box is a BaseSearchBox or a BaseRecommendSearchBox and call the matching
 * method. Until bindToolbar stores a listener, navigation clicks, view clicks and menu clicks this
 * class does not consume are dropped.
 */
package com.zalnotra.android.component.searchbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alvavia.android.trade.shipping.ClickDispatchListener;
import com.zalnotra.android.base.LazToolbar;
import com.zaldelio.android.R;

import java.util.HashMap;

public class HeaderToolbar extends RelativeLayout  implements LazToolbar.ToolbarListener {
    private View navBack;
    private FrameLayout searchBox;
    private ToolbarImpl toolbar;
    private TextView title;
    private View divideLine;
    private LazToolbar.ToolbarListener toolbarListener;
    private SearchBoxStyle searchBoxStyle = SearchBoxStyle.Default;

    /**
     * Passes a navigation click to the listener stored by bindToolbar, and does nothing when none
     * is stored.
     */
    public static void dispatchNavigationClick(HeaderToolbar headerToolbar, View view) {
        if (headerToolbar.toolbarListener !=null) headerToolbar.toolbarListener.onNavigationClick(view);
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();

        navBack = findViewById(R.id.toolbar_nav_back);
        toolbar = findViewById(R.id.toolbar);
        title = findViewById(R.id.toolbar_title);
        this.divideLine = findViewById(R.id.divide_line);
        // The box is built with the current searchBoxStyle, which is still Default unless setStyle
        // ran before inflation finished.
        BaseSearchBox searchBox = new SearchBox(getContext(), searchBoxStyle);
        searchBox.setStyle(searchBoxStyle);
        this.searchBox = searchBox;
        // removeView does nothing for a view that is not a child; addView below would throw if the
        // box already had a parent.
        this.toolbar.removeView(this.searchBox);
        // The margins depend on searchBoxStyle at this moment, so a later style change does not
        // resize a box that is already attached.
        this.toolbar.addView(this.searchBox, this.getDefLayoutParams());
        navBack.setOnClickListener(new ClickDispatchListener(this, 1));
        setBackgroundColor(Color.WHITE);
    }

    public void setStyle(SearchBoxStyle searchBoxStyle) {
        // A repeated style returns early so the box is not rebuilt. Only Homepage swaps the box;
        // switching back to Default just updates the field and keeps the current box.
        if (this.searchBoxStyle == searchBoxStyle) return;
        this.searchBoxStyle = searchBoxStyle;
        if (searchBoxStyle == SearchBoxStyle.Homepage) {
            // The old box has to be detached while the field still points to it; once the field is
            // reassigned it could no longer be removed.
            this.toolbar.removeView(this.searchBox);
            RecommendSearchBox searchBox = new RecommendSearchBox(getContext(), searchBoxStyle);

            searchBox.setStyle(searchBoxStyle);
            this.searchBox = searchBox;
            this.toolbar.setBackgroundColor(getResources().getColor(R.color.colour_secondary_background_page));
            // The new box is not a child yet, so this removeView has no effect before the addView
            // that follows.
            this.toolbar.removeView(this.searchBox);
            this.toolbar.addView(this.searchBox, this.getDefLayoutParams());
        }
    }


    public HeaderToolbar(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs, -1);

    }

    /**
     * Default style uses the laz_ui_adapt_18dp size on the left and right and laz_ui_adapt_7_5dp
     * on the top and bottom. Homepage sets the horizontal margin to 0 and uses laz_ui_adapt_12_5dp
     * vertically.
     */
    private ViewGroup.MarginLayoutParams getDefLayoutParams() {
        MarginLayoutParams layoutParams = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT);
        int leftrightoffset;
        leftrightoffset = this.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_18dp);
        int updownoffset = this.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_7_5dp);
        if (searchBoxStyle == SearchBoxStyle.Homepage) {
            leftrightoffset = 0;
            updownoffset = this.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_12_5dp);
        }
        layoutParams.setMargins(leftrightoffset, updownoffset, leftrightoffset, updownoffset);
        return layoutParams;
       }

    public final void hideNavBack() {
        this.navBack.setVisibility(View.GONE);
    }

    /**
     * Detaches the box but keeps the field, so later setters still configure the detached box and
     * the search menu item still opens its search.
     */
    public final void removeSearchBox() {
        if (this.searchBox == null) return;
        this.toolbar.removeView(this.searchBox);
    }

    /**
     * Requires that inflation has finished, since toolbar is looked up in onFinishInflate. The
     * listener stored here receives every event this class does not consume, and only the right
     * side gets padding.
     */
    public final void bindToolbar(LazToolbar.ToolbarListener toolbarListener, int menuId) {
        this.toolbarListener = toolbarListener;
        this.toolbar.initWithMenu(this, menuId);
        this.toolbar.setPadding(0, 0, this.
                getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_12dp),
                0);
    }

    /**
     * Replaces all four margins, so the horizontal margins from getDefLayoutParams become 0.
     * Returns early when the box is missing or has no layout params.
     */
    public final void setSearchBoxMargins(int top, int bottom) {
        if (this.searchBox == null) return;
        if (this.searchBox.getLayoutParams() == null) return;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.searchBox.getLayoutParams();
        if (layoutParams == null) return;
        layoutParams.setMargins(0, top, 0, bottom);
        this.searchBox.setLayoutParams(layoutParams);
    }

    /**
     * Ignored when the box is neither search box type.
     */
    public final void setSearchParams(HashMap params) {
        if (this.searchBox instanceof BaseSearchBox) {
            ((BaseSearchBox) this.searchBox).setParams(params);
        } else if (this.searchBox instanceof BaseRecommendSearchBox) {
            ((BaseRecommendSearchBox) this.searchBox).setParams(params);
        }
    }

    public void setTitle(String title) {
        this.title.setVisibility(View.VISIBLE);
        this.title.setText(title);
    }

    /**
     * Has no effect in this view.
     */
    public void setSubTitle(String subTitle) {
    }

    public final void setDivideLineVisibility(int visibility) {
        this.divideLine.setVisibility(visibility);
    }

    @NonNull
    public LazToolbar getToolbar() {
        return this.toolbar;
    }

    /**
     * The search item opens the current box's search and is consumed. For the more item, the
     * bottom dialog opens only when the context is an AppCompatActivity. Every item other than
     * search goes on to the listener, and the result is false when no listener is bound.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == com.zaldelio.android.R.id.laz_ui_item_search) {
            if (this.searchBox instanceof BaseSearchBox) {
                ((BaseSearchBox) this.searchBox).openSearch();
            } else if (this.searchBox instanceof BaseRecommendSearchBox) {
                ((BaseRecommendSearchBox) this.searchBox).openSearchOnTop();
            }
            return true;
        } else {
            if (itemId == com.zaldelio.android.R.id.laz_ui_item_more) {
                Context context = this.getContext();
                if (context instanceof AppCompatActivity) {
                    MoreBottomDialog.showDialog((AppCompatActivity) context);
                }
            }

            return this.toolbarListener !=null?this.toolbarListener.onMenuItemClick(menuItem):false;
        }
    }

    @Override
    public final void onNavigationClick(View view) {
        if (this.toolbarListener !=null) {
            this.toolbarListener.onNavigationClick(view);
        }
    }

    @Override
    public final void onViewClick(View view) {
        if (this.toolbarListener !=null) {
            this.toolbarListener.onViewClick(view);
        }
    }

    public void setSearchHint(@NonNull String searchHint) {
        if (this.searchBox instanceof BaseSearchBox) {
            ((BaseSearchBox) this.searchBox).setHint(searchHint);
        } else if (this.searchBox instanceof BaseRecommendSearchBox) {
            ((BaseRecommendSearchBox) this.searchBox).setHint(searchHint);
        }
    }

    public void setSearchHintColor(@ColorInt int color) {
        if (this.searchBox instanceof BaseSearchBox) {
            ((BaseSearchBox) this.searchBox).setHintColor(color);
        } else if (this.searchBox instanceof BaseRecommendSearchBox) {
            ((BaseRecommendSearchBox) this.searchBox).setHintColor(color);
        }
    }

    public void setSearchPlaceHolder(@NonNull String placeHolder) {
        if (this.searchBox instanceof BaseSearchBox) {
            ((BaseSearchBox) this.searchBox).setPlaceHolder(placeHolder);
        } else if (this.searchBox instanceof BaseRecommendSearchBox) {
            ((BaseRecommendSearchBox) this.searchBox).setPlaceHolder(placeHolder);
        }
    }

}
