/*
 * Backs the list of report reasons shown by MessageReportFragment, one row per ImMessageReportItem
 * holding a reason text and a checked flag. Rows are bound from the adapter's own copy of the
 * list. Tapping a row runs a ReasonClickListener that unchecks every item, checks the tapped one
 * and calls the listener given to setItemClickedListener. getSelectedReason then reports the
 * chosen text, where an empty string means nothing is chosen. setData swaps the contents in place,
 * so callers must notify the adapter afterwards.
 */
package com.zalnotra.msg.ui.report;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;

import java.util.ArrayList;

public class MessageReportAdatper extends RecyclerView.Adapter {
    ArrayList<ImMessageReportItem> reasons;

    View.OnClickListener itemClickedListener;

    /**
     * Copies the item references into a new list, so later changes to the caller's list do not
     * alter what this adapter shows.
     */
    public MessageReportAdatper(ArrayList<ImMessageReportItem> reasons){
        this.reasons = new ArrayList<>();
        this.reasons.clear();
        this.reasons.addAll(reasons);
    }

    @Override@NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_im_message_report, parent, false);
        return new ReportItemHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ReportItemHolder reportItemHolder = (ReportItemHolder) holder;

        String reason = reasons.get(position).getReason();
        boolean checked = reasons.get(position).isChecked();

        reportItemHolder.reasonText.setText(reason);
        // Checked items get the checked drawable and all others the unchecked one; the drawable
        // becomes the image view's background, not its source.
        int drawable = checked? R.drawable.im_message_report_reason_item_checked: R.drawable.im_message_report_reason_item_unchecked;
        reportItemHolder.checkedView.setBackground(reportItemHolder.checkedView.getContext().getResources().getDrawable(drawable));
        // A new listener is installed on each bind and keeps the position from that bind, so a
        // click marks the item at that index.
        reportItemHolder.itemContainer.setOnClickListener(new ReasonClickListener(this, position, reportItemHolder));
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public void setData(ArrayList<ImMessageReportItem> reasons){
        this.reasons.clear();
        this.reasons.addAll(reasons);
    }

    public void setItemClickedListener(View.OnClickListener onItemClickedListener){
        this.itemClickedListener = onItemClickedListener;
    }

    /**
     * Returns the first checked item's text. ReasonClickListener leaves at most one item checked,
     * so this is the single selection, or "" before any tap, which the fragment treats as no
     * reason chosen.
     */
    public String getSelectedReason(){
        for(ImMessageReportItem item: reasons){
            if(item.isChecked()){
                return item.getReason();
            }
        }

        return "";
    }

    public static class ImMessageReportItem {
        private String reason;
        private boolean checked = false;

        public ImMessageReportItem(String reason){
            this.reason = reason;
        }

        public String getReason() {
            return reason;
        }
        public final boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }

    /**
     * Inner, non-static class so ReasonClickListener can receive it; the three child views are
     * looked up once per inflated row and reused on every rebind.
     */
    final class ReportItemHolder extends RecyclerView.ViewHolder {

        TextView reasonText;
        ImageView checkedView;
        View itemContainer;

        public ReportItemHolder(@NonNull View itemView) {
            super(itemView);
            reasonText = (TextView) itemView.findViewById(R.id.report_reason);
            checkedView = (ImageView) itemView.findViewById(R.id.checked_view);
            itemContainer = itemView.findViewById(R.id.item_container);
        }
    }
}
