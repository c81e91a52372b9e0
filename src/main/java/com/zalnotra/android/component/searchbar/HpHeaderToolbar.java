/*
 * Homepage form of the header bar. On inflation it chooses the recommend or the plain search box
 * from one A/B value, attaches the box with horizontal margins set by a second A/B value, and asks
 * a recommend box to fetch its suggestions. It has no outside listener: navigation and view clicks
 * are ignored, and onMenuItemClick handles only the search and more items, returning true only for
 * search. searchBoxStyle starts as Homepage, and setStyle only updates the field, so a style
 * change affects the box and its margins only if it happens before onFinishInflate.
 */
package com.zalnotra.android.component.searchbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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

import com.alvavia.android.compat.ab.AbTestHelper;
import com.zalnotra.android.base.LazToolbar;
import com.zaldelio.android.R;

public class HpHeaderToolbar extends RelativeLayout implements LazToolbar.ToolbarListener {
    private FrameLayout searchBox;

    private ToolbarImpl toolbar;

    /**
     * Set to 0 in the static block at the end of the class and not read inside this class.
     */
    public static final int DEFAULT_OFFSET;
    private View navBack;
    private TextView title;
    private SearchBoxStyle searchBoxStyle = SearchBoxStyle.Homepage;

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        this.navBack = this.findViewById(R.id.toolbar_nav_back);
        this.toolbar = findViewById(R.id.toolbar);
        this.title = findViewById(R.id.toolbar_title);
        // The divider is looked up, but the result is not kept.
        this.findViewById(R.id.divide_line);
        // An A/B value of "a" selects the plain SearchBox; any other value selects
        // RecommendSearchBox.
        if (!TextUtils.equals(
                AbTestHelper.getAbValue("search", "hp_searchbox_revamp", "16915836427656", "value", "a"),
                "a")) {
            RecommendSearchBox newSearchBox = new RecommendSearchBox(getContext(), searchBoxStyle);
            newSearchBox.setStyle(searchBoxStyle);
            this.searchBox = newSearchBox;
        } else {
            SearchBox searchBox = new SearchBox(this.getContext(), searchBoxStyle);
            searchBox.setStyle(searchBoxStyle);
            this.searchBox = searchBox;
        }
        if (this.searchBox == null)
            this.searchBox =
                    !TextUtils.equals(AbTestHelper.getAbValue(
                            "search", "hp_searchbox_revamp", "16915836427656", "value", "a"),
                            "a") ? new RecommendSearchBox(getContext(), this.searchBoxStyle) :
                            new SearchBox(this.getContext(), searchBoxStyle);
        // Removing first has no effect for the new box; addView would throw if the box already had
        // a parent.
        this.toolbar.removeView(this.searchBox);
        this.toolbar.addView(this.searchBox, this.getDefLayoutParams());
        // Only the recommend box starts fetching suggestions, and it does so only after it is
        // attached to the toolbar.
        if (searchBox instanceof BaseRecommendSearchBox) {
            ((BaseRecommendSearchBox)searchBox).requestRecommend();
        }
        // The back button consumes clicks without doing anything.
        this.navBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // navigation clicks are not handled on this toolbar
            }
        });
        this.setBackgroundColor(Color.WHITE);
    }

    public HpHeaderToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, -1);
    }

    /**
     * The horizontal margin is the laz_ui_adapt_18dp size when the searchbox_revamp value is "a",
     * otherwise 0. The vertical margin is laz_ui_adapt_12_5dp for Homepage style, the default
     * here, otherwise laz_ui_adapt_7_5dp.
     */
    private ViewGroup.MarginLayoutParams getDefLayoutParams() {
       MarginLayoutParams layoutParams = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT);
       int leftrightoffset;
       if (TextUtils.equals(AbTestHelper.getAbValue("search", "searchbox_revamp", "16896910923499", "value", "a"), "a")) {
          leftrightoffset = this.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_18dp);
       } else {
          leftrightoffset = 0;
       }
       int updownoffset = this.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_7_5dp);
       if (searchBoxStyle == SearchBoxStyle.Homepage) {
          updownoffset =  this.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_12_5dp);
       }
       layoutParams.setMargins(leftrightoffset, updownoffset, leftrightoffset, updownoffset);
       return layoutParams;
    }

    public LazToolbar getToolbar() {
        return this.toolbar;
    }


    /**
     * Returns false for the more item even after the dialog is shown, and for every other item, so
     * the caller still sees those clicks as not consumed.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.laz_ui_item_search) {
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
        }

        return false;
    }

    @Override
    public final void onNavigationClick(View view) {
    }

    @Override
    public final void onViewClick(View view) {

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

    public void setTitle(@Nullable String title) {
        this.title.setVisibility(View.VISIBLE);
        this.title.setText(title);
    }

    public void setSubTitle(@Nullable String text) {
    }

    /**
     * Only stores the field; the box that is already attached and its margins stay as they are.
     */
    public void setStyle(SearchBoxStyle searchBoxStyle) {
        this.searchBoxStyle = searchBoxStyle;
    }

    static {
        DEFAULT_OFFSET = 0;
    }
}
