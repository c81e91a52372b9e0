/*
 * Draws one extend-panel cell per ExtendVO, showing its icon, title and "new" badge. It reads them
 * by position from the mIconInfoList it inherits.
 */
package com.taobao.message.opensdk.component.panel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldelio.android.R;

import java.util.List;

/**
 * description: expandable view icon adapter
 */

public final class ExtendIconGridAdapter extends ExtendPageAdapter.ExtendIconAdapter{

    public ExtendIconGridAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public final int getCount() {
        return mIconInfoList.size();
    }

    @Override
    public final Object getItem(int position) {
        return mIconInfoList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every item reports id 0.
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        // Only a fresh cell is inflated and sized. A recycled convertView already carries its
        // layout params.
        if (convertView == null) {
            itemView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.expandable_chat_icon_item, null);
            // The width is 68 scaled by display density, for example 204 px at density 3. This
            // matches the 68 dp cell width that ExtendPageAdapter uses to compute its side
            // margins.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    (int)(com.alibaba.motu.tbrest.utils.e_2.l().getResources().getDisplayMetrics().density * 68.0F),
                    AbsListView.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
        } else {
            itemView = convertView;
        }
        ImageView iconImg = (ImageView) itemView.findViewById(R.id.iconfont_img);
        TextView titleView = (TextView) itemView.findViewById(R.id.title_textview);
        RelativeLayout iconBackgound = (RelativeLayout) itemView.findViewById(R.id.chat_pic_background);
        // Every view is set again on each call, so a recycled cell never shows values from its
        // previous item.
        iconImg.setImageResource(this.mIconInfoList.get(position).iconResId);
        ImageView newIcon = (ImageView) itemView.findViewById(R.id.chat_pic_new_icon);
        // INVISIBLE rather than GONE keeps the badge's space, so cells with and without it stay
        // the same size.
        newIcon.setVisibility(this.mIconInfoList.get(position).isShowNewIcon ? View.VISIBLE: View.INVISIBLE);
        titleView.setText(this.mIconInfoList.get(position).title);
        return itemView;
    }

}
