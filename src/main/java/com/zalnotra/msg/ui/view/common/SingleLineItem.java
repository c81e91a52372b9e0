/*
 * Builds a settings row by inflating chat_item_single_line into this LinearLayout. The row has a
 * left label and right-side views for text, a switch image, an icon, a red dot and an arrow. Each
 * setter changes one view's visibility or content on its own, so callers build the row's look by
 * choosing which views to show. The switch is only an image: setCheck swaps its background
 * drawable and the row keeps no checked state.
 */
package com.zalnotra.msg.ui.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldelio.android.R;

public class SingleLineItem extends LinearLayout {

    private TextView leftContent;

    private RelativeLayout rightContainer;

    private TextView rightContent;

    private ImageView rightSwitchBtn;

    private ImageView rightIcon;

    private ImageView rightRedDot;

    private ImageView rightArrow;

    /**
     * Only the XML-inflation constructor exists. Inflating with this as the root attaches the
     * layout's children to the row, and every child view is looked up once here.
     */
    public SingleLineItem(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        View view = LayoutInflater.from(context).inflate(R.layout.chat_item_single_line, this);
        leftContent = view.findViewById(R.id.item_left_content);
        rightContainer = view.findViewById(R.id.item_right_container);
        rightContent = view.findViewById(R.id.item_right_content);
        rightSwitchBtn = view.findViewById(R.id.item_right_switch_btn);
        rightIcon = view.findViewById(R.id.item_right_icon);
        rightRedDot = view.findViewById(R.id.item_right_red_dot);
        rightArrow = view.findViewById(R.id.item_right_arrow);

    }

    /**
     * Returns the live view, so changes made through it show directly in the row.
     */
    public TextView getLeftContent() {
        return leftContent;
    }

    /**
     * True shows icon_switch_on and false shows icon_switch_off; the value is not stored or read
     * back.
     */
    public void setCheck(boolean check) {
        if (check) {
            rightSwitchBtn.setBackgroundResource(R.drawable.icon_switch_on);
        } else {
            rightSwitchBtn.setBackgroundResource(R.drawable.icon_switch_off);
        }
    }

    public void setLeftTextValue(String leftText) {
        leftContent.setText(leftText);
    }

    /**
     * Each visibility setter takes a View visibility constant such as View.VISIBLE, View.INVISIBLE
     * or View.GONE.
     */
    public void setRightArrowVisible(int visible) {
        rightArrow.setVisibility(visible);
    }

    public void setRightContainerVisible(int visible) {
        rightContainer.setVisibility(visible);
    }

    public void setRightIconBackground(int resId) {
        rightIcon.setBackgroundResource(resId);
    }

    public void setRightIconVisible(int visible) {
        rightIcon.setVisibility(visible);
    }

    public void setRightRecDotVisible(int visible) {
        rightRedDot.setVisibility(visible);
    }

    public void setRightSwitchBtnVisible(int visible) {
        rightSwitchBtn.setVisibility(visible);
    }

    /**
     * Sets any drawable resource on the switch image. Whichever of this method and setCheck runs
     * last decides what the switch shows.
     */
    public void setRightSwtichBtnBackground(int resId) {
        rightSwitchBtn.setBackgroundResource(resId);
    }

    public void setRightTextValue(String rightText) {
        rightContent.setText(rightText);
    }

    public void setRightTextViewVisible(int visible) {
        rightContent.setVisibility(visible);
    }

}
