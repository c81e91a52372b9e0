/*
 * Shows up to three quick reply texts in a row, plus an empty-state text and a button for more.
 * setQuickReplyList rebuilds the row from a list of strings and keeps a copy in quickReplies,
 * which MoreButtonClickListener reads to choose which screen to open. Tapping a reply passes its
 * text to the ReplyClickListener set through setOnClickListener. The button's wording and styling
 * depend on one config check, which is read at construction and again on each list update.
 */
package com.zalnotra.msg.ui.component.bottomquickreply;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public class BottomQuickReplyPanel extends RelativeLayout {

    private LinearLayout repliesContainer;
    public TextView mQuickReplyEmptyView;
    public TextView btnMore;

    Context context;
    /**
     * Copy of the last list given to setQuickReplyList, cleared on each update.
     * MoreButtonClickListener reads it to tell whether any replies exist.
     */
    ArrayList quickReplies = new ArrayList();

    public interface ReplyClickListener{
        public void onReplySelected(String replyText);
    }

    /**
     * Stays null until setOnClickListener is called, and reply taps are ignored while it is null.
     */
    private ReplyClickListener clickListener;

    public BottomQuickReplyPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        // attachToRoot is true, so the layout's views become children of this panel and rootView
        // is the panel itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.msg_quick_reply_view, this, true);

        repliesContainer = (LinearLayout)rootView.findViewById(R.id.quick_reply_main);
        btnMore = (TextView)rootView.findViewById(R.id.quick_reply_btn_more);

        mQuickReplyEmptyView = (TextView) rootView.findViewById(R.id.quick_reply_empty);
        // When the config check holds, the empty text and the button use the add wording, and the
        // button is drawn bold in color A1. Otherwise the button only gets the show-more text.
        if(com.ali.ha.fulltrace.c_2.d("config_param_key_empty_style_lazada")){
            mQuickReplyEmptyView.setText(this.context.getResources().getString(R.string.global_im_quick_reply_bottom_empty_tip));
            btnMore.setText(this.context.getResources().getString(R.string.global_im_quick_reply_bottom_add));
            btnMore.setTextColor(this.context.getResources().getColor(R.color.A1));
            btnMore.getPaint().setFakeBoldText(true);
        }else{
            btnMore.setText(this.context.getString(R.string.global_im_chat_quick_reply_show_more));
        }
        this.btnMore.setOnClickListener(new MoreButtonClickListener(this));
    }

    /**
     * Inflates a new item view with no parent, so each call returns a fresh unattached view. The
     * caller sets its layout params.
     */
    private View getContntView(){
        return LayoutInflater.from(context).inflate(R.layout.msg_quick_reply_item,null);
    }

    /**
     * Acts only when the config check holds: the button reads as add when there are no replies and
     * as show more otherwise. Without the check, the text set in the constructor stays.
     */
    private void setButtonTextValue(List<String> replies){
        if(com.ali.ha.fulltrace.c_2.d("config_param_key_empty_style_lazada")){
            if(replies == null || replies.isEmpty()){
                btnMore.setText(context.getResources().getString(R.string.global_im_quick_reply_bottom_add));
            }else{
                btnMore.setText(context.getResources().getString(R.string.global_im_chat_quick_reply_show_more));
            }
        }
    }

    /**
     * Takes the panel's own ReplyClickListener type rather than View.OnClickListener, so it
     * overloads the View method of the same name instead of overriding it.
     */
    public void setOnClickListener(ReplyClickListener listener ){
        this.clickListener = listener;
    }

    /**
     * Example: with two replies, the button is hidden with INVISIBLE, which keeps its space. Slots
     * 0 and 1 show the texts, and slot 2 is added but invisible. With five replies, only the first
     * three are shown and the button is visible.
     */
    public void setQuickReplyList(List<String> replies){
        setButtonTextValue(replies);

        quickReplies.clear();

        // On a null or empty list the old reply views are removed and the button is shown, so
        // only the empty text and the button remain.
        if(replies == null || replies.isEmpty()){
            repliesContainer.removeAllViews();
            btnMore.setVisibility(View.VISIBLE);
            mQuickReplyEmptyView.setVisibility(View.VISIBLE);
            return;
        }
        quickReplies.addAll(replies);
        mQuickReplyEmptyView.setVisibility(View.GONE);
        repliesContainer.removeAllViews();


        int replyCount = replies.size();

        if(replyCount < 3)
            btnMore.setVisibility(View.INVISIBLE);
        else
            btnMore.setVisibility(View.VISIBLE);

        // Always three slots; unused ones stay invisible to keep the layout stable
        int displayCount = 3;

        for(int i = 0;i< displayCount; i++ ){

            View contntView = getContntView();
            contntView.setLayoutParams(  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1));


            if(i >= replyCount){
                contntView.setVisibility(View.INVISIBLE);
            }else {

                contntView.setVisibility(View.VISIBLE);

                final TextView textView = (TextView) contntView.findViewById(R.id.tv_content);
                textView.setText(replies.get(i));

                // The text is read back from the view at click time rather than taken from
                // replies.get(i), so the listener passes whatever the view holds.
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener != null)
                            clickListener.onReplySelected(textView.getText().toString());
                    }
                });
            }

            repliesContainer.addView(contntView);

        }
    }


}
