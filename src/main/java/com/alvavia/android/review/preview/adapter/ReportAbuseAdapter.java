/*
 * RecyclerView adapter for report-reason rows. onCreateViewHolder inflates the row layout and
 * wraps it in ReportViewHolder, which looks up a title text view and a selection image. The
 * callback given to setOnReportCallback is kept in a field.
 */
package com.alvavia.android.review.preview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.review.preview.model.entity.ReportEntity;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

/**
 * 举报理由adapter
 * */
public class ReportAbuseAdapter extends RecyclerView.Adapter {
    // 举报理由回调
    public interface OnReportCallback {
    }

    private OnReportCallback reportCallback;

    public void setOnReportCallback(OnReportCallback reportCallback) {
        this.reportCallback = reportCallback;
    }

    /**
     * Returns null in every case.
     */
    public ReportEntity getSelectedReport() {
        return null;
    }


    @Override
    public int getItemCount() {
        throw null;
    }


    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ReportViewHolder.
        ReportViewHolder holder = (ReportViewHolder) viewHolder;
        throw null;
    }


    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating with a null parent leaves the row unattached for RecyclerView to add, but
        // layout params declared on the row's root in XML are not applied.
        View itemView = inflater.inflate(R.layout.arise_review_recycler_item_report, null);
        return new ReportViewHolder(itemView);
    }

  /**
   * 举报理由ViewHolder
   * */
    public final class ReportViewHolder extends RecyclerView.ViewHolder {
        public ReportViewHolder(@NonNull View itemView) {
            super(itemView);
            FontTextView reasonTV = (FontTextView) itemView.findViewById(R.id.tv_report_title);
            ImageView selectIV = (ImageView) itemView.findViewById(R.id.iv_report_select);
        }

    }
}
