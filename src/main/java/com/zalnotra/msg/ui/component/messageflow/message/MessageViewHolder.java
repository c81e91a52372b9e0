/*
 * Holds the views of one chat row. The constructor looks up the shared row parts once per holder:
 * content area, send time, avatar, sender, dividers, question-and-answer icons, subscription and
 * AI translation views. A part missing from a given layout stays null, so binders must check
 * before using it. The helper setters find further views by id under the row root through a
 * per-holder cache and skip ids that resolve to nothing. setImageUrl is the one setter that
 * requires its view to exist. content is a slot for data specific to a subclass.
 */
package com.zalnotra.msg.ui.component.messageflow.message;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.zaldelio.android.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class MessageViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Cache from view id to view, created on first use by findCachedView.
     */
    private SparseArray<View> viewCache;

    public View tvContent;
    public TextView tvUserName;
    public View tvSendFail;
    public ProgressBar pbSending;
    public TextView tvSendTime;
    public TextView tvReEdit;
    public MessageUrlImageView ivAvatarView;
    public TextView tvChatContentAiTranslation;
    public LinearLayout llChatContentAiTranslation;

    //base state
    public ViewStub stateStub;
    //content
    public ViewStub mViewStub;
    public ViewGroup tvSenderLayout;
    public TextView tvSenderName;
    public TextView tvDescContent;
    public View tvBaseDivider;
    public View tvBaseBottomDividerBig;
    public View tvBaseBottomDividerSmall;
    //问答
    public RelativeLayout rlQAndARootRight;
    public ImageView ivQAndAIconRight;
    public ImageView ivQAndAIconLeft;

    public ViewGroup viewParent;

    public ViewGroup llCemSubscriptionContainer;
    public TUrlImageView tigCemSubscriptionIcon;
    public TextView tvCemSubscriptionText;

    public T content;

    /**
     * The first lookup of an id searches the row root and stores the result. A null result is
     * stored too, but since get also returns null, that id is searched again on the next call. The
     * cast to the caller's type is unchecked, so a wrong type fails where the result is used.
     */
    public final <T extends View> T findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new SparseArray<>();
        }
        View foundView = viewCache.get(id);
        if (foundView == null) {
            foundView = viewParent.findViewById(id);
            viewCache.put(id, foundView);
        }
        return (T) foundView;
    }

    /**
     * This setter does no null check, so the id must resolve to a MessageUrlImageView in this row.
     */
    public final void setImageUrl(int viewId, String imageUrl) {
        View view = findCachedView(viewId);
        ((MessageUrlImageView) view).setImageUrl(imageUrl);
    }

    public final void setText(int viewId, String text) {
        TextView view = findCachedView(viewId);
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * Null or empty text hides the view; any other text shows it, so null gives GONE and Hi gives
     * VISIBLE showing Hi.
     */
    public final void setTextOrGone(int viewId, String text) {
        TextView view = findCachedView(viewId);
        if (view != null) {
            if (TextUtils.isEmpty(text)) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                view.setText(text);
            }
        }

    }

    public final void setViewVisibility(int viewId, int visible) {
        View view = findCachedView(viewId);
        if (view != null) {
            view.setVisibility(visible);
        }
    }

    public MessageViewHolder(View parent) {
        super(parent);

        tvContent = parent.findViewById(R.id.tv_chatcontent);
        tvSendTime = (TextView) parent.findViewById(R.id.tv_sendtime);
        ivAvatarView = (MessageUrlImageView) parent.findViewById(R.id.iv_userhead);
        tvUserName = (TextView) parent.findViewById(R.id.tv_user_name);
        stateStub = (ViewStub) parent.findViewById(R.id.state_stub);

        // The content stub is searched inside tvContent, so every layout used with this holder
        // needs tv_chatcontent or this line throws.
        mViewStub = (ViewStub) tvContent.findViewById(R.id.tv_viewstub_item);
        tvSenderLayout = (ViewGroup) parent.findViewById(R.id.sender_info_layout);
        tvSenderName = (TextView) parent.findViewById(R.id.sender_name);
        tvDescContent = (TextView) parent.findViewById(R.id.tv_chatdesc);

        tvBaseDivider = parent.findViewById(R.id.tv_base);
        tvBaseBottomDividerBig = parent.findViewById(R.id.tv_base_bottom_big);
        tvBaseBottomDividerSmall = parent.findViewById(R.id.tv_base_bottom_small);

        //问答root
        rlQAndARootRight = parent.findViewById(R.id.rl_QandARoot_right);
        ivQAndAIconRight = parent.findViewById(R.id.icon_QandARoot_right);
        ivQAndAIconLeft = parent.findViewById(R.id.icon_QandARoot_left);

        // The root is kept as the search root for findCachedView; the cast requires the item view
        // to be a ViewGroup.
        viewParent = (ViewGroup) parent;

        llCemSubscriptionContainer = parent.findViewById(R.id.cem_subscription_container);
        tigCemSubscriptionIcon = parent.findViewById(R.id.cem_subscription_icon);
        tvCemSubscriptionText = parent.findViewById(R.id.cem_subscription_text);

        llChatContentAiTranslation = parent.findViewById(R.id.ll_chatcontent_ai_translation);
        tvChatContentAiTranslation = parent.findViewById(R.id.tv_chatcontent_ai_translation);
    }
}
