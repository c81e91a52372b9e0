/*
 * Builds grid cells for extend-tool items from the inherited mIconInfoList and mContext. Each cell
 * is inflated once with a fixed width and then reused. On every bind, its icon, badge and title
 * are set from the ExtendVO at that position.
 */
package com.zalnotra.msg.ui.component.combinepanel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldelio.android.R;
import com.taobao.message.opensdk.component.panel.adapter.ExtendPageAdapter;
import com.taobao.message.opensdk.component.panel.model.ExtendVO;

public final class IconItemAdapter extends ExtendPageAdapter.ExtendIconAdapter {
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
        // Every item reports id 0, so ids can't tell items apart.
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.chat_expandable_icon_item, null);
            // Converts 68 density-independent pixels to pixels. At density 2.0 this gives 136 px,
            // and the cast drops any fraction.
            int width = (int)(68.0f * com.alibaba.motu.tbrest.utils.e_2.l().getResources().getDisplayMetrics().density);
            view.setLayoutParams(new AbsListView.LayoutParams(width, AbsListView.LayoutParams.WRAP_CONTENT));
        }

        ExtendVO item = mIconInfoList.get(position);
        TextView iconFontImg = (TextView)view.findViewById(R.id.iconfont_img);
        ImageView iconImgView = (ImageView)view.findViewById(R.id.icon_image_view);
        TextView title = (TextView)view.findViewById(R.id.title_textview);
        RelativeLayout chatPicBackgroud = (RelativeLayout)view.findViewById(R.id.chat_pic_background);
        ImageView newIcon = (ImageView)view.findViewById(R.id.chat_pic_new_icon);

        // A positive drawable resource id wins; otherwise the icon-font text iconId is shown. The
        // other view is hidden so a reused cell shows only one icon.
        if (item.iconResId > 0) {
            iconImgView.setVisibility(View.VISIBLE);
            iconFontImg.setVisibility(View.GONE);
            iconImgView.setImageResource(item.iconResId);
        } else {
            iconImgView.setVisibility(View.GONE);
            iconFontImg.setVisibility(View.VISIBLE);
            iconFontImg.setText(item.iconId);
        }

        if (item.isShowNewIcon) {
            newIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so cells with and without a
            // badge keep the same layout.
            newIcon.setVisibility(View.INVISIBLE);
        }

        title.setText(item.title);
        return view;
    }
}
