/*
 * Builds the card in code as one horizontal row: a 48 dp picture, a text column that takes the
 * remaining width, then Cancel and Send buttons. Subclasses fill the card through bindCard and
 * attach handlers to sendButton and cancelButton, which is why these views are package-visible and
 * final.
 */
package com.zalnotra.msg.widget.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.zaldelio.android.R;

/**
 * A card shown above the chat's messages, offering to send something (a product or an order): its
 * picture, two lines of text, and Send / Cancel buttons reported to the card's listener.
 */
abstract class ChatHeaderCardView extends LinearLayout {
    final TUrlImageView picture;
    final TextView firstLine;
    final TextView secondLine;
    final TextView sendButton;
    final TextView cancelButton;

    ChatHeaderCardView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // One 8 dp padding is reused around the card, beside the text column and on the buttons,
        // e.g. 24 px at density 3.0.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        picture = new TUrlImageView(context);
        addView(picture, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, padding, 0);
        firstLine = new TextView(context);
        // The first line wraps to at most two lines and ends with an ellipsis when the text is
        // longer.
        firstLine.setMaxLines(2);
        firstLine.setEllipsize(TextUtils.TruncateAt.END);
        secondLine = new TextView(context);
        texts.addView(firstLine);
        texts.addView(secondLine);
        // A width of 0 with weight 1 gives the text column whatever width the picture and buttons
        // leave, so long text wraps instead of pushing the buttons off the card.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        cancelButton = new TextView(context);
        cancelButton.setText(R.string.global_im_card_cancel);
        cancelButton.setPadding(padding, 0, padding, 0);
        addView(cancelButton);
        sendButton = new TextView(context);
        sendButton.setText(R.string.global_im_card_send);
        sendButton.setPadding(padding, 0, padding, 0);
        addView(sendButton);
    }

    final void bindCard(String pic, String first, String second) {
        picture.setImageUrl(pic);
        firstLine.setText(first);
        secondLine.setText(second);
        // Null or empty second text hides that line so it takes no space.
        secondLine.setVisibility(TextUtils.isEmpty(second) ? View.GONE : View.VISIBLE);
    }
}
