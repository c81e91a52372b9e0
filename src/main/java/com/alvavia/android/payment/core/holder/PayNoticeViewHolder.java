/*
 * Shows a pay notice component in a message view. The component's hide flag sets the view's
 * visibility, its state picks the message type, and its title becomes the message. The close icon
 * is hidden on every bind.
 */
package com.alvavia.android.payment.core.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.payment.core.component.PayNoticeComponent;
import com.zalnotra.android.design.message.LazMessageView;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zaldelio.android.R;

public final class PayNoticeViewHolder extends AbsCommonDxViewHolder {

  /**
   * Set in initView and used without a null check in onBindData.
   */
  private LazMessageView messageView;

  public static final ViewHolderFactory<View, PayNoticeComponent, PayNoticeViewHolder>
      FACTORY = new ViewHolderFactory() {
        @Override
        public AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine engine) {
          return new PayNoticeViewHolder(context, engine, PayNoticeComponent.class);
        }
      };

  public PayNoticeViewHolder(@NonNull Context context,
          LazTradeEngine engine,
          Class containerClass) {
    super(context, engine, containerClass);
  }

  @Override
  protected View createView(@Nullable ViewGroup parent) {
    return inflater.inflate(R.layout.component_payment_pay_notice, parent, false);
  }

  @Override
  protected void initView(@NonNull View itemView) {
    messageView = itemView.findViewById(R.id.arise_payment_pay_action_message_view);
  }

  @Override
  protected void onBindData(Object data) {
    PayNoticeComponent component = (PayNoticeComponent) data;

    // Hiding the view does not skip the type and message updates below, so its content is current
    // if a later bind shows it again.
    if(component.isHide()){
      messageView.setVisibility(View.GONE);
    }else{
      messageView.setVisibility(View.VISIBLE);
    }
    String state = component.getState();
    // state must not be null, because a switch on a null String throws NullPointerException; any
    // unmatched value falls back to the info type.
    switch (state){
      case "success":
        messageView.setType("success");
        break;
      case "error":
        messageView.setType("error");
        break;
      // The component's "warning" state maps to the message view's "warn" type, while the other
      // names pass through unchanged.
      case "warning":
        messageView.setType("warn");
        break;
      default:
        messageView.setType("info");
        break;
    }

    messageView.setMessage(component.getTitle());
    messageView.setCloseIconVisible(false);
  }
}
