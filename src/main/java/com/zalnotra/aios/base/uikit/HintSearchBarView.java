/*
 * Builds a search bar from an inflated layout whose hint area is a SimpleAutoLoopHintView, and
 * forwards taps to a single OnSearchBarClickListener. Both the search button and the bar itself
 * read the hint on screen at tap time and pass its HintInfo to the listener, so the listener gets
 * whichever hint has rotated into view. Hint data and the placeholder text go straight through to
 * the hint view. With no listener set, taps only log.
 */
package com.zalnotra.aios.base.uikit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zalnotra.aios.base.search.HintData;
import com.zalnotra.aios.base.search.HintInfo;
import com.zalnotra.aios.base.utils.AiosLog;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public class HintSearchBarView extends FrameLayout {
    private View rootView;
    protected FontTextView searchButton;
    protected ImageView cameraButton;
    protected SimpleAutoLoopHintView hintTextSwitcher;
    protected View searchIcon;

    protected OnSearchBarClickListener clickListener;

    /**
     * initView is called from the constructor, so a subclass override runs before that subclass's
     * own fields are initialised.
     */
    public HintSearchBarView(@NonNull Context context) {
        super(context, null);
        initView(context);
    }

    /**
     * Inflates with no parent and then adds the root as a child, so every lookup below goes
     * through rootView.
     */
    protected void initView(@NonNull Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        rootView = layoutInflater.inflate(R.layout.laz_aios_layout_searchbar_view, null, false);
        addView(rootView);
        hintTextSwitcher = rootView.findViewById(R.id.search_bar_hint_text_switcher);
        searchIcon = rootView.findViewById(R.id.search_bar_search_icon);
        cameraButton = rootView.findViewById(R.id.search_bar_camera);
        searchButton = rootView.findViewById(com.facebook.R.id.search_button);
        // The button's own listener consumes its taps, so a search-button tap reaches
        // onSearchButtonClick and not onBarClick.
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AiosLog.enabled) {
                    AiosLog.warn("HintSearchBarView", "onSearchButtonClick: hintText = " + hintTextSwitcher.getCurrentHintText());
                }
                if (clickListener != null) {
                    HintInfo hintInfo = hintTextSwitcher.getCurrentHintInfo();
                    hintTextSwitcher.getHintData();
                    clickListener.onSearchButtonClick(hintInfo);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AiosLog.enabled) {
                    AiosLog.warn("HintSearchBarView", "onClick: hintText = " + hintTextSwitcher.getCurrentHintText());
                }
                if (clickListener != null) {
                    HintInfo hintInfo = hintTextSwitcher.getCurrentHintInfo();
                    hintTextSwitcher.getHintData();
                    clickListener.onBarClick(hintInfo);
                }
            }
        });
    }

    @Override
    public void setBackground(Drawable background) {
        rootView.setBackground(background);
    }

    public void setHintData(HintData hintData){
        hintTextSwitcher.setHintData(hintData);
    }

    public void setOnSearchBarClickListener(OnSearchBarClickListener listener) {
        this.clickListener = listener;
    }

    public void setPlaceholderText(String placeholderText) {
        hintTextSwitcher.setDefaultHint(placeholderText);
    }

    public interface OnSearchBarClickListener {
        void onSearchButtonClick(HintInfo hintInfo);

        void onBarClick(HintInfo hintInfo);
    }
}
