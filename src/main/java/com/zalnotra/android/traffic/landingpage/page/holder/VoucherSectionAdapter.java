/*
 * Section adapter for VoucherBean lists inside a voucher section. It creates view holders through
 * LpDetailAdapter, then hands every VoucherHolder the enclosing section holder so that items can
 * reach it. Other holder types are returned untouched.
 */
package com.zalnotra.android.traffic.landingpage.page.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.zalnotra.android.traffic.landingpage.page.adapter.LpDetailAdapter;
import com.zalnotra.android.traffic.landingpage.page.bean.VoucherBean;
import com.zalnotra.easysections.SectionViewHolder;

final class VoucherSectionAdapter extends LpDetailAdapter<VoucherBean> {

  /**
   * The section holder that owns this adapter, given to each VoucherHolder it creates.
   */
  final VoucherSectionViewHolderProvider.VoucherSectionHolder holder;

  VoucherSectionAdapter(VoucherSectionViewHolderProvider.VoucherSectionHolder holder, Context context, LpSectionManager sectionManager) {
    super(context, sectionManager);
    this.holder = holder;
  }

  @Override
  public final SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    SectionViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
    if (viewHolder instanceof VoucherViewHolderProvider.VoucherHolder) {
      ((VoucherViewHolderProvider.VoucherHolder) viewHolder).setSectionHolder(this.holder);
    }
    return viewHolder;
  }

}
