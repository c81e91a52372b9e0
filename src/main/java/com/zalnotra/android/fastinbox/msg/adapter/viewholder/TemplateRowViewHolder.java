/*
 * Binds one inbox row from a message. bindData parses the message's template JSON through
 * templateOf and hands its title, content and imageUrl to bindRow, which fills whichever views the
 * layout has and remembers the message. The constructor routes taps on the delete view and on the
 * detail area (or the whole row) to onClick, which passes the remembered message to the base
 * class's listener. Subclasses can call bindRow with their own texts.
 */
package com.zalnotra.android.fastinbox.msg.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.fastinbox.tree.node.MessageVO;
import com.zalnotra.android.fastinbox.widget.MsgBubbleView;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.widgets.ui.SwipeMenuLayout;
import com.zaldelio.android.R;

/**
 * A row that shows a message from its template data (JSON with title, content and imageUrl):
 * icon, title, time, unread dot and content; taps open it, the swipe menu deletes it.
 */
abstract class TemplateRowViewHolder extends BaseViewHolder {
    /**
     * Each view field is null when the inflated layout lacks its id. The uses below check for
     * that, except timeText and bubbleView, which go straight to base-class helpers.
     */
    protected final SwipeMenuLayout swipeMenuLayout;
    protected final TUrlImageView iconImage;
    protected final MsgBubbleView bubbleView;
    protected final android.widget.TextView titleText;
    protected final android.widget.TextView timeText;
    protected final android.widget.TextView contentText;
    protected final TUrlImageView leftImage;
    protected MessageVO item;

    TemplateRowViewHolder(View view) {
        super(view);
        swipeMenuLayout = view.findViewById(R.id.swipe_menu_layout);
        iconImage = view.findViewById(R.id.iv_msg_icon);
        bubbleView = view.findViewById(R.id.bubble_view);
        titleText = view.findViewById(R.id.tv_msg_title);
        timeText = view.findViewById(R.id.tv_msg_time);
        contentText = view.findViewById(R.id.tv_msg_content);
        leftImage = view.findViewById(R.id.iv_msg_left_image);
        View delete = view.findViewById(R.id.tv_delete);
        if (delete != null) {
            delete.setOnClickListener(this);
        }
        // Without a detail area the whole row takes the tap. The delete view keeps its own
        // listener, and onClick tells the two apart by id.
        View detail = view.findViewById(R.id.rl_msg_detail);
        (detail != null ? detail : view).setOnClickListener(this);
    }

    /** The message's template data as JSON (empty when it has none or it does not parse). */
    static JSONObject templateOf(MessageVO data) {
        // Any failure ends in a new empty object: a null message, blank data, malformed JSON or a
        // parse that returns null. Callers can then read keys without checks and get null for
        // absent ones.
        try {
            if (data != null && !TextUtils.isEmpty(data.getTemplateData())) {
                JSONObject json = JSON.parseObject(data.getTemplateData());
                if (json != null) {
                    return json;
                }
            }
        } catch (Throwable ignored) {
        }
        return new JSONObject();
    }

    protected void bindRow(MessageVO data, String title, String content, String imageUrl) {
        // Kept for onClick, so a recycled row reports the message it shows now. Data must be
        // non-null here because its getters are called directly.
        item = data;
        if (swipeMenuLayout != null) {
            swipeMenuLayout.b();
        }
        if (titleText != null) {
            titleText.setText(title);
        }
        if (contentText != null) {
            contentText.setText(content);
        }
        setDateText(timeText, data.getSendTime());
        setBubble(bubbleView, data.getRead());
        if (iconImage != null) {
            iconImage.setImageUrl(data.getIconUrl());
        }
        if (leftImage != null) {
            // An empty or null imageUrl hides the left image; otherwise the image is shown and
            // loaded from that URL.
            leftImage.setVisibility(TextUtils.isEmpty(imageUrl) ? View.GONE : View.VISIBLE);
            leftImage.setImageUrl(imageUrl);
        }
    }

    @Override
    public void bindData(MessageVO data) {
        JSONObject json = templateOf(data);
        bindRow(data, json.getString("title"), json.getString("content"), json.getString("imageUrl"));
    }

    @Override
    public void onClick(View v) {
        // Taps before the first bind, or with no listener set, are dropped.
        if (listener == null || item == null) {
            return;
        }
        if (v.getId() == R.id.tv_delete) {
            listener.onItemDelete(item);
        } else {
            listener.onItemClick(item);
        }
    }
}
