/*
 * Custom search title bar: the constructor inflates the search_fragment_titlebar layout into this
 * RelativeLayout and keeps public references to its input field, back button, clear icon and
 * cancel text, so callers can attach listeners and read the query directly.
 */
package com.zalnotra.msg.ui.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldelio.android.R;

public class SearchTitleBar extends RelativeLayout {

    public Context mContext;
    public EditText mEditText;
    public LinearLayout mBtnBack;
    public ImageView mBtnClear;
    public TextView mBtnCancel;

    public SearchTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Because this is passed as the root, the inflated views are attached to this bar and view
        // is the bar itself, so the lookups below search its new children.
        View view = inflater.inflate(R.layout.search_fragment_titlebar, this);
        mEditText = (EditText) view.findViewById(R.id.titlebar_center_input);
        mBtnBack = (LinearLayout) view.findViewById(R.id.titlebar_back_icon);
        mBtnClear = (ImageView) view.findViewById(R.id.titlebar_center_clear);
        mBtnCancel = (TextView) view.findViewById(R.id.titlebar_cancel);
    }

}
