/*
 * Shows the cancel-delivery button and its confirmation dialog. onBindData sets the label and
 * attaches a CancelClickListener for the bound component, which either opens a link or calls
 * showCancelDialog. The dialog offers an optional dismiss button and an optional confirm button
 * that opens the dialer with the component's phone number, and the dialog's exposure and button
 * clicks each queue their own tracking event.
 */
package com.zalnotra.android.logistics.parcel.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.logistics.parcel.component.biz.DeliveryCancelComponent;
import com.zalnotra.android.logistics.widget.dialog.ConfirmDialog;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zaldelio.android.R;

public final class DeliveryCancelViewHolder extends AbsLazTradeViewHolder {
  public static final ViewHolderFactory<View, DeliveryCancelComponent, DeliveryCancelViewHolder> FACTORY = new ViewHolderFactory<View, DeliveryCancelComponent, DeliveryCancelViewHolder>() {
    @Override
    public final DeliveryCancelViewHolder createViewHolder(Context context, LazTradeEngine tradeEngine) {
      return new DeliveryCancelViewHolder(context, tradeEngine, DeliveryCancelComponent.class);
    }
  };

  private TextView cancelButton;

  public DeliveryCancelViewHolder(@NonNull Context context, LazTradeEngine tradeEngine, Class componentClass) {
    super(context, tradeEngine, componentClass);
  }

  @Override
  protected final View createView(@Nullable ViewGroup parent) {
    return inflater.inflate(R.layout.laz_logistics_component_parcel_cancel, parent, false);
  }

  @Override
  protected final void initView(@NonNull View view) {
    cancelButton = (TextView)view.findViewById(R.id.btn_laz_logistics_parcel_cancel);
  }

  @Override
  protected final void onBindData(Object data) {
    DeliveryCancelComponent component = (DeliveryCancelComponent)data;

    String text = component.getBtnText();
    text = TextUtils.isEmpty(text) ? "" : text;
    cancelButton.setText(text);

    // A new listener is attached on every bind so that clicks act on the component bound last.
    cancelButton.setOnClickListener(new CancelClickListener(this, component));
  }

  /**
   * The method is package-private so CancelClickListener can call it, and the title and content
   * come straight from the component.
   */
  final void showCancelDialog(DeliveryCancelComponent component) {
    ConfirmDialog dialog = new ConfirmDialog(context);
    dialog.setTitle(component.getDialogTitle());
    dialog.setContent(component.getDialogContent());

    String cancelBtn = component.getCancelBtn();
    // A null label leaves the button off the dialog, while an empty string still adds it.
    if (cancelBtn != null) {
      dialog.setNegativeButton(cancelBtn, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();

          // track cancel click event in dialog
          eventCenter.postQueued(TrackEvent.Builder.create(getPageTrackKey(), 55014).build());
        }
      });
    }

    String confirmBtn = component.getConfirmBtn();
    if (confirmBtn != null) {
      // With a null or empty phone the confirm click does nothing, and no call tracking is sent.
      dialog.setPositiveButton(confirmBtn, new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          String phone = component.getPhone();
          if (!TextUtils.isEmpty(phone)) {
            // Failures to start the dialer are swallowed, and the call tracking event is still
            // posted afterwards.
            try {
              // Whitespace around the number is trimmed, so " 12345 " becomes tel:12345, and
              // ACTION_VIEW on a tel URI opens the dialer rather than placing the call.
              String uri = "tel:" + phone.trim();
              Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
              // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the view's context is not
              // an Activity.
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              view.getContext().startActivity(intent);
            } catch (Exception e) {
            }

            // track call click event in dialog
            eventCenter.postQueued(TrackEvent.Builder.create(getPageTrackKey(), 55015).build());
          }
        }
      });
    }

    // The exposure event 55013 is queued right after show, whichever buttons were added.
    dialog.show();

    // track dialog expose event
    eventCenter.postQueued(TrackEvent.Builder.create(getPageTrackKey(), 55013).build());
  }
}
