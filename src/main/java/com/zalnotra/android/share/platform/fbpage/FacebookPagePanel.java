/*
 * Builds a full-screen dialog anchored at the bottom, in which the user picks one of their
 * Facebook Pages or fills in a form to create a new one. show must be called first: it stores the
 * publisher, creates the dialog and wires the create button. showPages later fills the page list,
 * and it is the call that makes the dialog visible. The inner PageViewHolder reads the panel's
 * dialog and the shared selectedIndex, so the chosen row's name is red and every other row's is
 * black.
 */
package com.zalnotra.android.share.platform.fbpage;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.share.platform.fbpage.pojo.FacebookPageListResponse;
import com.zalnotra.android.share.ui.adapter.ARecyclerViewAdapter;
import com.zalnotra.android.share.ui.adapter.BindableViewHolder;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

/**
 * Facebook Page 分享面板
 */
public final class FacebookPagePanel implements IFBPagePanel{

    /**
     * Set by show; it is package-private, so classes in this package that are handed this panel
     * can reach it.
     */
    FeedPublisher publisher;
    private Dialog dialog;
    /**
     * Adapter position of the picked page row. At -1 no row position matches in bindData, so every
     * name is black.
     */
    int selectedIndex = -1;
    /**
     * Looked up in show and filled by showPages, whose parameter of the same name shadows it;
     * hence the this. prefix there.
     */
    private RecyclerView pageList;



    @Override
    public void show(Activity activity, FeedPublisher publisher) {
        this.publisher = publisher;
        // A new dialog is made on each call and replaces any earlier one held in the field.
        dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        // Window setup is wrapped so that a failure here still lets the content view be set below.
        try {
            dialog.setCanceledOnTouchOutside(true);
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawableResource(android.R.color.white);
            window.setWindowAnimations(R.style.SharePanelAnimation);//设置窗口弹出动画;
            // Plain assignment replaces any flags the window already had with just these two.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(layoutParams);
        } catch (Exception e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("SHARE_SDK", "setWindowAnimations error");
        }

        try {
            if (activity instanceof Activity) {

            } else {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);//系统Dialog
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("SHARE_SDK", "setType TYPE_APPLICATION_OVERLAY");
            }
        } catch (Exception e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("SHARE_SDK", "setWindow type error");
        }

        // Views are looked up only after setContentView, because before it the dialog has no
        // content to search.
        dialog.setContentView(R.layout.share_fb_page_panel);
        pageList = dialog.findViewById(R.id.pageinfo);


        RecyclerView categoryList = dialog.findViewById(R.id.categoryRv);
         EditText pageName = dialog.findViewById(R.id.page_name);
         EditText about = dialog.findViewById(R.id.page_about);
        dialog.findViewById(R.id.createPage).setOnClickListener(new PageCreateClickListener(this,  pageName, about));

    }

    @Override
    public void showPages(final FacebookPageListResponse pageList) {

        // With a null response, null data or an empty list, no adapter is set and the dialog is
        // still shown with an empty list.
        if (pageList != null &&  pageList.data != null &&  !pageList.data.isEmpty()){
            ARecyclerViewAdapter<FacebookPageListResponse.PageData> adapter = new PageListAdapter(this, dialog.getContext(), pageList.data);
            adapter.setOnItemClickListener(new PageItemClickListener(this, adapter, pageList));

            this.pageList.setLayoutManager(new LinearLayoutManager(dialog.getContext(), LinearLayoutManager.VERTICAL, false));
            this.pageList.setAdapter(adapter);

        }

        dialog.show();
    }



    @Override
    public void dismiss() {
        dialog.dismiss();
    }



     /**
      * A non-static inner class, so it can only be made from a panel instance, and show must have
      * run first because the constructor reads dialog.
      */
     public final class PageViewHolder extends BindableViewHolder implements View.OnClickListener{
        private TextView nameView ;
        private TUrlImageView iconView;

        AdapterView.OnItemClickListener itemClickListener;
        public PageViewHolder(AdapterView.OnItemClickListener listener) {
            // Inflating with a null parent leaves the row root's XML layout params unapplied until
            // the RecyclerView gives it its own.
            super(LayoutInflater.from(dialog.getContext()).inflate(R.layout.share_panel_fb_page_item, null));
            nameView = itemView.findViewById(R.id.share_page_name);
            iconView = itemView.findViewById(R.id.page_icon);
            itemClickListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindData(Object o) {
            FacebookPageListResponse.PageData pageData = (FacebookPageListResponse.PageData) o;
            nameView.setText(pageData.name);
           // picture.data.url is read with no null checks, so every page bound here needs picture
           // and its data present.
           iconView.setImageUrl(pageData.picture.data.url);

            // Example: with selectedIndex 2, rebinding row 2 paints its name red, while rows 0, 1
            // and 3 get black.
            if (getAdapterPosition() == selectedIndex){
                nameView.setTextColor(Color.RED);
            } else {
                nameView.setTextColor(Color.BLACK);
            }
        }

        @Override
        public void onClick(View v) {
            // When this check with 500L returns false, the click is dropped before it reaches the
            // listener.
            if (!com.alibaba.motu.crashreportadapter.a_2.i(500L)) {
                return;
            }
            if (itemClickListener != null){
                // The parent is passed as null and the id as -1, so only the view and the adapter
                // position carry information.
                itemClickListener.onItemClick(null, v, getAdapterPosition(), -1);
            }
        }
    }

}
