/*
 * Report form built from an Activity, which inflates its layout into itself and looks up its
 * parts. These include an AutoTagLayout that flows report-type tags into rows, a description, a
 * comment field and a submit control.
 */
package com.zalnotra.relationship.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zalnotra.core.view.FontEditText;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public final class ReportView extends RelativeLayout {
  public ReportView(Activity activity) {
    super(activity);
    // Passing this with attach set to true makes the inflated layout a child of this
    // RelativeLayout.
    LayoutInflater.from(getContext()).inflate(R.layout.laz_relationship_report_view, this, true);
    AutoTagLayout reportType = (AutoTagLayout)findViewById(R.id.report_type_container);
    FontTextView description = (FontTextView)findViewById(R.id.report_description);
    FontTextView submit = (FontTextView)findViewById(R.id.submit);
    FontEditText comment = (FontEditText)findViewById(R.id.report_comment);
    findViewById(R.id.blank_view);
    findViewById(R.id.delete_button);
  }
}
