/*
 * Header row for the recommendation section title: createItemView builds the row from the
 * zaldelio_hp_jfy_header_title layout resource, and the ipChange hook, when set, can take over any
 * method. initView and bindData do no work of their own, so the title shown is whatever that
 * layout defines.
 */
package com.zalnotra.android.homepage.main.view.replatfom;

import android.content.Context;
import android.taobao.windvane.cache.e_2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.B;
import com.zalnotra.android.homepage.main.view.adapter.AbsLazViewHolder;
import com.zaldelio.android.R;

public class MrvJfyTitleViewHolder extends AbsLazViewHolder<View, Object> {

  public  static volatile com.android.alibaba.ip.runtime.a_2 ipChange;

  public MrvJfyTitleViewHolder(@NonNull Context context, Class<?> dataClass) {
    super(context, dataClass);
  }

  @Override
  protected final View createItemView(@Nullable ViewGroup parent) {
    com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
    if (aVar != null && B.a(aVar, 47192)) {
      return (View)aVar.b(47192, new Object[]{this, parent});
    }
    // With no parent there is no view: null is returned and nothing is built.
    if (parent == null) {
      return null;
    }
    View itemView = e_2.a(parent, R.layout.zaldelio_hp_jfy_header_title, parent, false);
    TextView tvTitle = itemView.findViewById(R.id.tv_zaldelio_hp_jfy_header_title);
    return itemView;
  }

  @Override
  protected final void initView(@NonNull View itemView) {
    com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
    if (aVar != null && B.a(aVar, 47193)) {
      aVar.b(47193, new Object[]{this, itemView});
    }
  }

  @Override
  protected final void bindData(Object data) {
    // No binding work happens here; any data passed in is ignored unless ipChange handles the
    // call.
    com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
    if (aVar != null && B.a(aVar, 47194)) {
      aVar.b(47194, new Object[]{this, data});
      return;
    }

  }
}
