/*
 * Feeds the brands list with one row for each letter section that has options. setData keeps only
 * section items with non-empty data, so positions refer to that filtered list. onBindViewHolder
 * writes the section letter into the header and hands the item to the row's
 * BrandSectionController. Each row is built in code as a vertical LinearLayout, with a styled
 * header followed by the controller's view, and the controller is stored as the root's tag for
 * BrandsItemViewHolder to read.
 */
package com.zalnotra.android.search.srp.filter.brands;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.search.srp.filter.bean.SingleFilterGroupBean;
import com.zalnotra.android.search.srp.filter.brands.section.BrandSectionController;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public class LasSrpFilterBrandsItemAdapter extends RecyclerView.Adapter {
  private Context context;
  /**
   * Raw list of SingleFilterGroupBean.Item, filled only through setData.
   */
  private ArrayList items = new ArrayList();

  public LasSrpFilterBrandsItemAdapter(Activity activity) {
    this.context = activity;
  }

  @Override
  @NonNull
  public final RecyclerView.ViewHolder onCreateViewHolder (@NonNull ViewGroup parent, int viewType) {
    LinearLayout viewRoot = new LinearLayout(context);
    viewRoot.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    viewRoot.setOrientation(LinearLayout.VERTICAL);

    FontTextView section = new FontTextView(context);
    section.setTag("title");
    int height = (int)context.getResources().getDimension(R.dimen.laz_ui_adapt_42dp);
    section.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

    section.setBackgroundColor(context.getResources().getColor(R.color.las_grey_skeleton));

    section.setIncludeFontPadding(false);
    section.setGravity(Gravity.CENTER_VERTICAL);
    float leftPadding = context.getResources().getDimension(R.dimen.laz_ui_adapt_18dp);
    section.setPadding((int)leftPadding, 0, 0, 0);
    section.setTextColor(context.getResources().getColor(R.color.colour_primary_info));
    section.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.fontsize_title_module_standard));
    section.setTypeface(FontHelper2.loadTypeface(context, 8, context.getString(R.string.default_font_demibold)));

    viewRoot.addView(section);

    // The controller's view is added after the header, so each row shows its letter above its
    // content.
    BrandSectionController controller = new BrandSectionController(context);
    controller.renderInto(context, viewRoot);
    viewRoot.addView(controller.getView());

    // Must be set before the ViewHolder is created, because its constructor reads the controller
    // back from this tag.
    viewRoot.setTag(controller);

    return new BrandsItemViewHolder(viewRoot);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    BrandsItemViewHolder holderTyped = (BrandsItemViewHolder)holder;
    SingleFilterGroupBean.Item item = (SingleFilterGroupBean.Item)items.get(position);

    holderTyped.titleView.setText(item.section);

    holderTyped.section.bindItem(item);
  }

  /**
   * Replaces the contents without notifying the view, so the caller must call
   * notifyDataSetChanged, as LasSrpFilterBrandsList does. A null list clears everything, and
   * sections with null or empty data are dropped; for example, 27 sections where only A and N hold
   * brands give 2 rows.
   */
  public void setData(List<SingleFilterGroupBean.Item> items) {
    this.items.clear();
    if(items != null) {
      for (SingleFilterGroupBean.Item item: items) {
        if(item.data != null && item.data.size() > 0) {
          this.items.add(item);
        }
      }
    }
  }

  /**
   * Negative positions clamp to 0, so -1 returns the first section's letter; positions at or past
   * the end return null.
   */
  public final String getSectionTitle(int position) {
    if(position < 0) {
      position = 0;
    }

    if (position < items.size()) {
      SingleFilterGroupBean.Item item = (SingleFilterGroupBean.Item)items.get(position);
      return item.section;
    }

    return null;
  }
}
