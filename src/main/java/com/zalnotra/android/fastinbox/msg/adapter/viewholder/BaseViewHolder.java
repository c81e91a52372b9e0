package com.zalnotra.android.fastinbox.msg.adapter.viewholder;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.fastinbox.tree.node.MessageVO;
import com.zalnotra.android.fastinbox.widget.MsgBubbleView;

import java.util.Calendar;

/**
 * A row of the message center's list: binds one message and reports taps and deletes to the
 * list's item listener.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /** Told when a row is tapped or deleted. */
    public interface OnMessageItemListener {
        void onItemClick(MessageVO item);

        void onItemDelete(MessageVO item);
    }

    /**
     * Null until setItemListener is called; rows ignore taps while it is null.
     */
    protected OnMessageItemListener listener;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bindData(MessageVO data);

    public void setItemListener(OnMessageItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
    }

    /** The unread dot shows while the message is unread (read == 0). */
    protected void setBubble(MsgBubbleView bubbleView, int read) {
        // Layouts without a dot pass null. Any read value other than 0 hides the dot.
        if (bubbleView != null) {
            bubbleView.setVisibility(read == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** Today's messages show their time, this year's their day and month, older ones the full date. */
    protected void setDateText(TextView textView, long time) {
        if (textView == null) {
            return;
        }
        // A zero or negative time means no time, and the text is cleared.
        if (time <= 0) {
            textView.setText("");
            return;
        }
        // Days and years are compared in the device's time zone.
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        // The year is checked first. For example, 1 March of last year can share the day of year
        // with 1 March now, yet must show dd/MM/yyyy.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "dd/MM/yyyy";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "dd MMM";
        } else {
            pattern = "HH:mm";
        }
        // Month names for "dd MMM" follow the device locale.
        textView.setText(DateFormat.format(pattern, then));
    }
}
